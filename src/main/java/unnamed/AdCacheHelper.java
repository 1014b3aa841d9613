/*
 * Stores ad JSON as files in a cache directory and reads it back, and decides when such caching
 * may be used. saveToCache checks free space, resolves and creates the directory, then writes;
 * readFromCache finds an existing file under the same name and returns its text. isCacheAllowed
 * checks storage mode, permissions and mount state, and isExpired ages a saved timestamp against
 * one day. The first three methods catch any Throwable and return false or an empty string rather
 * than throwing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class AdCacheHelper {
    /**
     * Free-space floor in bytes; below it saveToCache writes nothing.
     */
    private static final long MIN_BYTES = 100L;

    /**
     * Returns true only when the write itself reports success; low space, an empty base path or
     * any thrown error all give false.
     */
    public static boolean saveToCache(String adId, String placementId,
                                      String json, String prefix) {
        try {
            long freeSpace = StorageUtil.getAvailableBytes();
            if (freeSpace < MIN_BYTES) {
                return false;
            }
            String basePath = StorageUtil.resolvePath(AdConstants.CACHE_DIR);
            if (TextUtils.isEmpty(basePath)) {
                return false;
            }
            File cacheDir = new File(basePath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The name is the joined ids followed by prefix; readFromCache builds the same name,
            // so the two must stay in step.
            String fileName = TextUtil.joinTwo(adId, placementId)
                    + prefix;
            return FileUtils.writeFile(json, new File(cacheDir, fileName));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String readFromCache(String adId, String placementId,
                                       String prefix) {
        try {
            String fileName = TextUtil.joinTwo(adId, placementId)
                    + prefix;
            File cacheFile = FileUtils.findExistingFile(
                    AdConstants.CACHE_DIR, fileName);
            // An empty string stands for both a missing file and any caught error.
            if (cacheFile == null) {
                return "";
            }
            return FileUtils.readFile(cacheFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isCacheAllowed(Context context) {
        try {
            // Scoped storage turns caching off before permissions are even looked at.
            if (ExternalStorageChecker.usesScopedStorage()) {
                return false;
            }
            boolean sdk23Plus = SdkUtils.isSdkAtLeast(23);
            boolean permGranted = PermissionUtils
                    .hasReadStoragePermission(context)
                    && PermissionUtils.hasWriteStoragePermission(context);
            // Permissions only count on SDK 23 and above, where they are granted at runtime; older
            // devices go straight to the mount check.
            if (sdk23Plus && !permGranted) {
                return false;
            }
            return StorageUtil.isExternalStorageMounted();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isExpired(long timeSaved) {
        long current = System.currentTimeMillis();
        // The absolute difference makes a timestamp a day in the future expire too; for example,
        // saved 25 hours ago gives 90000000 ms, which is at least 86400000 (24 hours), so it is
        // expired.
        return Math.abs(current - timeSaved) >= 86400000L;
    }
}
