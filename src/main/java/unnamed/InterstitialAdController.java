/*
 * Loads an interstitial ad through the KsAdSDK load manager, shows it, and relays its show, click
 * and dismiss events to adInfo while recording them through ConfigUtils and reportEvent. init()
 * reads per-ad settings from PrefsManager, including an optional queue of fallback position ids,
 * and onResume/onPause rebuild that state before requesting again. A request runs requestAd, then
 * the SDK callback, then show() when isReady(). Failures go to onLoadFailed, which tries the next
 * queued id before reporting an error. onAdClosed2 can retry show after a configured delay on the
 * main-thread handler, and the loadState value of 2 it sets stops onLoadFailed from reporting
 * errors.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialAdController extends AdRequest2 implements KsInterstitialAd.AdInteractionListener, AdLifecycle, AdStateListener {
    /**
     * Starts at 0 and is recreated by init(); only onAdClosed2 sets it to 2.
     */
    private AtomicInteger loadState;
    /**
     * Read in init(); when false, onLoadFailed reports errors at once instead of falling back.
     */
    private boolean preloadEnabled;
    /**
     * Fallback position ids, consumed head-first by onLoadFailed; assigned only when preloading is
     * on and the joined config value is non-empty.
     */
    private List<String> pendingCommands;
    private String currentPosId;
    private KsInterstitialAd interstitialAd;
    /**
     * Limits click recording to once per init(), which resets it.
     */
    private boolean clicked;

    @Override
    public void setVideoSound(boolean enabled) {
        this.videoSound = enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public InterstitialAdController(String id, String url, Activity context, String firstPosId, AdCloseListener adCloseListener) {
        // Only loadState is set here; container, listener, handler and settings come from init(),
        // which reload() runs before each request.
        super(TextUtils.isEmpty(id) ? AdConstants.DEFAULT_AD_ID : id, url, context, firstPosId, adCloseListener);
        this.loadState = new AtomicInteger(0);
    }

    public void init() {
        this.container = AdCacheManager.getInstance(this.activity);
        this.listener = PrefsManager.getInstance(this.activity);
        this.handler = new Handler(Looper.getMainLooper());
        // waiting and cached come from comparing adId with the BaseAdRequest type constants.
        this.status = StringCryptoUtil.findIndex(this.listener, this.url);
        this.waiting = this.adId.equals(BaseAdRequest.TYPE_WAITING);
        this.cached = this.adId.equals(BaseAdRequest.TYPE_CACHED);
        this.loadState = new AtomicInteger(0);
        this.clicked = false;
        this.preloadEnabled = SettingsHelper.getInstance().getBooleanFlag(this.listener, this.url, getAdId());
        // When the joined value is empty, pendingCommands keeps whatever it held before.
        if (this.preloadEnabled) {
            String joined = ConfigUtils.getJoinedValue(this.listener, this.url, getAdId());
            if (!TextUtils.isEmpty(joined)) {
                this.pendingCommands = splitTokens(joined);
            }
        }
    }

    @Override
    public void onResume() {
        this.enabled = true;
        reload(this.posId);
    }

    @Override
    public void onPause() {
        this.enabled = false;
        // Pausing still triggers a full reload and a new request; only enabled differs from
        // onResume.
        reload(this.posId);
    }

    private void reload(String posId) {
        // release() runs first so the old ad and any pending handler callbacks, including a
        // delayed retry, are dropped before init() replaces the handler.
        release();
        init();
        this.cancelled = false;
        this.loading = false;
        requestAd(posId);
    }

    private void requestAd(String posId) {
        if (TextUtils.isEmpty(posId)) {
            AdListenerHelper.notifyNoAd(this.adInfo, 100002, AdErrorCode.EMPTY_URL);
            return;
        }
        // posId is stored before the numeric check, so a fallback id tried here becomes the id the
        // next reload uses.
        this.posId = posId;
        long longPosId = ConfigUtils.parseLong(posId);
        // A position id that parses to 0 is reported as invalid (100007) and also logged as an
        // event.
        if (longPosId == 0L) {
            AdListenerHelper.notifyNoAd(this.adInfo, 100007, AdErrorCode.INVALID_POS_ID);
            reportEvent(this.listener, AdConstants.EVENT_INVALID_ID, getAdId());
            return;
        }
        KsScene scene = new KsScene.Builder(longPosId).build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            // No load manager means the SDK is unavailable, so the error goes to loadAd2 with no
            // fallback.
            loadAd2(22001000, AdErrorCode.SDK_NOT_INIT);
            return;
        }
        // The SDK error, an empty list and a null first ad all route to onLoadFailed with 130001,
        // so each of them can trigger a fallback.
        loadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                onLoadFailed(130001, AdErrorCode.LOAD_FAILED);
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if (CollectionUtils.isCollectionEmpty(list)) {
                    onLoadFailed(130001, AdErrorCode.LOAD_FAILED);
                    return;
                }
                // Only the first ad of the list is used.
                interstitialAd = list.get(0);
                if (interstitialAd == null) {
                    onLoadFailed(130001, AdErrorCode.LOAD_FAILED);
                    return;
                }
                // The listener is attached before showing, so interaction callbacks reach this
                // controller.
                interstitialAd.setAdInteractionListener(InterstitialAdController.this);
                // When the controller is not ready, the loaded ad stays stored for a later show().
                if (!isReady()) {
                    return;
                }
                show();
            }
        });
        // This is reported right after the asynchronous load is issued, before any callback
        // arrives.
        reportEvent(this.listener, AdConstants.EVENT_LOAD_START, getAdId());
    }

    // Falls back to the next configured position id when preloading is enabled.
    private synchronized void onLoadFailed(int code, String message) {
        // Synchronized, so concurrent failure callbacks take queue heads one at a time. Example:
        // with a queue of [a, b], the first failure requests a, the second requests b, and the
        // third reports through loadAd2 unless loadState is 2.
        if (!this.preloadEnabled) {
            if (this.loadState.get() != 2) {
                loadAd2(code, message);
            }
            return;
        }
        if (CollectionUtils.isCollectionEmpty(this.pendingCommands)) {
            if (this.loadState.get() != 2) {
                loadAd2(code, message);
            }
            return;
        }
        this.currentPosId = this.pendingCommands.remove(0);
        requestAd(this.currentPosId);
    }

    @Override
    public void show() {
        // Checks run in order (activity, loaded ad, cancelled flag), and each failure notifies
        // adInfo with its own code and returns.
        if (this.activity == null) {
            AdCallbackDispatcher.notifyNoAd(this.adInfo, 1000016, AdErrorCode.ACTIVITY_NULL);
            return;
        }
        if (this.interstitialAd == null) {
            AdCallbackDispatcher.notifyNoAd(this.adInfo, 1000012, AdErrorCode.AD_NOT_LOADED);
            return;
        }
        if (!this.cancelled) {
            AdCallbackDispatcher.notifyNoAd(this.adInfo, 1000011, AdErrorCode.AD_DISABLED);
            return;
        }
        // Sound and landscape are read from SettingsHelper for this url and ad id each time the ad
        // is shown.
        boolean videoSoundValue = SettingsHelper.getInstance().isEnabled(this.listener, this.url, getAdId());
        boolean showLandscapeValue = SettingsHelper.getInstance().isAllowed(this.listener, this.url, getAdId());
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(videoSoundValue)
                .showLandscape(showLandscapeValue)
                .build();
        this.interstitialAd.showInterstitialAd(this.activity, config);
        reportEvent(this.listener, AdConstants.EVENT_SHOW, getAdId());
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    @Override
    public void release() {
        // Passing null to removeCallbacksAndMessages clears every pending callback and message on
        // this handler.
        this.interstitialAd = null;
        if (this.handler != null) {
            try {
                this.handler.removeCallbacksAndMessages(null);
            } catch (Throwable e) {
                e.printStackTrace();
                AdCallbackDispatcher.notifyNoAd(this.adInfo, 100009, AdErrorCode.HANDLER_ERROR);
            }
        }
    }

    @Override
    public void onAdShow() {
        // Forwards to adInfo first, then records the show count and time in the cache container.
        if (this.adInfo != null) {
            this.adInfo.onAdShow();
        }
        ConfigUtils.recordShow(this.container, this.url, getAdId());
        ConfigUtils.saveShowTime(this.container, this.url, getAdId());
        reportEvent(this.listener, AdConstants.EVENT_ON_SHOW, getAdId());
    }

    @Override
    public void onAdClicked() {
        if (this.adInfo != null) {
            this.adInfo.onAdClick();
        }
        // adInfo hears every click, but the click is recorded and reported only once until init()
        // resets clicked.
        if (this.clicked) {
            return;
        }
        ConfigUtils.recordClick(this.container, this.url, getAdId());
        this.clicked = true;
        reportEvent(this.listener, AdConstants.EVENT_CLICK, getAdId());
    }

    @Override
    public void onPageDismiss() {
        if (this.adInfo != null) {
            this.adInfo.onAdClose();
        }
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayError(int code, int type) {
    }

    @Override
    public void setCallback(AdStateListener adStateListener) {
        this.callback = adStateListener;
    }

    @Override
    public void onShown() {
        boolean isCached = this.cached;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onSkippedAd() {
    }

    @Override
    public synchronized void onAdClosed2() {
        // Acts only when status is 1 and the ad is cached; if cancelled is already set, it shows
        // immediately.
        if (this.status != 1) {
            return;
        }
        if (!this.cached) {
            return;
        }
        if (this.cancelled) {
            showAd();
            return;
        }
        // Setting loadState to 2 suppresses error reports in onLoadFailed while the delayed retry
        // is pending.
        this.loadState.set(2);
        // The handler may be null if init() has not run yet.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        long timeoutMs = SettingsHelper.getInstance().getTimeout(this.listener, this.url, getAdId());
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    retryShow();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.notifyNoAd(adInfo, 100009, AdErrorCode.HANDLER_ERROR);
                }
            }
        }, timeoutMs);
    }

    private void retryShow() {
        // Re-checks cancelled after the delay; if it is still false, the failure is delivered with
        // LOAD_FAILED.
        if (this.cancelled) {
            showAd();
        } else {
            deliverAd(130001, AdErrorCode.LOAD_FAILED);
        }
    }

    private void showAd() {
        show();
    }
}
