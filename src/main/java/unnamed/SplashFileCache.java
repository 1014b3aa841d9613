/*
 * Resolves a persistent identifying key from three sources in turn: the caller's key, a cache file
 * in a resolved storage directory, and a device-derived value with a random UUID fallback.
 * Whichever key wins is written back where needed, to the prefs and to the file when it is absent
 * or unreadable.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 负责标识key的缓存文件读写
 */
public class SplashFileCache {
    /**
     * 从DeviceInfo中读取key。如果读取不到的话，就返回UUID。
     */
    public static String readCachedValue(Context context) {
        // The UUID is created up front so that a null context, an exception, or an empty resolved
        // key all return it.
        String defaultValue = UuidUtil.generate();
        if (context == null) {
            return defaultValue;
        }
        String key = defaultValue;
        try {
            DeviceInfo info = new DeviceInfo();
            key = info.resolveKey(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtils.orDefault(key, defaultValue);
    }

    /**
     * 获得唯一标识key
     */
    public static String resolveValue(Context context, PrefsManager prefs, String key1) {
        // A non-empty key1 always wins; the file is written only if it is missing. With no key1,
        // the file's contents are used when readable, otherwise a freshly resolved value is used.
        boolean hasCacheFileKey = TextUtils.isEmpty(key1) ? false : true;
        File file = getCacheFile();
        boolean hasFile = file == null ? false : true;
        if (hasCacheFileKey && hasFile) {
            return key1;
        }
        if (!hasCacheFileKey) {
            // 说明传入的key为空，那么自己去获取key。
            if (!hasFile) {
                // 说明既没有key也没有缓存文件。那么自己获取得了。
                String key3 = readCachedValue(context);
                prefs.putString(AdConstants.KEY_CACHED_VALUE, key3, new String[0]);
                // 把key3写入到文件中
                saveValue(key3);
                return key3;
            } else {
                // 说明有缓存文件，那么从文件中读取。
                String v = "";
                boolean needSaveToFile;
                try {
                    v = FileUtils.readFile(file);
                    needSaveToFile = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    needSaveToFile = true;
                }
                // A successful read that yields an empty string keeps key1 empty, so the resolved
                // fallback below is used, but it is not written to the file because the read did
                // not throw.
                if (!TextUtils.isEmpty(v)) {
                    key1 = v;
                }
                if (TextUtils.isEmpty(key1)) {
                    // 说明文件读的有问题。
                    String key3 = readCachedValue(context);
                    key1 = key3;
                }
                // 写入prefs
                prefs.putString(AdConstants.KEY_CACHED_VALUE, key1, new String[0]);
                if (needSaveToFile) {
                    // 把key写入到文件中
                    saveValue(key1);
                }
                return key1;
            }
        } else {
            // 说明传入的key合法。缓存文件不存在时写入文件。
            if (!hasFile) {
                saveValue(key1);
            }
            return key1;
        }
    }

    /**
     * Returns null for a blank directory, a missing path, a directory, or a zero-length file, so
     * an empty file is treated as absent and later overwritten.
     */
    private static File getCacheFile() {
        String dir = StorageUtil.resolvePath(AdConstants.STORAGE_DIR_KEY);
        if (StringUtils.isBlank(dir)) {
            return null;
        }
        // 目录存在的情况下，再检查一下缓存文件是否存在
        File file = new File(dir, AdConstants.CACHE_FILE_NAME);
        if (file.exists() && !file.isDirectory()) {
            // 存在，且不是目录。返回
            if (file.length() > 0) {
                return file;
            }
        }
        return null;
    }

    private static void saveValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String dir = StorageUtil.resolvePath(AdConstants.STORAGE_DIR_KEY);
        if (StringUtils.isBlank(dir)) {
            return;
        }
        File dirFile = new File(dir);
        // Missing parent directories are created before writing, and empty values are never
        // written.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        FileUtils.writeFile(value, new File(dirFile, AdConstants.CACHE_FILE_NAME));
    }
}
