/*
 * Gates ad requests on local counters: getCount compares two CounterManager counters with
 * AdLimitConfig limits to produce a status code, isEnabled rejects codes in a blocked list, and
 * setTag increments the counters these checks read.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class CacheMonitor implements AdStatusSource {
    private KeyValueStore cacheDir;
    private Context context;
    private CounterManager cacheStore;
    private AdLimitConfig spaceChecker;

    public CacheMonitor(final Context context) {
        this.context = context;
        cacheDir = AdCacheManager.getInstance(context);
        spaceChecker = new AdLimitConfig(context);
        cacheStore = new CounterManager(context);
    }

    @Override
    public boolean isEnabled() {
        // False when the code from getCount is listed in AdConstants.BLOCKED_CODES.
        return !ArrayUtils.containsInt(getCount(), AdConstants.BLOCKED_CODES);
    }

    @Override
    public int getCount() {
        System.currentTimeMillis();
        int countInSession = cacheStore
                .getCount(AdConstants.KEY_REQUEST_COUNT);
        int countToday = cacheStore.getCount(AdConstants.KEY_SESSION_COUNT);
        int maxReqInSession = spaceChecker.getMaxCount();
        int maxReqParDay = spaceChecker.getDelay();

        int result = 0;
        // The first limit wins: with both reached the result is 70001, not 70002; with neither it
        // stays 0.
        boolean reachMax = countToday >= maxReqInSession;
        boolean reachInSessionMax = countInSession >= maxReqParDay;

        if (reachMax) {
            result = 70001;
        } else if (reachInSessionMax) {
            result = 70002;
        }

        return result;
    }

    @Override
    public boolean isReady() {
        // Ready only while the stored value is below the configured interval; equal means not
        // ready.
        return !(cacheDir.getInt(AdConstants.KEY_INTERVAL) >= spaceChecker.getInterval());
    }

    @Override
    public void setTag(final String event) {
        // Null or empty names never reach increment.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        cacheStore.increment(event);
    }
}
