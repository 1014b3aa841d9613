/*
 * Opens one shared SharedPreferences object and hands out a single PrefsManager whose put and get
 * methods all pass that object, with the key and any extra preference names, on to
 * SharedPrefsUtils. init or getInstance must succeed before the instance methods have a store to
 * work on. The store is opened only once per process, so a later init call with a different name
 * still returns the first store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Collection and manage preferences
 *
 */
public class PrefsManager {

    /**
     * Shared by every method and the single instance; it is written by init and read by each
     * accessor.
     */
    private static volatile SharedPreferences prefs;

    private PrefsManager() {
        // Limit from external instantiation
    }

    /**
     * Get prefs manager instance
     *
     * @param applicationContext the context used to open the preferences
     * @param prefsName the preferences file name
     * @return prefs manager
     */
    public static PrefsManager init(Context applicationContext, String prefsName) {
        // A null context or empty name returns null without opening or changing the stored
        // preferences.
        if (applicationContext == null || TextUtils.isEmpty(prefsName)) return null;
        prefs = getPrefs(applicationContext, prefsName);
        synchronized (PrefsManager.class) {
            if (prefs == null) return null;
        }
        return InstanceHolder.getInstance();
    }


    public static PrefsManager getInstance(Context context) {
        return init(context, AdConstants.PREFS_NAME);
    }

    public void putInt(String key, int value, String... sharedPrefsName) {
        SharedPrefsUtils.putInt3(prefs, key, value, sharedPrefsName);
    }

    public void putBoolean(String key, boolean value, String... sharedPrefsName) {
        SharedPrefsUtils.putBoolean2(prefs, key, value, sharedPrefsName);
    }

    public void putString(String key, String value, String... sharedPrefsName) {
        SharedPrefsUtils.putString2(prefs, key, value, sharedPrefsName);
    }

    public void putObject(String key, Object value, String... sharedPrefsName) {
        SharedPrefsUtils.putValue(prefs, key, value, sharedPrefsName);
    }

    public int getInt(String key, String... sharedPrefsName) {
        return SharedPrefsUtils.getInt(prefs, key, sharedPrefsName);
    }

    public long getLong(String key, String... sharedPrefsName) {
        return SharedPrefsUtils.getLong(prefs, key, sharedPrefsName);
    }

    public boolean getBoolean(String key, String... sharedPrefsName) {
        return SharedPrefsUtils.getBoolean(prefs, key, sharedPrefsName);
    }

    public String getString(String key, String... sharedPrefsName) {
        return SharedPrefsUtils.getString(prefs, key, sharedPrefsName);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check skip the lock once set,
     * and the locked recheck stops two threads opening the store twice.
     */
    private static SharedPreferences getPrefs(Context context, String name) {
        if (prefs == null) {
            synchronized (PrefsManager.class) {
                if (prefs == null) {
                    prefs = SharedPrefsUtils.getPrefs(context, name, Context.MODE_PRIVATE);
                }
            }
        }

        return prefs;
    }

    /**
     * The instance is built on first use through class initialization, which the JVM runs once.
     */
    static class InstanceHolder {

        private static final PrefsManager INSTANCE = new PrefsManager();

        private static PrefsManager getInstance() {
            return INSTANCE;
        }
    }
}
