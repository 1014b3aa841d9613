/*
 * Compares the device's Android API level, Build.VERSION.SDK_INT, with a given level: equal,
 * strictly below, or at least.
 */
package unnamed;

import android.os.Build;

public class SdkUtils {
    public static boolean isSdkVersion(int version) {
        return Build.VERSION.SDK_INT == version;
    }

    /**
     * The comparison is strict, so when version equals the device level this returns false while
     * isSdkAtLeast returns true.
     */
    public static boolean isSdkBefore(int version) {
        return Build.VERSION.SDK_INT < version;
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
