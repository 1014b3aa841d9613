/*
 * Supplies a device identifier, preferring the one saved in PrefsManager under
 * AdConstants.PREFS_NAME. When storage access is restricted, it returns that saved value, or it
 * loads one from SplashFileCache and saves it back. Otherwise SplashFileCache.resolveValue decides
 * the result.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class DeviceIdProvider implements ContextStringProvider {

    @Override
    public synchronized String provide(Context context) {
        String id = "";
        try {
            PrefsManager prefsManager = PrefsManager.getInstance(context);
            id = prefsManager.getString(AdConstants.PREFS_NAME);
            boolean needsId = TextUtils.isEmpty(id);
            // With scoped storage, the resolveValue step below is skipped entirely, whatever
            // permissions are held.
            if (ExternalStorageChecker.usesScopedStorage()) {
                return needsId ? getDeviceIdFallback(context, prefsManager) : id;
            }
            // Only SDK 23 and up checks runtime permissions; missing either the read or the write
            // storage permission takes the same restricted path.
            boolean needsPermission = SdkUtils.isSdkAtLeast(23)
                    && (!PermissionUtils.hasReadStoragePermission(context)
                    || !PermissionUtils.hasWriteStoragePermission(context));
            if (needsPermission) {
                return needsId ? getDeviceIdFallback(context, prefsManager) : id;
            }
            id = SplashFileCache.resolveValue(context, prefsManager, id);
        } catch (Throwable e) {
            // Any failure, including one from getInstance, returns whatever id held at that point,
            // which is "" if the prefs read never finished.
            e.printStackTrace();
        }
        return id;
    }

    private String getDeviceIdFallback(Context context, PrefsManager prefsManager) {
        String cached = SplashFileCache.readCachedValue(context);
        // Saving the cached value lets later calls find it in prefs and skip the cache read.
        prefsManager.putString(AdConstants.PREFS_NAME, cached, new String[0]);
        return cached;
    }
}
