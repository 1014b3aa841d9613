/*
 * Ad loader whose show and dismiss set an active flag and then reload through one path. loadAd
 * cancels queued handler work, rebuilds helpers via initViews and clears the loaded and destroyed
 * flags. It then reports an empty-id error or passes the id on with the retry count last set by
 * onIntValue.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdLoader5 extends FeedAdBase implements IntValueListener {

    @Override
    public void showWithAnimation(boolean value) {
        isShowing = value;
    }

    @Override
    public void setEnabled(boolean value) {
        isActive = value;
    }

    @Override
    public void setListener2(AdStateListener listener) {
    }

    @Override
    public void prepare() {
    }

    /**
     * Runs on every loadAd, so the helpers, the main-thread handler, state and both placement
     * flags are rebuilt on each reload.
     */
    public void initViews() {
        adTag = AdCacheManager.getInstance(activity2);
        adListener2 = PrefsManager.getInstance(activity2);
        handler = new Handler(Looper.getMainLooper());
        state = StringCryptoUtil.findIndex(adListener2, url);
        String s = BaseAdRequest.adIdValue;
        String s1 = BaseAdRequest.adIdAlt;
        rewarded = TextUtils.equals(getPlacement(), s);
        autoReload = TextUtils.equals(getPlacement(), s1);
    }

    public AdLoader5(String adId, String adType, final Activity activity,
                     String url, AdSuccessListener adSuccessListener) {
        // A null or empty adId falls back to AdConstants.defaultValue before reaching the base
        // class.
        super(TextUtils.isEmpty(adId) ? AdConstants.defaultValue : adId,
                adType, activity, url, adSuccessListener);
    }

    @Override
    public void show() {
        isActive = true;
        loadAd(placementName);
    }

    @Override
    public void dismiss() {
        isActive = false;
        loadAd(placementName);
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onAdClosed2() {
    }

    public void loadAd(String adId) {
        // This runs before initViews replaces the handler, so callbacks queued on the old handler
        // are dropped first. On the first load the handler may still be null.
        markUnloaded();
        initViews();
        isLoaded = false;
        isDestroyed = false;
        // With an empty id, error 100002 is dispatched and showError is skipped.
        if (TextUtils.isEmpty(adId)) {
            AdCallbackDispatcher.onError(
                    placementId, 100002,
                    AdErrorCode.EMPTY_AD_ID);
            return;
        }
        showError(adId, retryCount);
    }

    public void showError(String adId, int retryCount) {
    }

    @Override
    public void onIntValue(int retryCount) {
        // Only stored here; the next loadAd passes it on.
        this.retryCount = retryCount;
    }

    @Override
    public String getPlacement() {
        return adId;
    }

    @Override
    public void markUnloaded() {
        try {
            if (handler != null) {
                // A null token removes every pending callback and message.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
