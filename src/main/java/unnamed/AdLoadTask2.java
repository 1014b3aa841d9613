/*
 * Loads a video ad for one slot and reports the outcome to a VideoAdListener2. load guards against
 * repeat calls and records the load in preferences. It then skips, reports, notifies or loads,
 * depending on a token match, retryState and the two retry flags. loadNext asks AdLoader14 for a
 * controller and shows or dismisses it according to enabled. Failures reach the listener through
 * AdCallbackDispatcher, either with the caller's own code and message or with the fixed codes
 * 180001 and 100009.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

public class AdLoadTask2 extends BaseAdRequest {

    public VideoAdListener2 adListener;
    public boolean retryEnabled;
    public boolean retryOnError;
    public int retryState;
    public boolean loading;
    public AdStateListener stateListener;
    /**
     * Created on the first valid load from the activity and reused by later loads.
     */
    private PrefsManager viewBuilder;

    public AdLoadTask2(String adId, String data, Activity activity,
            String slotId, VideoAdListener2 listener) {
        this.adId = adId;
        this.url = data;
        this.activity = activity;
        this.slotId = slotId;
        this.adListener = listener;
        // Retry limit handed to AdLoader14.load.
        this.maxRetries = 8;
        this.cancelled = false;
    }

    /**
     * loading is set before any check and never cleared here, so later calls return at once, even
     * after a missing url, adId or activity has been reported with the caller's code and message.
     */
    public synchronized void load(int errorCode, String errorMsg) {
        if (loading)
            return;
        loading = true;
        cancelled = false;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(adId)
                || activity == null) {
            AdCallbackDispatcher.dispatchError(adListener, errorCode, errorMsg);
            return;
        }
        if (viewBuilder == null)
            viewBuilder = PrefsManager.getInstance(activity);
        recordLoad(viewBuilder, AdConstants.LOAD_KEY, adId);
        SettingsHelper settings = SettingsHelper.getInstance();
        try {
            // A token match for this url and adId stops the load and reports 180001.
            if (settings.matchesSingleToken(viewBuilder, url, adId)) {
                AdCallbackDispatcher.dispatchError(adListener, 180001,
                        AdErrorCode.LOAD_SKIPPED);
                return;
            }
            // Any retryState other than 1 loads at once. When it is 1: both flags give error
            // 100009; only retryOnError calls stateListener.onShown if one is set; only
            // retryEnabled just clears cancelled with no callback; neither flag loads.
            if (retryState != 1) {
                loadNext(errorCode, errorMsg);
            } else if (retryOnError && retryEnabled) {
                AdCallbackDispatcher.dispatchError(adListener, 100009,
                        AdErrorCode.LOAD_FAILED);
            } else if (retryOnError) {
                if (stateListener != null) {
                    stateListener.onShown();
                }
            } else if (retryEnabled) {
                cancelled = false;
            } else {
                loadNext(errorCode, errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdCallbackDispatcher.dispatchError(adListener, 100009,
                    AdErrorCode.LOAD_FAILED);
        }
    }

    /**
     * Has no loading guard and is not synchronized, and it also requires slotId, which load never
     * checks.
     */
    public void loadNext(int errorCode, String errorMsg) {
        if (activity == null || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(slotId) || TextUtils.isEmpty(adId)) {
            AdCallbackDispatcher.dispatchError(adListener, errorCode, errorMsg);
            return;
        }
        AdViewController ctrl = AdLoader14.load(
                url, maxRetries, adId, activity, null, adListener);
        // A null controller is reported with the caller's code and message.
        if (ctrl == null) {
            AdCallbackDispatcher.dispatchError(adListener, errorCode, errorMsg);
            return;
        } else if (enabled) {
            ctrl.show();
        } else {
            ctrl.dismiss();
        }
    }
}
