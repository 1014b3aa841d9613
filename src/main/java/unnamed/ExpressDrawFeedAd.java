/*
 * Loads one express draw-feed video ad through TTAdSdk for a code id, renders it and adds its view
 * to a container once the base class reports it ready. show and dismiss set a visibility flag and
 * restart loading through startLoad. startLoad destroys the previous ad, rebuilds per-load
 * settings in loadAd, then sends the request. The SDK load callback installs a video listener,
 * applies the interrupt setting and renders. This object receives the render and interaction
 * callbacks, and a successful render leads to prepare and attachTo. Load and render failures go
 * through handleError, which in batch mode retries with the next stored code id before reporting.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ExpressDrawFeedAd extends ExpressAdBase implements TTNativeExpressAd.ExpressAdInteractionListener, DrawVideoAdController {
    private TTNativeExpressAd expressAd;
    private float width;
    private float height;
    /**
     * Set on the first video start so the play notification is sent only once.
     */
    private boolean videoStartReported;
    /**
     * Read from settings in loadAd and applied to each loaded ad before it renders.
     */
    private boolean canInterruptVideo;
    /**
     * Taken from a settings flag in loadAd; when true, failures consume pendingUrls before an
     * error is reported.
     */
    private boolean isBatchMode;
    /**
     * Code ids split from a stored value in loadAd and used front first by handleError; kept from
     * before when that stored value is empty.
     */
    private List<String> pendingUrls;
    private String currentUrl;

    public ExpressDrawFeedAd(String adId, String locationId, Activity activity, ViewGroup container, String userId, VideoAdListener listener) {
        // An empty ad id is replaced by the default placement before the base class stores it.
        super(TextUtils.isEmpty(adId) ? AdConstants.DEFAULT_PLACEMENT : adId, locationId, activity, container, userId, listener);
        // The screen size becomes the accepted express view size; if reading it throws, width and
        // height stay at their default of 0.
        try {
            this.width = ScreenUtils.getWidth((Context) this.activity);
            this.height = ScreenUtils.getHeight(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener2(AdStateListener cb) {
        this.callback = cb;
    }

    @Override
    public void onRelease() {
        release();
    }

    @Override
    public synchronized void tryShow() {
        enqueueShow(this);
    }

    @Override
    public void showView(boolean showAnimation) {
        this.adHidden = showAnimation;
    }

    @Override
    public void dismissView(boolean dismissAnimation) {
        this.adVisible = dismissAnimation;
    }

    @Override
    public void show() {
        // Sets the flag and then runs a full reload with the stored code id, so every show call
        // sends a new request.
        this.adVisible = true;
        startLoad(codeId);
    }

    @Override
    public void dismiss() {
        this.adVisible = false;
        startLoad(codeId);
    }

    @Override
    public void prepare() {
        // Uses the container held by the base class, which is the same one attachTo checks for
        // null.
        attachTo(expressContainer);
    }

    public void startLoad(String codeId) {
        // Order matters: the old ad and the old handler's pending messages are cleared before
        // loadAd replaces the handler and resets per-load state, and only then is the request
        // sent.
        markUnloaded();
        loadAd();
        isInitialized = false;
        isDestroyed = false;
        requestAd(codeId);
    }

    private void requestAd(String str) {
        // The request always uses the screen size measured in the constructor.
        requestFeedAd(str, width, height);
    }

    public void requestFeedAd(String str, float expectExpressWidth, float expectExpressHeight) {
        // An empty code id is reported with 100002 and no request is made.
        if (TextUtils.isEmpty(str)) {
            AdCallbackDispatcher.dispatchError(adListener, 100002, AdErrorCode.INVALID_CODE_ID);
            return;
        }
        // Stored so show and dismiss reload the same id; a batch retry overwrites it with the id
        // being retried.
        this.codeId = str;
        // Asks for exactly one ad sized to the accepted express size.
        AdSlot build = new AdSlot.Builder()
                .setCodeId(str)
                .setExpressViewAcceptedSize(expectExpressWidth, expectExpressHeight)
                .setAdCount(1).build();
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative createAdNative = adManager.createAdNative(this.activity);
        TTAdNative.NativeExpressAdListener mTTAdNative = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String str) {
                // The SDK's code and message are dropped, and every load error becomes 170001; it
                // goes through handleError so batch mode can retry.
                handleError(170001, AdErrorCode.LOAD_FAILED);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is reported directly, without the batch retry.
                if (CollectionUtils.isCollectionEmpty(ads)) {
                    AdCallbackDispatcher.dispatchError(adListener, 1000018, AdErrorCode.NO_AD);
                    return;
                }
                expressAd = ads.get(0);
                if (expressAd == null) {
                    AdCallbackDispatcher.dispatchError(adListener, 1000019, AdErrorCode.NULL_AD);
                    return;
                }
                expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    // Belongs to the listener created for this ad, so a video error is reported
                    // once per loaded ad even if the SDK repeats it.
                    boolean errorReported;

                    @Override
                    public void onVideoAdStartPlay() {
                        onVideoStarted();
                        // The start event is reported on every start, while the play notification
                        // is sent only the first time.
                        reportEvent(eventKey, AdConstants.VIDEO_START, getAdId());
                    }

                    @Override
                    public void onVideoLoad() {
                    }

                    @Override
                    public synchronized void onVideoError(int i, int i1) {
                        if (errorReported) {
                            return;
                        }
                        errorReported = true;
                        AdCallbackNotifier.notifyVideoError(adListener);
                    }

                    @Override
                    public void onVideoAdContinuePlay() {
                    }

                    @Override
                    public void onVideoAdPaused() {
                        AdCallbackNotifier.notifyVideoPause(adListener);
                        reportEvent(eventKey, AdConstants.VIDEO_PAUSE, getAdId());
                    }

                    @Override
                    public void onVideoAdComplete() {
                        AdCallbackNotifier.notifyVideoComplete(adListener);
                        reportEvent(eventKey, AdConstants.VIDEO_COMPLETE, getAdId());
                    }

                    @Override
                    public void onClickRetry() {
                        reportEvent(eventKey, AdConstants.VIDEO_CLICK_RETRY, getAdId());
                    }

                    @Override
                    public void onProgressUpdate(long l, long l1) {
                    }
                });

                expressAd.setCanInterruptVideoPlay(canInterruptVideo);
                // Show, click and render callbacks for this ad come back to this object.
                expressAd.setExpressInteractionListener(ExpressDrawFeedAd.this);
                expressAd.render();
            }
        };
        createAdNative.loadExpressDrawFeedAd(build, mTTAdNative);
        // Sent right after the asynchronous load is issued, usually before its callback arrives.
        reportEvent(eventKey, AdConstants.REQUEST_START, getAdId());
    }

    @Override
    public void onAdClicked(View view, int i) {
        // Every click is forwarded, but the daily count and click event are recorded only for the
        // first click after loadAd resets isClicked.
        AdCallbackDispatcher.dispatchClick(adListener);
        if (isClicked) return;
        AdStatsUtils.incrementDailyCount(adConfig, slotKey, getAdId());
        isClicked = true;
        reportEvent(eventKey, AdConstants.AD_CLICK, getAdId());
    }

    @Override
    public void onAdShow(View view, int i) {
        if (adListener != null) {
            adListener.onAdShow();
        }
        // The show count and time are recorded on every show callback.
        AdStatsUtils.incrementCount(adConfig, slotKey, getAdId());
        AdStatsUtils.recordTime(adConfig, slotKey, getAdId());
        reportEvent(eventKey, AdConstants.AD_SHOW, getAdId());
    }

    @Override
    public void onRenderFail(View view, String str, int i) {
        // A render failure is treated like a load failure, so batch mode can retry with the next
        // code id.
        handleError(170001, AdErrorCode.LOAD_FAILED);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // With auto render, the base class is always notified; otherwise it is notified unless
        // renderMode is 1, for example renderMode 1 with auto render off skips notifyRendered but
        // still reaches the isReady check.
        if (isAutoRender) {
            notifyRendered(this);
        } else {
            if (renderMode != 1) {
                notifyRendered(this);
            }
        }

        // The view is attached only when the base class reports this ad ready.
        if (!isReady(this)) {
            return;
        }

        prepare();
    }

    public void attachTo(ViewGroup container) {
        // Checks the stored container but adds the view to the argument; prepare passes the same
        // one.
        if (this.expressContainer == null) {
            AdCallbackDispatcher.dispatchError(adListener, 1000014, AdErrorCode.CONTAINER_NULL);
            return;
        }
        if (expressAd == null) {
            AdCallbackDispatcher.dispatchError(adListener, 1000012, AdErrorCode.AD_NOT_LOADED);
            return;
        }
        if (!isInitialized) {
            AdCallbackDispatcher.dispatchError(adListener, 1000011, AdErrorCode.NOT_INITIALIZED);
            return;
        }
        View expressView = expressAd.getExpressAdView();
        if (expressView == null) {
            AdCallbackDispatcher.dispatchError(adListener, 1000015, AdErrorCode.VIEW_NULL);
            return;
        }
        // Same settings lookup that sets isBatchMode in loadAd; when true, the container is
        // emptied before the new view is added.
        if (SettingsHelper.getInstance().getBooleanFlag(eventKey, slotKey, getAdId())) {
            ViewUtils.clearViews(container);
        }
        container.addView(expressView);
        reportEvent(eventKey, AdConstants.ATTACH, getAdId());
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public void markUnloaded() {
        try {
            // Throwables from destroy or handler cleanup are caught and printed so startLoad still
            // goes on to load and request.
            if (expressAd != null) {
                this.expressAd.destroy();
            }
            if (mainHandler != null) {
                // A null token removes every pending callback and message on this handler.
                mainHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onVideoStarted() {
        if (videoStartReported) {
            return;
        }
        videoStartReported = true;
        AdCallbackNotifier.notifyVideoPlay(adListener);
    }

    // In batch mode, tries the next pending code id before reporting the error.
    private synchronized void handleError(int errorCode, String errorMessage) {
        // Outside batch mode the error is dropped when loadState is 2; otherwise it is reported.
        if (!isBatchMode) {
            if (loadState.get() == 2) {
                return;
            }
            notifyError(errorCode, errorMessage);
        } else {
            // In batch mode with no ids left, the same rule applies before reporting.
            if (CollectionUtils.isCollectionEmpty(pendingUrls)) {
                if (loadState.get() == 2) {
                    return;
                }
                notifyError(errorCode, errorMessage);
                return;
            }
            // Takes the front id and requests it; with pendingUrls [a, b], the first failure
            // requests a, the second b, and the third reports the error.
            currentUrl = pendingUrls.remove(0);
            requestAd(currentUrl);
        }
    }

    public void loadAd() {
        // Runs on every startLoad, so stores, handler and flags reflect the settings at the time
        // of each load.
        adConfig = KeyValueStore.getInstance(activity);
        eventKey = PrefsManager.getInstance(activity);
        mainHandler = new Handler(Looper.getMainLooper());
        renderMode = StringCryptoUtil.findIndex(eventKey, slotKey);
        String autoRenderType = BaseAdRequest.AUTO_RENDER_TYPE;
        String sameCodeType = BaseAdRequest.SAME_CODE_TYPE;
        // Auto render and same-code modes are chosen only by the ad id matching these constants
        // exactly.
        this.isAutoRender = TextUtils.equals(getAdId(), autoRenderType);
        this.isSameCodeId = TextUtils.equals(getAdId(), sameCodeType);
        this.canInterruptVideo = SettingsHelper.getInstance().isEnabled(eventKey, slotKey, getAdId());
        // A fresh counter each load, so the value 2 that silences errors in handleError never
        // carries over from an earlier load.
        this.loadState = new AtomicInteger(0);
        this.isClicked = false;
        this.isBatchMode = SettingsHelper.getInstance().getBooleanFlag(eventKey, slotKey, getAdId());
        if (this.isBatchMode) {
            String config = AdStatsUtils.getStoredValue(eventKey, slotKey, getAdId());
            // An empty stored value leaves pendingUrls as it was.
            if (!TextUtils.isEmpty(config)) {
                this.pendingUrls = splitTokens(config);
            }
        }
    }
}
