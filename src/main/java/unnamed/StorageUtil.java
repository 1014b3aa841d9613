/*
 * Resolves paths and free space on the external storage volume. Both resolvePath and
 * getAvailableBytes start from getExternalStorageDir, which yields null unless the volume is
 * mounted, so each falls back to null or 0.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储工具类
 */
public class StorageUtil {

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStorageDir() {
        if (isExternalStorageMounted()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            return sdcardDir.getAbsolutePath();
        }
        return null;
    }

    /**
     * Joins with a single separator, for example "/sdcard" plus "a/b" or "/sdcard/" plus "/a/b"
     * both give "/sdcard/a/b". Returns null when storage is unavailable and the root when
     * relativePath is blank.
     */
    public static String resolvePath(String relativePath) {
        String sdcard = getExternalStorageDir();
        if (StringUtils.isBlank(sdcard)) {
            return null;
        }
        if (StringUtils.isBlank(relativePath)) {
            return sdcard;
        }
        StringBuilder path = new StringBuilder(sdcard);
        if (sdcard.endsWith(File.separator)) {
            String newPath = relativePath.startsWith(File.separator) ? relativePath.substring(1) : relativePath;
            path.append(newPath);
        } else {
            if (relativePath.startsWith(File.separator)) {
                path.append(relativePath);
            } else {
                path.append(File.separator).append(relativePath);
            }
        }
        return path.toString();
    }

    /**
     * Free space is available blocks times block size, for example 1000 blocks of 4096 bytes gives
     * 4,096,000.
     */
    public static long getAvailableBytes() {
        StatFs stat = createStatFs();
        if (stat == null) {
            return 0L;
        }
        long availBlocks = stat.getAvailableBlocks();
        long blockSize = stat.getBlockSize();
        // Zero or negative block counts, and an unmounted volume, all yield 0.
        if (availBlocks < 0) {
            return 0L;
        }
        if (availBlocks == 0) {
            return 0L;
        }
        // A non-positive block size makes the method return the raw block count instead of bytes.
        return (blockSize > 0) ? availBlocks * blockSize : availBlocks;

    }

    private static StatFs createStatFs() {
        String sdcard = getExternalStorageDir();
        if (StringUtils.isBlank(sdcard)) {
            return null;
        }
        return new StatFs(sdcard);
    }

}
