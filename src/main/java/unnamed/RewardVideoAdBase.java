package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.lb.lbsdk.ad.LbSerVerificationOptions;

public class RewardVideoAdBase extends BaseAdRequest {

    /**
     * Only the value 1 sends load3 and tryShow into their cached-result branches; any other value
     * makes load3 call requestAd directly and makes tryShow just return enabled.
     */
    public int state;
    /**
     * load3 sets this to reject overlapping calls, and no method shown here resets it.
     */
    public boolean loading;
    public boolean cancelled2;
    public Handler handler;
    /**
     * load3 creates this from the activity on first use and reuses it afterwards.
     */
    public PrefsManager sessionFactory;
    public boolean useCache;
    public LbSerVerificationOptions verificationOptions;
    public AdComponent component;
    public AdShowListener listener;
    public String adType;
    public AdConfig requestOptions;
    public CodeIdLoader requestCache;

    /**
     * This differs from the five-argument constructor only by also storing adTypeParam; both fix
     * loadMode at 2, clear the cancel and close flags, and build requestCache from url, adId and
     * key.
     */
    public RewardVideoAdBase(String adUnitId, String apiHost, Activity context, String adTypeParam, String region, AdConfig requestOptions) {
        this.adId = adUnitId;
        this.url = apiHost;
        this.activity = context;
        this.adType = adTypeParam;
        this.key = region;
        this.requestOptions = requestOptions;
        this.loadMode = 2;
        this.cancelled = false;
		adClosed = false;
        this.requestCache = new SecretString(this.url, this.adId, this.key);
    }

    public RewardVideoAdBase(String adUnitId, String apiHost, Activity context, String region, AdConfig requestOptions) {
        this.adId = adUnitId;
        this.url = apiHost;
        this.activity = context;
        this.key = region;
        this.requestOptions = requestOptions;
        this.loadMode = 2;
        this.cancelled = false;
		adClosed = false;
        this.requestCache = new SecretString(this.url, this.adId, this.key);
    }

    /**
     * A call made while loading is set returns at once without any callback; this method itself
     * never clears the flag. A missing url, adId or activity reports the caller's code and message.
     */
    public synchronized void load3(int adCode, String msg) {
        if (this.loading) {
            return;
        }
        this.loading = true;
        this.cancelled = false;
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.adId) || this.activity == null) {
			AdCallbackDispatcher.notifyError(this.requestOptions, adCode, msg);
			return;
		}


		if (this.sessionFactory == null) {
			this.sessionFactory = PrefsManager.getInstance(this.activity);
		}
		// The adId is written to preferences before the slot-block check, so it is stored even
		// when that check then fails the request.
		persistAdValue(this.sessionFactory, AdConstants.AD_SESSION_KEY, this.adId);
		AdSlotSplitter slotSplitter = SettingsHelper.getInstance();
		try {
			// A blocked slot reports code 120001 instead of the caller's code.
			if (slotSplitter.isSlotBlocked(this.sessionFactory, this.url, this.adId)) {
				AdCallbackDispatcher.notifyError(this.requestOptions, 120001, AdErrorCode.SLOT_BLOCKED);
				return;
			}
			// Only state 1 may use the cached result
			if (this.state != 1) {
				requestAd(adCode, msg);
				return;
			} else if (this.useCache && this.cancelled2) {
				AdCallbackDispatcher.notifyError(this.requestOptions, 100009, AdErrorCode.LOAD_ERROR);
				return;
			} else {
				// In state 1 with useCache set and cancelled2 clear, no request is made and only
				// the listener is told. Without useCache, a clear cancelled2 starts a fresh
				// request instead.
				if (this.useCache) {
					if (this.listener != null) {
						this.listener.onAdClosed2();
					}
				} else if (!this.cancelled2) {
					requestAd(adCode, msg);
					return;
				} else {
					this.cancelled = false;
				}
			}
		} catch (Exception e) {
			// Any exception thrown by the block check or the listener is reported as 100009.
			e.printStackTrace();
			AdCallbackDispatcher.notifyError(this.requestOptions, 100009, AdErrorCode.LOAD_ERROR);
		}
    }

    public boolean tryShow(RewardVideoAdController callback) {
        // cancelled is set before any branch runs, so it stays true until the next load3 clears
        // it.
        this.cancelled = true;
        if (this.state == 1) {
            if (this.useCache && this.cancelled2) {
                AdCallbackDispatcher.notifyError(this.requestOptions, 100009, AdErrorCode.LOAD_ERROR);
                return false;
            }
            if (this.useCache && this.listener != null) {
                this.listener.onShown();
            }
            // For example, with state 1, useCache true, cancelled2 false and enabled true, the
            // listener gets onShown and the method returns true. With useCache and cancelled2 both
            // false, the ready notice fires and enabled is returned as it stands.
            if (this.useCache || this.cancelled2) {
				if (this.enabled) {
					return !this.cancelled2;
				}
			} else {
				AdCacheUtil.notifyAdReady(this.requestOptions, callback);
				return this.enabled;
			}
            return false;
        }

        return this.enabled;
    }

    /**
     * A new instance is built from the current url, adId and key only when the field is null;
     * otherwise the one built by the constructor is returned.
     */
    public CodeIdLoader getRequestCache() {
        if (this.requestCache == null) {
            this.requestCache = new SecretString(this.url, this.adId, this.key);
        }
        return this.requestCache;
    }

    public void requestAd(int adCode, String msg) {
        // Unlike load3, this method also requires a non-empty key; if any value is missing, it
        // reports the caller's code and message.
        if (this.activity != null && !TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(this.adId) && !TextUtils.isEmpty(this.url)) {
            AdViewController adView = AdLoader14.load(this.url, this.loadMode, this.adId, this.activity, null, this.requestOptions);
            if (adView == null) {
                AdCallbackDispatcher.notifyError(this.requestOptions, adCode, msg);
                return;
            }
            // enabled decides whether the loaded view is shown or dismissed, and neither path
            // reports an error.
            if (this.enabled) {
                adView.show();
                return;
            } else {
                adView.dismiss();
                return;
            }
        }

		AdCallbackDispatcher.notifyError(this.requestOptions, adCode, msg);
    }
}
