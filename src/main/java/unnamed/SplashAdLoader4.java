/*
 * Loads and shows a format-4 ad for a slot. load() guards against re-entry, records the slot in
 * the PrefsManager cache and rejects a SettingsHelper match. Depending on loadMode and the
 * cacheEnabled/fallbackEnabled flags, it then stops early or calls show(). show() gets an
 * AdViewController from AdLoader14 and shows or dismisses it according to the inherited loaded
 * flag. isReady() sets pending and derives readiness from the same flags, and errors go to
 * AdLogger2 as a code and message.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

public class SplashAdLoader4 extends AdBase {

    /**
     * Set on the first load() and never cleared in this class, so later load() calls return at
     * once.
     */
    public boolean loading;

    public PrefsManager adManager;

    public ViewGroup container;
    public boolean cacheEnabled;

    public boolean fallbackEnabled;
    public int loadMode;

    public AdListener4 placement;
    public AdStateListener callback;

    public int timeoutMillis = 30000;
    public Handler handler;
    public KeyValueStore slotConfig;

    public SplashAdLoader4(String slotId, String adKey, Activity activity, ViewGroup container, String requestId, AdListener4 placement) {
        this.slotId = slotId;
        this.adKey = adKey;
        this.activity = activity;
        this.container = container;
        this.requestId = requestId;
        this.placement = placement;
        this.adFormat = 4;
        pending = false;
    }

    public synchronized void load(int adStyle, String requestId) {
        if (loading) {
            return;
        }
        this.loading = true;
        this.pending = false;

        // loading is already true when this return is taken, so a later call with the fields
        // filled in still returns early.
        if (TextUtils.isEmpty(adKey) || TextUtils.isEmpty(slotId) || activity == null) {
            return;
        }

        if (adManager == null) {
            adManager = PrefsManager.getInstance(activity);
        }
        saveCache(adManager, AdConstants.CACHE_KEY, slotId);

        SettingsHelper settingsHelper = SettingsHelper.getInstance();
        try {
            // A SettingsHelper match for this key and slot rejects the load with code 140001
            // before any mode checks run.
            boolean apiChangeFlag = settingsHelper.matchesSingleToken(adManager, adKey, slotId);
            if (apiChangeFlag) {
                AdLogger2.report(placement, 140001, AdErrorCode.ALREADY_LOADED);
                return;
            }
            // In mode 1, both flags set is an invalid placement. Cache alone calls onAdClosed2 and
            // stops, fallback alone clears pending and stops, and with neither flag set it falls
            // through to show().
            if (loadMode == 1) {
                if (cacheEnabled && fallbackEnabled) {
                    AdLogger2.report(placement, 100009, AdErrorCode.INVALID_PLACEMENT);
                    return;
                }
                if (cacheEnabled) {
                    if (callback != null) {
                        callback.onAdClosed2();
                    }
                    return;
                }
                if (fallbackEnabled) {
                    this.pending = false;
                    return;
                }
            }
            // adStyle and requestId become show()'s code and message, which are used only in error
            // reports. show()'s empty check reads the requestId field, not this argument.
            show(adStyle, requestId);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger2.report(placement, 100009, AdErrorCode.INVALID_PLACEMENT);
        }
    }

    /**
     * In mode 1, both flags set returns false with a report. With cache alone it returns loaded
     * (onShown fires first), fallback alone always returns false, and with neither flag it sets
     * loaded and returns true.
     */
    public boolean isReady() {
        this.pending = true;
        if (loadMode == 1) {
            if (cacheEnabled && fallbackEnabled) {
                AdLogger2.report(placement, 100009, AdErrorCode.INVALID_PLACEMENT);
                return false;
            }

            if (cacheEnabled && callback != null) {
                callback.onShown();
            }

            if (cacheEnabled || fallbackEnabled) {
                if (!loaded) {
                    return false;
                }
                return !fallbackEnabled;
            }
            loaded = true;
            return true;
        } else {
            return loaded;
        }
    }

    /**
     * Reports code and message when a required field is empty or AdLoader14 returns null.
     * Otherwise loaded chooses show() over dismiss().
     */
    public void show(int code, String message) {
        if (activity == null || TextUtils.isEmpty(adKey) || TextUtils.isEmpty(requestId) || TextUtils.isEmpty(slotId)) {
            AdLogger2.report(placement, code, message);
            return;
        }
        AdViewController controller = AdLoader14.load(adKey, adFormat, slotId, activity, null, placement);
        if (controller == null) {
            AdLogger2.report(placement, code, message);
        } else if (loaded) {
            controller.show();
        } else {
            controller.dismiss();
        }
    }
}
