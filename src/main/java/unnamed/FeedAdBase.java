/*
 * Loads an ad for one feed slot inside an activity and reports each failure to the placement
 * listener through AdCallbackDispatcher. load is the guarded entry point: it checks its inputs and
 * a stored-settings match, then uses state and the close and show flags to decide between
 * requesting a fresh ad, reporting the close, and clearing cancelled. requestAd and loadAdOfType
 * make the same loader call and store its result in loadedAd. requestAd shows or dismisses that ad
 * depending on enabled, while loadAdOfType first passes adType to ads that take an int value.
 * loadFallback wraps loadAdOfType so that it runs at most once.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

public class FeedAdBase extends BaseAdRequest {
    public int adType = 1;
    public AdStateListener adListener;
    public KeyValueStore listener;

    public boolean loadStarted;

    public boolean closePending;

    public boolean showPending;

    public AdSuccessListener placementId;
    public PrefsManager adHelper;
    public Handler handler;
    /**
     * Volatile so that another thread reading it sees the last ad stored by either loading path; a
     * load that returns nothing overwrites it with null.
     */
    public volatile AdInstance loadedAd;

    public int state;
    private boolean fallbackShown;

    public FeedAdBase(String adId, String url, Activity activity, String codeId, AdSuccessListener placementId) {
        this.adId = adId;
        this.url = url;
        this.activity = activity;
        this.codeId = codeId;
        this.placementId = placementId;
        this.slotType = 16;
        this.cancelled = false;
        this.adClosed = false;
        this.fallbackShown = false;
    }

    // Runs only once per loader; later calls are ignored.
    public synchronized void load(int error, String errorMessage) {
        if (!this.loadStarted) {
            this.loadStarted = true;
            // If url, adId or activity is missing, the call ends with no callback, but loadStarted
            // stays true, so a later call cannot retry.
            if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.adId) && this.activity != null) {
                if (this.adHelper == null) {
                    this.adHelper = PrefsManager.getInstance(this.activity);
                }
                SettingsHelper settingsHelper = SettingsHelper.getInstance();
                try {
                    if (settingsHelper.matchesSingleToken(this.adHelper, this.url, this.adId)) {
                        AdCallbackDispatcher.onError(this.placementId, 160001, AdErrorCode.LOAD_ERROR);
                    } else if (this.state != 1) {
                        requestAd(error, errorMessage);
                    } else if (this.closePending && this.showPending) {
                        AdCallbackDispatcher.onError(this.placementId, 100009, AdErrorCode.NOT_INITIALIZED);
                    } else if (this.closePending) {
                        if (this.adListener != null) {
                            this.adListener.onAdClosed2();
                        }
                    } else if (this.showPending) {
                        this.cancelled = false;
                    } else {
                        requestAd(error, errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.onError(this.placementId, 100009, AdErrorCode.NOT_INITIALIZED);
                }
            }
        }
    }

    public void requestAd(int error, String errorMessage) {
        if (this.activity == null || TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.codeId) || TextUtils.isEmpty(this.adId)) {
            // The caller's code and message are passed on unchanged, so the error that gets
            // reported depends on who called.
            AdCallbackDispatcher.onError(this.placementId, error, errorMessage);
        } else {
            AdInstance ad = AdLoader14.load(this.url, this.slotType, this.adId, this.activity, null, this.placementId);
            this.loadedAd = ad;
            if (ad == null) {
                AdCallbackDispatcher.onError(this.placementId, error, errorMessage);
            } else if (this.enabled) {
                ad.show();
            } else {
                ad.dismiss();
            }
        }
    }

    public synchronized void loadFallback(int i, String code) {
        if (!this.fallbackShown) {
            loadAdOfType(this.adType, i, code);
            // Set after the call, so an exception thrown while loading leaves the flag false and a
            // later call may try again.
            this.fallbackShown = true;
        }
    }

    private void loadAdOfType(int adType, int errorCode, String errorMessage) {
        if (this.activity == null || TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.codeId) || TextUtils.isEmpty(this.adId)) {
            AdCallbackDispatcher.onError(this.placementId, errorCode, errorMessage);
        } else {
            AdInstance ad = AdLoader14.load(this.url, this.slotType, this.adId, this.activity, null, this.placementId);
            this.loadedAd = ad;
            if (ad == null) {
                AdCallbackDispatcher.onError(this.placementId, errorCode, errorMessage);
            } else if (ad instanceof IntValueListener) {
                ((IntValueListener) ad).onIntValue(adType);
                // The ad receives adType and is then dismissed rather than shown.
                ad.dismiss();
            } else {
                AdCallbackDispatcher.onError(this.placementId, 100009, AdErrorCode.NOT_INITIALIZED);
            }
        }
    }
}
