/*
 * Loads a splash ad for a code id through the TTAdNative SDK and, when loading fails or times out,
 * tries the next id from a configured fallback list before reporting an error to the callback.
 * show and dismiss both go through startLoad, which cancels pending handler work and rebuilds
 * per-slot state in prepareSlot before loadAd sends the request. A successful load binds
 * interaction listeners that forward events to the callback and report them, and prepare puts the
 * view into screenSd. onAdClosed2 schedules a delayed timeout check and sets loadState to 2, which
 * stops onLoadError from reporting once the fallbacks are exhausted.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TtSplashAd extends BaseSplashAd implements InfoAdMarker {

    private boolean adClicked;
    /**
     * Reset to 0 by prepareSlot and set to 2 only by onAdClosed2; while it is 2, a failure with no
     * fallback left is dropped instead of notified.
     */
    private AtomicInteger loadState = new AtomicInteger(0);

    /**
     * Filled only when cacheEnabled is set and the joined config value is non-empty; onLoadError
     * consumes it from the front.
     */
    private List<String> pendingCodeIds;
    private boolean cacheEnabled;

    /**
     * Holds the view from the latest successful load; showSplash refuses to attach when it is
     * null.
     */
    private View mSplashView;
    private String currentCodeId;

    @Override
    public void showWithAnimation(boolean z) {
        this.animated = z;
    }

    @Override
    public void setEnabled(boolean z) {
        this.resumed = z;
    }

    /**
     * Runs before every startLoad-driven request, so the fallback list, click flag and load state
     * start fresh each time; fallback retries call loadAd directly and do not refill the list.
     */
    public void prepareSlot() {
        slotKey = AdCacheManager.getInstance(activity);
        adType = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        adStatus = StringCryptoUtil.findIndex(adType, url);
        String typeA = BaseAdRequest.SPLASH_TYPE_A;
        String typeB = BaseAdRequest.SPLASH_TYPE_B;
        // The placement is compared to the two splash type constants, and isReady later gates
        // onAdClosed2.
        matchesSplashType = TextUtils.equals(getPlacement(), typeA);
        isReady = TextUtils.equals(getPlacement(), typeB);
        loadState = new AtomicInteger(0);
        adClicked = false;
        cacheEnabled = SettingsHelper.getInstance().getBooleanFlag(adType, url, getPlacement());
        if (cacheEnabled) {
            String str = ConfigUtils.getJoinedValue(adType, url, getPlacement());
            if (!TextUtils.isEmpty(str)) {
                pendingCodeIds = splitTokens(str);
            }
        }
    }


    public TtSplashAd(String str, String str2, Activity activity, ViewGroup viewGroup, String str3, AdListener3 adListener3) {
        // 当 str 为空时使用 AdCacheStore.DEFAULT_CODE_ID 作为默认广告位 id
        super(TextUtils.isEmpty(str) ? AdCacheStore.DEFAULT_CODE_ID : str, str2, activity, viewGroup, str3, adListener3);

    }

    @Override
    public void show() {
        this.resumed = true;
        // 开始加载广告
        startLoad(slotId);
    }


    public void startLoad(String str) {
        // Drops any timeout runnable left by an earlier onAdClosed2 so it cannot fire against the
        // new load.
        markUnloaded();
        // 初始化广告位相关配置
        prepareSlot();
        // 设置超时回调标识
        this.timeoutCancelled = false;
        // 设置等待标识
        this.shouldWait = false;

        loadAd(str);
    }

    @Override
    public void dismiss() {
        this.resumed = false;
        // Dismissing marks the ad as not resumed but still starts a fresh load for the current
        // slot.
        startLoad(slotId);
    }

    @Override
    public void markUnloaded() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void loadAd(String str) {
        // 判断是否为空
        if (TextUtils.isEmpty(str)) {
            // 回调通知空slotId错误错误
            InterstitialAdListenerHelper.notifyNoAd(callback, 100002, AdErrorCode.EMPTY_SLOT);
            return;
        }
        // slotId follows the id being tried, so after a fallback a later show or dismiss restarts
        // from that fallback id.
        slotId = str;
        TTAdNative createAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // 获取屏幕尺寸
        int[] screenSize = DeviceInfoUtils.getScreenSizePixels(activity);
        int i = screenSize[0];
        int i2 = screenSize[1];
        // The template size is asked for in dp.
        float density = activity.getResources().getDisplayMetrics().density;
        // 加载广告（核心）
        createAdNative.loadSplashAd(new AdSlot.Builder().
                        // 设置广告位id
                        setCodeId(str).
                        // 期望模板广告view的size
                        setExpressViewAcceptedSize(i / density, i2 / density).
                        build(),
                new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        // The SDK error code and message are dropped; every failure path uses
                        // 110001 so onLoadError handles fallback the same way.
                        onLoadError(110001, AdErrorCode.LOAD_FAILED);
                    }

                    @Override
                    public void onTimeout() {
                        onLoadError(110001, AdErrorCode.LOAD_FAILED);
                    }

                    @Override
                    public synchronized void onSplashAdLoad(TTSplashAd tTSplashAd) {
                        if (tTSplashAd == null) {
                            onLoadError(110001, AdErrorCode.LOAD_FAILED);
                            return;
                        }
                        mSplashView = tTSplashAd.getSplashView();
                        if (mSplashView == null) {
                            onLoadError(110001, AdErrorCode.LOAD_FAILED);
                            return;
                        }
                        // 注册广告交互监听器，开发者可以在该回调中获取广告的展示、点击和跳过事件。
                        bindSplashListeners(tTSplashAd);

                        // 代表广告数据请求成功
                        InterstitialAdListenerHelper.notifyAdLoaded(callback);

                        // When tryShow returns false, the view stays in mSplashView but is not
                        // attached here.
                        if (!tryShow()) {
                            return;
                        }
                        // 广告数据准备完毕，请尽快调用展示广告接口，不要等到广告过期后在展示广告...
                        prepare();
                    }
                }, 3000);
        // Reported as soon as the request is issued, so every fallback attempt adds another load
        // event.
        reportEvent(adType, AdCacheStore.EVENT_LOAD, getPlacement());
    }

    @Override
    public void prepare() {
        showSplash(screenSd);
    }

    /**
     * With cacheEnabled and pending ids [b, c], the first failure loads b, the second loads c, and
     * the third finds the list empty and notifies the error unless loadState is 2; with caching
     * off the error is notified at once.
     */
    private synchronized void onLoadError(int i, String str) {
        if (!cacheEnabled) {
            if (loadState.get() != 2) {
                notifyError(i, str);
                return;
            }
            return;
        }
        if (CollectionUtils.isCollectionEmpty(pendingCodeIds)) {
            if (loadState.get() != 2) {
                notifyError(i, str);
                return;
            }
            return;
        }
        // remove(0) consumes the id, so each fallback is tried at most once per startLoad.
        currentCodeId = pendingCodeIds.remove(0);
        loadAd(currentCodeId);
    }

    public void showSplash(ViewGroup screenSd) {
        if (screenSd == null) {
            AdCallbackDispatcher.notifyNoAd(callback, 110004, AdErrorCode.CONTAINER_NULL);
            return;
        }
        if (mSplashView == null) {
            AdCallbackDispatcher.notifyNoAd(callback, 110005, AdErrorCode.VIEW_NULL);
            return;
        }
        // Clearing the container first leaves the splash view as its only child.
        ViewGroupUtils.clearViews(screenSd);
        screenSd.addView(this.mSplashView);
        // 发送日志
        reportEvent(adType, AdCacheStore.EVENT_SHOW_SPLASH, getPlacement());
    }

    @Override
    public String getPlacement() {
        return codeId;
    }


    private void bindSplashListeners(TTSplashAd tTSplashAd) {
        tTSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                                    @Override // com.bytedance.sdk.openadsdk.TTSplashAd.AdInteractionListener
                                                    public void onAdShow(View view, int i) {
                                                        if (callback != null) {
                                                            callback.onAdShow();
                                                        }
                                                        // Show bookkeeping runs even when there is no
                                                        // callback.
                                                        ConfigUtils.recordShow(slotKey, url, getPlacement());
                                                        ConfigUtils.isLoaded(slotKey, url, getPlacement());
                                                        reportEvent(adType, AdCacheStore.EVENT_SHOW, getPlacement());
                                                    }

                                                    @Override // com.bytedance.sdk.openadsdk.TTSplashAd.AdInteractionListener
                                                    public void onAdClicked(View view, int i) {
                                                        if (callback != null) {
                                                            callback.onAdClick();
                                                        }
                                                        // The callback sees every click, but the click is
                                                        // recorded and reported only once per load, because
                                                        // prepareSlot resets adClicked.
                                                        if (adClicked) {
                                                            return;
                                                        }
                                                        ConfigUtils.recordClick(slotKey, url, getPlacement());
                                                        adClicked = true;
                                                        reportEvent(adType, AdCacheStore.EVENT_CLICK, getPlacement());
                                                    }

                                                    @Override // com.bytedance.sdk.openadsdk.TTSplashAd.AdInteractionListener
                                                    public void onAdSkip() {
                                                        if (callback != null) {
                                                            callback.onAdSkip();
                                                        }
                                                        reportEvent(adType, AdCacheStore.EVENT_SKIP, getPlacement());
                                                    }

                                                    @Override // com.bytedance.sdk.openadsdk.TTSplashAd.AdInteractionListener
                                                    public void onAdTimeOver() {
                                                        if (callback != null) {
                                                            callback.onAdTimeOver();
                                                        }
                                                        reportEvent(adType, AdCacheStore.EVENT_TIME_OVER, getPlacement());
                                                    }
                                                }
        );
        // 当前广告的下载方式是否是app下载
        boolean interactionType = tTSplashAd.getInteractionType() == 4;
        if (!interactionType) {
            return;
        }
        tTSplashAd.setDownloadListener(new AdDownloadListener());
    }

    @Override
    public void setStateListener(AdStateListener adStateListener) {
        stateListener = adStateListener;
    }

    @Override
    public void onShown() {
        if (isReady) {

        }
    }

    @Override
    public synchronized void onAdClosed2() {
        if (adStatus != 1) {
            return;
        }
        if (!isReady) {
            return;
        }
        this.resumed = true;
        if (this.timeoutCancelled) {
            prepare();
            return;
        }
        // Once this is 2, running out of fallbacks no longer notifies an error, for this load or
        // any retry the timeout triggers.
        this.loadState.set(2);
        if (this.handler == null) {
            // The handler can still be null if prepareSlot has not run yet.
            this.handler = new Handler(Looper.getMainLooper());
        }
        // 获取到配置参数中的超时时间
        long timeout = SettingsHelper.getInstance().getTimeout(adType, url, getPlacement());
        // 延时执行超时检测
        this.handler.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         try {
                                             onTimeoutExpired();
                                         } catch (Exception e) {
                                             e.printStackTrace();
                                             // Any exception thrown by the timeout check is
                                             // reported as no-ad code 100009.
                                             AdCallbackDispatcher.notifyNoAd(callback, 100009, AdErrorCode.EXCEPTION);
                                         }
                                     }
                                 },
                timeout
        );
    }

    /**
     * If timeoutCancelled became true during the delay the ad is shown; otherwise the timeout
     * counts as a load failure, which tries the next fallback id or stays silent because loadState
     * is 2.
     */
    private void onTimeoutExpired() {
        if (this.timeoutCancelled) {
            prepare();
            return;
        }
        this.resumed = true;
        onLoadError(110001, AdErrorCode.LOAD_FAILED);
    }

}
