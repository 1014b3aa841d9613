/*
 * Reports whether scoped storage is in effect, using the SDK level and the legacy-storage flag.
 */
package unnamed;

import android.os.Environment;

public class ExternalStorageChecker {
    public static boolean usesScopedStorage() {
        // 29 = Android Q
        if (SdkUtils.isSdkBefore(29)) {
            return false;
        }
        // Returns true unless isSdkVersion(29) holds and Environment reports legacy external
        // storage.
        return !SdkUtils.isSdkVersion(29) || !Environment.isExternalStorageLegacy();
    }
}
