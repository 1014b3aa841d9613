/*
 * Checks runtime permissions through ContextCompat.checkSelfPermission, for one permission, for a
 * whole set, or for the external storage read and write permissions.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAllPermissions(Context context, String[] allPermissions) {
        // An empty array counts as not granted rather than as vacuously granted.
        if (ArrayUtils.isEmpty(allPermissions)) {
            return false;
        }
        try {
            // Stops at the first denied entry: with {CAMERA, RECORD_AUDIO} and CAMERA denied, the
            // result is false and RECORD_AUDIO is never checked.
            for (String permission : allPermissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean hasReadStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
