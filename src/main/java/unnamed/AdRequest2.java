/*
 * Runs one ad load behind a reentrancy guard. It validates its inputs, checks a stored token, and
 * then either delivers through AdLoader14 or reports an error through AdCallbackDispatcher.
 * loadAd2 and isReady share the status, waiting, cached, enabled and cancelled fields: loadAd2
 * clears cancelled and isReady sets it. deliverAd shows or dismisses the controller according to
 * enabled, which isReady sets when neither waiting nor cached holds.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

public class AdRequest2 extends BaseAdRequest {

    /**
     * Receives every error report from this class and is passed on to AdLoader14.load.
     */
    public AdCloseListener adInfo;

    public String positionId;

    /**
     * Fetched lazily from the activity in loadAd2, then used for the start event and the token
     * check.
     */
    public PrefsManager listener;

    public AdStateListener callback;

    public KeyValueStore container;

    /**
     * Only the value 1 reaches the waiting and cached checks; any other value makes loadAd2
     * deliver at once and makes isReady return enabled unchanged.
     */
    public int status;

    public boolean loading;

    public Handler handler;

    public boolean cached;

    public boolean waiting;

    public AdRequest2(String adId, String url, Activity context, String positionId, String tag, AdCloseListener adManagerInfo) {
        this.adId = adId;
        this.url = url;
        this.activity = context;
        this.positionId = positionId;
        this.tag = tag;
        this.adInfo = adManagerInfo;
        // The try count of 3 is what deliverAd hands to AdLoader14.load.
        this.maxTries = 3;
        this.cancelled = false;
    }

    public AdRequest2(String adId, String adUrl, Activity activity, String placementId, AdCloseListener adManagerInfo) {
        this.adId = adId;
        this.url = adUrl;
        this.activity = activity;
        // This constructor stores placementId as tag and leaves positionId null.
        this.tag = placementId;
        this.adInfo = adManagerInfo;
        this.maxTries = 3;
        this.cancelled = false;
    }

    public synchronized void loadAd2(int errorCode, String cachedAdKey) {
        // Once loading is set, later calls return here without reporting anything.
        if (this.loading) {
            return;
        }
        this.loading = true;
        this.cancelled = false;
        // A missing url, adId or activity reports the caller's code and key.
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.adId) || this.activity == null) {
            AdCallbackDispatcher.reportError(this.adInfo, errorCode, cachedAdKey);
            return;
        }
        if (this.listener == null) {
            this.listener = PrefsManager.getInstance(this.activity);
        }
        reportEvent(this.listener, AdConstants.EVENT_LOAD_START, this.adId);
        SettingsHelper helper = SettingsHelper.getInstance();
        try {
            // A token match on url and adId stops the load with 130001 before status is looked at.
            boolean hasCache = helper.matchesSingleToken(this.listener, this.url, this.adId);
            if (hasCache) {
                AdCallbackDispatcher.reportError(this.adInfo, 130001, AdErrorCode.BAD_STATE);
                return;
            }
            if (this.status != 1) {
                deliverAd(errorCode, cachedAdKey);
                return;
            }
            // When waiting and cached both hold, the result is an error; waiting alone forwards
            // onAdClosed2 to callback without delivering.
            if (this.waiting) {
                if (this.cached) {
                    AdCallbackDispatcher.reportError(this.adInfo, 100009, AdErrorCode.EXCEPTION);
                    return;
                }
                if (this.callback != null) {
                    this.callback.onAdClosed2();
                }
                return;
            }
            // Cached but not waiting ends the call without delivering or reporting.
            if (this.cached) {
                this.cancelled = false;
                return;
            }
            deliverAd(errorCode, cachedAdKey);
        } catch (Exception e) {
            e.printStackTrace();
            AdCallbackDispatcher.reportError(this.adInfo, 100009, AdErrorCode.EXCEPTION);
        }
    }

    public boolean isReady() {
        // Marks the request cancelled as a side effect of every query.
        this.cancelled = true;
        if (this.status != 1) {
            return this.enabled;
        }
        if (this.waiting) {
            if (this.cached) {
                AdCallbackDispatcher.reportError(this.adInfo, 100009, AdErrorCode.EXCEPTION);
                return false;
            } else if (this.waiting && this.callback != null) {
                this.callback.onShown();
            }
        }
        // Example: with status 1 and neither waiting nor cached, enabled becomes true and the
        // result is true.
        if (!this.waiting && !this.cached) {
            this.enabled = true;
            return true;
        } else if (!this.enabled) {
            return false;
        } else {
            // Reached with enabled true and exactly one flag set, since waiting together with
            // cached returned earlier: waiting alone gives true, cached alone gives false.
            return !this.cached;
        }
    }

    public void deliverAd(int errorCode, String cachedAdKey) {
        // Unlike loadAd2, this check also requires a non-empty tag.
        if (this.activity == null || TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.tag) || TextUtils.isEmpty(this.adId)) {
            AdCallbackDispatcher.reportError(this.adInfo, errorCode, cachedAdKey);
            return;
        }
        AdViewController controller = AdLoader14.load(this.url, this.maxTries, this.adId, this.activity, null, this.adInfo);
        // A null controller reports the caller's own code and key.
        if (controller == null) {
            AdCallbackDispatcher.reportError(this.adInfo, errorCode, cachedAdKey);
        } else if (this.enabled) {
            controller.show();
        } else {
            controller.dismiss();
        }
    }
}
