package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences工具类
 * 提供键值对存储的通用操作封装，支持各种基本类型的读写
 */
public class SharedPrefsUtils {

    /**
     * 获取SharedPreferences实例
     * 
     * @param context 上下文
     * @param name SharedPreferences名称
     * @param mode SharedPreferences模式
     * @return SharedPreferences对象
     */
    public static SharedPreferences getPrefs(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    /**
     * 存储整型值
     * 
     * @param prefs SharedPreferences对象
     * @param key 键名
     * @param value 要存储的整型值
     * @param keys 可变参数，非空时键名不编码
     */
    public static void putInt3(SharedPreferences prefs, String key, int value, String... keys) {
        String prefsKey = buildKey(key, keys);
        // apply makes the value readable from prefs at once and writes it to disk in the
        // background.
        prefs.edit().putInt(prefsKey, value).apply();
    }

    /**
     * 存储布尔值
     * 
     * @param prefs SharedPreferences对象
     * @param key 键名
     * @param value 要存储的布尔值
     * @param keys 可变参数，非空时键名不编码
     */
    public static void putBoolean2(SharedPreferences prefs, String key, boolean value, String... keys) {
        String prefsKey = buildKey(key, keys);
        prefs.edit().putBoolean(prefsKey, value).apply();
    }

    /**
     * 存储字符串值
     * 
     * @param prefs SharedPreferences对象
     * @param key 键名
     * @param value 要存储的字符串值
     * @param keys 可变参数，非空时键名不编码
     */
    public static void putString2(SharedPreferences prefs, String key, String value, String... keys) {
        String prefsKey = buildKey(key, keys);
        prefs.edit().putString(prefsKey, value).apply();
    }

    /**
     * 通用存储方法，支持多种数据类型
     * 
     * @param prefs SharedPreferences对象
     * @param key 键名
     * @param value 要存储的值，支持Integer、Long、Float、Boolean、String和Set<String>
     * @param keys 可变参数，非空时键名不编码
     */
    public static synchronized void putValue(SharedPreferences prefs, String key, Object value, String... keys) {
        // The encoding rule in buildKey applies here too. A reader must pass an equivalent keys
        // argument or it looks up a different key.
        String prefsKey = buildKey(key, keys);
        SharedPreferences.Editor editor = prefs.edit();
        
        if (value instanceof Integer) {
            editor.putInt(prefsKey, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(prefsKey, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(prefsKey, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(prefsKey, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(prefsKey, (String) value);
        } else if (value instanceof Set) {
            editor.putStringSet(prefsKey, (Set<String>) value);
        }
        // Types not listed, including null, write nothing, but apply still runs.
        editor.apply();
    }

    /**
     * 获取整型值
     * 
     * @param prefs SharedPreferences对象
     * @param key 键名
     * @param keys 可变参数，非空时键名不编码
     * @return 存储的整型值，如果不存在则返回-1
     */
    public static int getInt(SharedPreferences prefs, String key, String... keys) {
        String prefsKey = buildKey(key, keys);
        // A missing key and a stored -1 both return -1. A value stored under another type throws
        // ClassCastException.
        return prefs.contains(prefsKey) ? prefs.getInt(prefsKey, -1) : -1;
    }

    /**
     * 获取长整型值
     * 
     * @param prefs SharedPreferences对象
     * @param key 键名
     * @param keys 可变参数，非空时键名不编码
     * @return 存储的长整型值，如果不存在则返回-1
     */
    public static long getLong(SharedPreferences prefs, String key, String... keys) {
        String prefsKey = buildKey(key, keys);
        return prefs.contains(prefsKey) ? prefs.getLong(prefsKey, -1L) : -1L;
    }

    /**
     * 获取布尔值
     * 
     * @param prefs SharedPreferences对象
     * @param key 键名
     * @param keys 可变参数，非空时键名不编码
     * @return 存储的布尔值，如果不存在则返回false
     */
    public static boolean getBoolean(SharedPreferences prefs, String key, String... keys) {
        String prefsKey = buildKey(key, keys);
        // A missing key returns false, the same as a stored false.
        return prefs.contains(prefsKey) ? prefs.getBoolean(prefsKey, false) : false;
    }

    /**
     * 获取字符串值
     * 
     * @param prefs SharedPreferences对象
     * @param key 键名
     * @param keys 可变参数，非空时键名不编码
     * @return 存储的字符串值，如果不存在则返回空字符串
     */
    public static String getString(SharedPreferences prefs, String key, String... keys) {
        String prefsKey = buildKey(key, keys);
        // A missing key returns an empty string, the same as a stored empty string.
        return prefs.contains(prefsKey) ? prefs.getString(prefsKey, "") : "";
    }

    /**
     * 构建完整的键名
     * 未提供额外的键参数时，对主键进行编码
     * 
     * @param key 主键名
     * @param keys 可变参数，用于确定是否需要编码
     * @return 处理后的键名
     */
    private static String buildKey(String key, String... keys) {
        // Any non-empty keys array disables encoding. Its contents never become part of the key.
        if (keys!= null && keys.length!= 0) {
            return key;
        }
        return Base64Encoder2.encode(key);
    }

}
