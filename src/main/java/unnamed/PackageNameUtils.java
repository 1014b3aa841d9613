/*
 * Returns the app package name from a Context, or an empty string for a null context, and can
 * strip matched characters from it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class PackageNameUtils {

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getSafePackageName(Context context) {
        String packageName = getPackageName(context);
        if (!TextUtils.isEmpty(packageName) && packageName.contains(Delimiters.MARKER)) {
            // This runs only when the name contains Delimiters.MARKER; every match of the pattern
            // is removed.
            packageName = packageName.replaceAll(new String(new byte[]{92, 46}), "");
        }
        return packageName != null ? packageName : "";
    }

}
