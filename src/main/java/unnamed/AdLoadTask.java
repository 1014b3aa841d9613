/*
 * Runs a guarded ad load for one placement. startLoad checks the required fields, logs a load
 * event through PrefsManager, and rejects a matching single token. It then uses loadState, loaded
 * and retryOnFail to report an error, notify the listener, do nothing or call tryLoad. tryLoad
 * gets a controller from AdLoader14 and shows or dismisses it according to the inherited enabled
 * flag.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

public class AdLoadTask extends BaseAdRequest {

    public AdStateListener listener;
    public AdLoaderListener callback;

    public PrefsManager adSdk;
    public KeyValueStore settings;
    public ViewGroup container;
    public boolean loading;
    public int loadState;
    public boolean loaded;
    public Handler mainHandler;
    public boolean retryOnFail;

    public AdLoadTask(String coppa,
                      String accountId,
                      Activity activity,
                      ViewGroup container,
                      String androidId,
                      AdLoaderListener callback) {
        this.adId = coppa;
        this.url = accountId;
        this.activity = activity;
        this.container = container;
        this.placementId = androidId;
        this.callback = callback;
        // Fixed ad type 9, which tryLoad passes to AdLoader14.load.
        this.adType = 9;
        this.cancelled = false;
    }

    public synchronized void startLoad(int errorCode, String reason) {
        // The flag is set before the checks below and this class never clears it, so after a first
        // call, even a failed one, later calls return here unless loading is reset elsewhere.
        if (loading) {
            return;
        }

        loading = true;
        cancelled = false;

        // Missing url, adId or activity reports the caller's code and reason, as tryLoad does.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(adId) || activity == null) {
            AdLogger2.onError(callback, errorCode, reason);
            return;
        }

        if (adSdk == null) {
            adSdk = PrefsManager.getInstance(activity);
        }

        logEvent(adSdk, Config.AD_LOAD_KEY, adId);

        SettingsHelper settingsHelper = SettingsHelper.getInstance();

        try {
            // A token match stops the load with code 190001 before loadState is consulted.
            if (settingsHelper.matchesSingleToken(adSdk, url, adId)) {
                AdLogger2.onError(callback, 190001, AdErrorCode.INVALID_TOKEN);
                return;
            }

            // Any loadState other than 1 loads at once. With 1, retryOnFail and loaded both true
            // gives error 100009, loaded alone notifies the listener, retryOnFail alone does
            // nothing, and neither reaches tryLoad.
            if (loadState != 1) {
                tryLoad(errorCode, reason);
                return;
            }

            if (retryOnFail && loaded) {
                AdLogger2.onError(callback, 100009, AdErrorCode.LOAD_EXCEPTION);
                return;
            }
            if (loaded) {
                if (listener != null) {
                    listener.onAdClosed2();
                }
                return;
            }
            if (retryOnFail && !loaded) {
                cancelled = false;
                return;
            }

            tryLoad(errorCode, reason);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger2.onError(callback, 100009, AdErrorCode.LOAD_EXCEPTION);
        }
    }

    /**
     * Also requires placementId, which startLoad does not check; a null controller reports the
     * caller's code and reason.
     */
    public void tryLoad(int errorCode, String reason) {
        if (activity == null
                || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(placementId)
                || TextUtils.isEmpty(adId)) {
            AdLogger2.onError(callback, errorCode, reason);
            return;
        }

        AdViewController adViewController =
                AdLoader14.load(url, adType, adId, activity, null, callback);
        if (adViewController == null) {
            AdLogger2.onError(callback, errorCode, reason);
        } else {
            if (enabled) {
                adViewController.show();
            } else {
                adViewController.dismiss();
            }
        }
    }
}
