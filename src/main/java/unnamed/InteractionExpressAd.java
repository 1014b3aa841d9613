/*
 * Loads an interaction express ad through TTAdSdk, renders it, and shows it once rendering
 * succeeds and isReady allows. Each load first runs destroyAd and setupAd to reset state, then
 * loadByCodeId requests one ad, and this object receives its render, show and click callbacks.
 * Load or render failures work through a list of fallback code ids read from settings before
 * handing off to loadAd2. When onAdClosed2 arrives before the ad is ready, a delayed task on the
 * main-thread handler either shows the ad or reports failure.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class InteractionExpressAd extends AdRequest2
        implements TTNativeExpressAd.ExpressAdInteractionListener, AdLifecycle, AdStateListener {

    /**
     * Holds 0 after setupAd. onAdClosed2 sets it to 2 while a delayed retry is pending, and
     * handleError skips loadAd2 in that state.
     */
    private AtomicInteger loadState = new AtomicInteger(0);

    private TTNativeExpressAd expressAd;

    private int expressHeight;

    private int expressWidth;

    // Fallback code ids tried one after another when a load fails
    private List<String> pendingCodeIds;

    /**
     * Read from a settings flag on each setupAd. When it is false, handleError ignores the
     * fallback list.
     */
    private boolean cacheEnabled;

    private String currentCodeId;

    @Override
    public void setAutoRender(boolean autoRender) {
        this.autoRender = autoRender;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.loadFinished = enabled;
    }

    private boolean adClicked;

    public InteractionExpressAd(String adId, String adName, Activity activity,
                                String adTag, AdCloseListener adCloseListener) {
        super(TextUtils.isEmpty(adId) ? AdConstants.DEFAULT_CODE_ID : adId, adName, activity, adTag, adCloseListener);
    }

    /**
     * Runs on every loadAdWithSize, so the flags, click dedupe and loadState start fresh for each
     * load. Fallback loads from handleError call loadByCodeId directly, so they keep consuming the
     * same list.
     */
    public void setupAd() {
        this.adConfig = AdCacheManager.getInstance(activity);
        this.statsKey = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        status = StringCryptoUtil.findIndex(this.statsKey, configKey);
        String waitType = BaseAdRequest.WAIT_TYPE;
        String showType = BaseAdRequest.SHOW_TYPE;
        waiting = TextUtils.equals(getCodeId(), waitType);
        shouldShow = TextUtils.equals(getCodeId(), showType);
        loadState = new AtomicInteger(0);
        adClicked = false;
        this.cacheEnabled = SettingsHelper.getInstance().getBooleanFlag(statsKey, configKey, getCodeId());
        // The fallback list is only rebuilt when the flag is on and the joined setting is
        // non-empty.
        if (cacheEnabled) {
            String joinedValue = ConfigUtils.getJoinedValue(statsKey, configKey, getCodeId());
            if (!TextUtils.isEmpty(joinedValue)) {
                pendingCodeIds = splitTokens(joinedValue);
            }
        }
    }

    @Override
    public void loadWithDefaultSize() {
        loadFinished = true;
        int defHeight = 300;
        int defWidth = 300;
        expressWidth = defWidth;
        expressHeight = defHeight;
        loadAdWithSize(loadedCodeId, defWidth, defHeight);
    }

    @Override
    public void reloadWithDefaultSize() {
        loadFinished = false;
        int defHeight = 300;
        int defWidth = 300;
        expressWidth = defWidth;
        expressHeight = defHeight;
        loadAdWithSize(loadedCodeId, defWidth, defHeight);
    }

    /**
     * Order matters here. destroyAd releases the previous ad and cancels pending handler tasks,
     * including a delayed retry, before setupAd resets state.
     */
    public void loadAdWithSize(String codeId, int width, int height) {
        destroyAd();
        setupAd();
        adReady = false;
        loading = false;
        loadByCodeId(codeId);
    }

    /**
     * An empty code id is reported as no-ad and no request is made. The SDK call is asynchronous,
     * so the load-start event is reported right after issuing it, before any callback.
     */
    private void loadByCodeId(String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            AdListenerHelper.notifyNoAd(adInfo, 100002, AdErrorCode.CODE_ID_EMPTY);
            return;
        }
        this.loadedCodeId = codeId;
        TTAdNative createAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(expressWidth,
                        expressHeight)
                .setAdCount(1).build();
        createAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String message) {
                // Load errors take the same fallback path as render failures.
                handleError(130001, AdErrorCode.RENDER_FAILED);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (CollectionUtils.isCollectionEmpty(list)) {
                    // 广告返回为空
                    AdCallbackDispatcher.notifyError(adInfo, 100001, AdErrorCode.NO_ADS);
                    return;
                }
                // Stays false until onRenderSuccess. render() leads to either that callback or
                // onRenderFail.
                adReady = false;
                expressAd = list.get(0);
                if (expressAd == null) {
                    // 返回广告为空
                    AdCallbackDispatcher.notifyError(adInfo, 100910, AdErrorCode.AD_NULL);
                    return;
                }
                expressAd.setExpressInteractionListener(InteractionExpressAd.this);
                expressAd.render();
                // Only an ad whose interaction type equals 4 gets a download listener.
                boolean isDownload = expressAd.getInteractionType() == 4;
                if (!isDownload) {
                    return;
                }
                expressAd.setDownloadListener(new AdDownloadListener());
            }
        });
        reportEvent(statsKey, AdConstants.EVENT_LOAD_START, getCodeId());
    }

    @Override
    public void showAd() {
        // A missing ad and an unrendered ad are reported with different codes.
        if (expressAd == null) {
            AdCallbackDispatcher.notifyError(adInfo, 1000012, AdErrorCode.AD_NOT_LOADED);
            return;
        }
        if (!adReady) {
            // 广告未准备好
            AdCallbackDispatcher.notifyError(adInfo, 1000011, AdErrorCode.AD_NOT_READY);
            return;
        }
        expressAd.showInteractionExpressAd(activity);
        reportEvent(statsKey, AdConstants.EVENT_SHOW_REQUEST, getCodeId());
    }

    @Override
    public String getCodeId() {
        return this.adId;
    }

    @Override
    public void destroyAd() {
        try {
            if (expressAd != null) {
                this.expressAd.destroy();
            }
            Handler mainHandler = this.handler;
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(View view, int i) {
        if (adInfo != null) {
            adInfo.onAdClick();
        }
        if (this.adClicked) {
            return;
        }
        ConfigUtils.incrementDailyCount(adConfig, configKey, getCodeId());
        adClicked = true;
        reportEvent(statsKey, AdConstants.EVENT_CLICK, getCodeId());
    }

    @Override
    public void onAdShow(View view, int i) {
        if (adInfo != null) {
            adInfo.onAdShow();
        }
        ConfigUtils.incrementCount(adConfig, configKey, getCodeId());
        ConfigUtils.recordTime(adConfig, configKey, getCodeId());
        reportEvent(statsKey, AdConstants.EVENT_SHOWN, getCodeId());
    }

    @Override
    public void onRenderFail(View view, String message, int i) {
        handleError(130001, AdErrorCode.RENDER_FAILED);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // adReady must be set before this check, because showAd rejects an ad that is not ready.
        adReady = true;
        if (!isReady()) {
            return;
        }
        showAd();
    }

    /**
     * Example with fallbacks [a, b]: the first failure loads a, the second loads b, and the third
     * calls loadAd2 unless loadState is 2.
     */
    private synchronized void handleError(int code, String message) {
        if (!cacheEnabled) {
            if (loadState.get() != 2) {
                loadAd2(code, message);
            }
            return;
        }
        if (CollectionUtils.isCollectionEmpty(pendingCodeIds)) {
            if (loadState.get() != 2) {
                loadAd2(code,
                        message);
            }
            return;
        }
        loadByCodeId(currentCodeId = pendingCodeIds.remove(0));
    }

    @Override
    public void setInteractionCallback(AdStateListener adStateListener) {
        this.callback = adStateListener;
    }

    @Override
    public void onShown() {
        boolean showEnabled = this.shouldShow;
    }

    @Override
    public synchronized void onAdClosed2() {
        // Acts only when status is 1 and shouldShow is set. A ready ad is shown at once; otherwise
        // loadState becomes 2 and retryLoad runs after the settings timeout.
        if (status != 1) {
            return;
        }
        if (!shouldShow) {
            return;
        }
        if (adReady) {
            showAd();
            return;
        }
        this.loadState.set(2);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The task is posted on the main looper handler, which destroyAd clears, so a new load
        // cancels a pending retry.
        long timeout = SettingsHelper.getInstance().getTimeout(statsKey, configKey, getCodeId());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    retryLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.notifyError(adInfo,
                            100009, AdErrorCode.EXCEPTION);
                }
            }
        }, timeout);
    }

    private void retryLoad() {
        // Runs after the timeout. It shows the ad if rendering finished meanwhile; otherwise it
        // marks loading finished and reports failure.
        if (adReady) {
            showAd();
            return;
        }
        loadFinished = true;
        notifyLoadFailed(130001, AdErrorCode.RENDER_FAILED);
    }

}
