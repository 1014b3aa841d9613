/*
 * Drives one splash ad from the SDK's SplashAd through load, display and fallback, and acts as its
 * own interaction listener. Each reload tears down the current ad and pending handler callbacks,
 * re-reads per-placement settings in initAd, then starts a new load. The SDK callbacks then report
 * events, show the ad once ready, or on failure retry with the next configured fallback id before
 * reporting an error. A delayed timeout posted on the main-looper handler can end a pending
 * display, and markUnloaded cancels it along with the ad.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BaiduSplashAd extends BaseSplashAd implements SplashInteractionListener, InfoAdMarker {
    @Override
    public void showWithAnimation(boolean isAnimation) {
        super.animated = isAnimation;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.shown = enabled;
    }

    /**
     * Rebuilds all per-load state, so it runs on every reload; the handler is bound to the main
     * looper so the timeout runs on the UI thread.
     */
    public void initAd() {
        slotId = AdCacheManager.getInstance(activity);
        eventKey = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        stage = StringCryptoUtil.findIndex(eventKey, url);
        String PRIMARY = BaseAdRequest.PRIMARY_PLACEMENT;
        String SECONDARY = BaseAdRequest.SECONDARY_PLACEMENT;
        primary = TextUtils.equals(getPlacement(), PRIMARY);
        enabled2 = TextUtils.equals(getPlacement(), SECONDARY);
        // Resetting to 0 clears the value 2 that onAdClosed2 may have set, so a fresh load can
        // report errors again.
        loadState = new AtomicInteger(0);
        adClicked = false;
        cacheEnabled = SettingsHelper.getInstance().getBooleanFlag(eventKey, url, getPlacement());
        // When caching is on, the joined setting is split into fallback ids that handleError
        // consumes from the front.
        if (cacheEnabled) {
            String result = ConfigUtils.getJoinedValue(eventKey, url, getPlacement());
            if (!TextUtils.isEmpty(result)) {
                pendingAdIds = splitTokens(result);
            }
        }
    }
    /**
     * Holds 2 while an onAdClosed2 timeout is pending; handleError then skips loadAd so the
     * timeout reports the outcome instead.
     */
    private AtomicInteger loadState = new AtomicInteger(0);

    private boolean cacheEnabled;
    private List<String> pendingAdIds;
    private String currentAdId;
    private boolean adClicked;
    private SplashAd splashAd;

    /**
     * An empty adPlaceId is replaced by the default id before it reaches the base class.
     */
    public BaiduSplashAd(String adPlaceId, String placementId, Activity activity,
                           ViewGroup adContainer, String token, AdListener3 adListener) {
        super(TextUtils.isEmpty(adPlaceId) ? AdConstants.DEFAULT_ID : adPlaceId,
                placementId, activity, adContainer, token, adListener);
    }

    @Override
    public void show() {
        shown = true;
        reload(requestedId);
    }

    @Override
    public void dismiss() {
        shown = false;
        reload(requestedId);
    }

    @Override
    public void prepare() {
        showInContainer(container);
    }

    @Override
    public void markUnloaded() {
        try {
            if (splashAd != null) splashAd.destroy();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The order matters: teardown must precede initAd, or a stale timeout could fire against the
     * new state.
     */
    public void reload(String adPlaceId) {
        markUnloaded();
        initAd();
        destroyed = false;
        loaded = false;
        loadSplash(adPlaceId);
    }

    private void loadSplash(String adPlaceId) {
        // An empty id is reported as no ad and leaves requestedId unchanged, so a later reload
        // reuses the previous id.
        if (TextUtils.isEmpty(adPlaceId)) {
            InterstitialAdListenerHelper.notifyNoAd(adListener, 100002, AdErrorCode.SLOT_ID_EMPTY);
            return;
        }
        requestedId = adPlaceId;
        splashAd = new SplashAd(activity, adPlaceId, this);
        splashAd.load();
        report(eventKey, AdConstants.ACTION_LOAD, getPlacement());
    }

    /**
     * Each guard reports its own error and returns; the ad is placed only when a container and ad
     * exist and destroyed is true, after the container's old views are cleared.
     */
    public void showInContainer(ViewGroup adContainer) {
        if (adContainer == null) {
            InterstitialAdListenerHelper.notifyNoAd(adListener, 110004, AdErrorCode.VIEW_NULL);
            return;
        }
        if (splashAd == null) {
            InterstitialAdListenerHelper.notifyNoAd(adListener, 110004, AdErrorCode.NOT_LOADED);
            return;
        }
        if (!destroyed) {
            AdCallbackDispatcher.dispatchError(adListener, 1000011, AdErrorCode.NOT_READY);
            return;
        }
        ViewUtils.clearViews(adContainer);
        splashAd.show(adContainer);
        report(eventKey, AdConstants.ACTION_SHOW, getPlacement());
    }

    @Override
    public String getPlacement() {
        return placementId;
    }

    @Override
    public void onADLoaded() {
        InterstitialAdListenerHelper.notifyAdLoaded(adListener);
        // Listeners always hear about the load, but the ad is placed only when isReady allows it.
        if (!isReady()) return;
        prepare();
    }

    @Override
    public void onAdPresent() {
        if (adListener != null) {
            adListener.onAdShow();
        }
        ConfigUtils.incrementCount(slotId, url, getPlacement());
        ConfigUtils.recordTime(slotId, url, getPlacement());
        report(eventKey, AdConstants.ACTION_PRESENT, getPlacement());
    }

    @Override
    public void onAdClick() {
        if (adListener != null) adListener.onAdClick();
        // The listener hears every click, while the daily count and report happen once per load
        // because adClicked is reset only in initAd.
        if (adClicked) return;
        ConfigUtils.incrementDailyCount(slotId, url, getPlacement());
        adClicked = true;
        report(eventKey, AdConstants.ACTION_CLICK, getPlacement());
    }

    @Override
    public void onLpClosed() {
        if (adListener != null) adListener.onAdTimeOver();
    }

    @Override
    public void onAdDismissed() {
        if (adListener != null) {
            adListener.onAdClose();
        }
    }

    @Override
    public void onAdFailed(String reason) {
        handleError(110001, AdErrorCode.LOAD_FAILED);
    }

    /**
     * Synchronized so concurrent failures consume fallback ids one at a time. With pendingAdIds
     * [a, b], the first failure loads a, the second loads b, and the third falls through to
     * loadAd.
     */
    private synchronized void handleError(int code, String message) {
        if (!cacheEnabled) {
            if (loadState.get() != 2) {
                loadAd(code, message);
            }
            return;
        }
        if (CollectionUtils.isCollectionEmpty(pendingAdIds)) {
            if (loadState.get() != 2) {
                loadAd(code, message);
            }
            return;
        }
        currentAdId = pendingAdIds.remove(0);
        loadSplash(currentAdId);
    }

    @Override
    public void setListener2(AdStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void onShown() {
        if (enabled2) ;
    }

    @Override
    public synchronized void onAdClosed2() {
        // Acts only in stage 1 for the secondary placement; if destroyed is already set it shows
        // at once, otherwise it waits for the configured timeout.
        if (stage != 1) return;
        if (!enabled2) return;
        shown = true;
        if (destroyed) {
            prepare();
            return;
        }
        loadState.set(2);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        long timeoutMs = SettingsHelper.getInstance().getTimeout(eventKey, url, getPlacement());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    handleTimeout();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.dispatchError(adListener, 100009, AdErrorCode.EXCEPTION);
                }
            }
        }, timeoutMs);
    }

    /**
     * Runs after the delay: shows the ad if destroyed has been set by then, else reports a load
     * failure.
     */
    private void handleTimeout() {
        if (destroyed) {
            prepare();
            return;
        }
        shown = true;
        notifyError(110001, AdErrorCode.LOAD_FAILED);
    }

    @Override
    public void onAdCacheFailed() {

    }

    @Override
    public void onAdCacheSuccess() {

    }
}
