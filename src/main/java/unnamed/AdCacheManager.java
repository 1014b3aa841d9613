/*
 * A key-value store over a preferences file that wipes its contents once a day has passed since a
 * stored timestamp. getInstance must run first: it stores the application context and the 24-hour
 * window in static fields that every other method reads, then returns the single holder instance.
 * put, getValue, remove and getInt are synchronized and first check expiry, which seeds the
 * timestamp on first use and clears the file once the window has passed. Reads made after a clear
 * return the default or zero, and remove increments a per-key counter.
 */
package unnamed;

import android.content.Context;

/**
 * 按天过期的本地缓存
 */
public final class AdCacheManager implements KeyValueStore {

    private static long expireMillis;

    private static Context appContext;

    private AdCacheManager() {
    }

    /**
     * 懒加载
     */
    static class InstanceHolder {
        private static AdCacheManager INSTANCE = new AdCacheManager();

        private static AdCacheManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例
     */
    public static AdCacheManager getInstance(Context context) {
        // Stored statically and overwritten on every getInstance call, together with the window.
        appContext = context.getApplicationContext();
        // 86,400,000 ms is 24 hours.
        expireMillis = 86400000L;
        return InstanceHolder.getInstance();
    }

    @Override
    public synchronized boolean put(String key, Object value) {
        PrefsHelper prefs = PrefsHelper.open(appContext,
                CipherConstants.PREFS_NAME);
        if (prefs == null) return false;
        if (isExpired(prefs)) {
            clearExpired();
        }
        prefs.putValue(key, value);
        return true;
    }

    @Override
    public synchronized Object getValue(String key, Object def) {
        if (isExpired(PrefsHelper.open(appContext, CipherConstants.PREFS_NAME))) {
            clearExpired();
            return def;
        }
        return PrefsHelper.open(appContext,
                CipherConstants.PREFS_NAME).getValue(key, def);
    }

    public void clearExpired() {
        PrefsHelper.open(appContext,
                CipherConstants.PREFS_NAME).clear2();
    }

    private boolean isExpired(PrefsHelper helper) {
        long current = System.currentTimeMillis();
        long last = helper.getLong(AdConstants2.DATE_SUFFIX);
        // Zero means no timestamp yet, so the current time is stored and the first window starts
        // now.
        if (last == 0L) {
            helper.putLong2(AdConstants2.DATE_SUFFIX, current);
            return false;
        }
        // The absolute difference also expires the file when the clock moved backwards, e.g.
        // current 10,000,000 and last 100,000,000 give 90,000,000, which is at least 86,400,000.
        return Math.abs(current - last) >= expireMillis;
    }

    @Override
    public synchronized void remove(String key) {
        PrefsHelper prefs = PrefsHelper.open(appContext,
                CipherConstants.PREFS_NAME);
        if (prefs == null) return;
        if (isExpired(prefs)) {
            clearExpired();
        }
        // getInt checks expiry again; a negative count is treated as 0, so the first call stores
        // 1.
        int count = getInt(key);
        if (count < 0) {
            count = 0;
        }
        count = count + 1;
        prefs.putInt2(key, count);
    }

    @Override
    public synchronized int getInt(String key) {
        if (isExpired(PrefsHelper.open(appContext, CipherConstants.PREFS_NAME))) {
            clearExpired();
            return 0;
        }
        return PrefsHelper.open(appContext,
                CipherConstants.PREFS_NAME).getInt(key);
    }

    @Override
    public long getLong() {
        return PrefsHelper.open(appContext,
                CipherConstants.PREFS_NAME).getLong(AdConstants2.DATE_SUFFIX);
    }
}
