/*
 * Drives a Baidu interstitial ad through load, show, click and close, reporting each step through
 * putConfig and the callback helpers. reloadWithId releases the old ad, then loadAd reads settings
 * and an optional list of fallback IDs, and requestAd creates the SDK ad with this object as its
 * listener. SDK callbacks come back here: a ready ad is shown, and a failure moves to the next
 * pending ID or is passed to loadAd2. onAdClosed2 sets loadState to 2 and posts a delayed
 * retryLoad on the main-thread handler, and release cancels anything still posted.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BaiduInterstitialAdapter extends AdRequest2 implements InterstitialAdListener, AdLifecycle, AdStateListener {
    // 广告对象
    private InterstitialAd interstitialAd;

    // 是否启用多ID轮询
    private boolean cacheEnabled;
    // 待尝试的ID列表
    private List<String> pendingAdIds;
    // 当前正在请求的ID
    private String currentAdId;
    // 请求状态
    private AtomicInteger loadState = new AtomicInteger(0);
    // 是否已上报点击统计
    private boolean clicked;

    @Override
    public void setCacheEnabled(boolean enabled) {
        this.closeOnLoad = enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.ready = enabled;
    }

    public BaiduInterstitialAdapter(String cacheKey, String adId, Activity activity, String url,
                                         AdCloseListener closeListener) {
        // An empty cacheKey falls back to AdConstants.DEFAULT_PLACEMENT_ID before it reaches the
        // superclass.
        super(TextUtils.isEmpty(cacheKey) ? AdConstants.DEFAULT_PLACEMENT_ID : cacheKey, adId, activity, url, closeListener);
    }

    /**
     * 初始化请求所需的状态与配置
     */
    public void loadAd() {
        // This must run before requestAd, because requestAd and the callbacks read waitTimeout,
        // currentView and handler.
        currentView = AdCacheManager.getInstance(activity);
        waitTimeout = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        // 根据URL查找配置索引
        strategyType = StringCryptoUtil.findIndex(waitTimeout, url);
        String adForTopOn = BaseAdRequest.DEFAULT_PLACEMENT_ID;
        String adForTopOnWithShow = BaseAdRequest.ALT_PLACEMENT_ID;
        waiting = TextUtils.equals(getPlacementId(), adForTopOn);
        showAfterLoad = TextUtils.equals(getPlacementId(), adForTopOnWithShow);
        // 初始化加载状态
        loadState = new AtomicInteger(0);
        clicked = false;

        // 获取多ID配置
        cacheEnabled = SettingsHelper.getInstance().getBooleanFlag(waitTimeout, url, getPlacementId());
        // pendingAdIds is only filled when the joined value is non-empty, and reportError later
        // takes IDs from its front.
        if (cacheEnabled) {
            String adIdSet = ConfigUtils.getJoinedValue(waitTimeout, url, getPlacementId());
            if (!TextUtils.isEmpty(adIdSet)) {
                pendingAdIds = splitTokens(adIdSet);
            }
        }
    }

    @Override
    public void markReadyAndLoad() {
        ready = true;
        reloadWithId(adId2);
    }

    @Override
    public void markNotReadyAndLoad() {
        ready = false;
        reloadWithId(adId2);
    }

    /**
     * 重新加载广告
     * @param adId 广告ID
     */
    private void reloadWithId(String adId) {
        // Release comes first so the old SDK ad is destroyed and any delayed retry posted by
        // onAdClosed2 is cancelled before new state is built.
        release();

        loadAd();

        destroyed = false;
        loading = false;
        requestAd(adId);
    }

    private void requestAd(String adId) {
        // When the ID is empty, no SDK object is created and no load-start event is recorded.
        if (TextUtils.isEmpty(adId)) {
            AdListenerHelper.notifyNoAd(adInfo, 100002, AdErrorCode.EMPTY_AD_ID);
            return;
        }

        // The ID is stored so that markReadyAndLoad and markNotReadyAndLoad can reload the same ID
        // later.
        this.adId2 = adId;

        interstitialAd = new InterstitialAd(activity, adId);

        interstitialAd.setListener(this);
        interstitialAd.loadAd();

        putConfig(waitTimeout, AdConstants.EVENT_LOAD_START, getPlacementId());
    }

    @Override
    public void showAd() {
        // Code 1000012 means nothing was requested or the ad was released, and 1000011 means the
        // SDK still reports the ad as not ready.
        if (interstitialAd == null) {
            AdCallbackDispatcher.dispatchError(adInfo, 1000012, AdErrorCode.AD_NOT_LOADED);
            return;
        }
        if (!interstitialAd.isAdReady()) {
            AdCallbackDispatcher.dispatchError(adInfo, 1000011, AdErrorCode.AD_NOT_READY);
            return;
        }

        interstitialAd.showAd();

        putConfig(waitTimeout, AdConstants.EVENT_SHOW, getPlacementId());
    }

    @Override
    public String getPlacementId() {
        return adId;
    }

    @Override
    public void release() {
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁广告，释放资源
     */
    private void destroyAd() {
        if (interstitialAd == null) return;// 空检查
        try {
            interstitialAd.destroy();
        } catch (Throwable e) {// 捕获销毁异常
            e.printStackTrace();// 打印异常信息
        }
    }

    /**
     * 广告加载就绪回调
     */
    @Override
    public void onAdReady() {
        // When not ready, the loaded ad is kept so a later showAd call can display it.
        if (!isReady()) return;
        showAd();// 显示广告
    }

    @Override
    public void onAdPresent() {
        if (adInfo != null) {
            adInfo.onAdShow();
        }

        // 上报展示次数
        ConfigUtils.incrementCount(currentView, url, getPlacementId());
        // 记录展示时间
        ConfigUtils.recordTime(currentView, url, getPlacementId());

        putConfig(waitTimeout, AdConstants.EVENT_PRESENT, getPlacementId());
    }

    /**
     * 广告发生点击事件
     */
    @Override
    public void onAdClick(InterstitialAd ad) {
        if (adInfo != null) {
            adInfo.onAdClick();
        }

        // adInfo hears about every click, but the daily count, the destroy check and the click
        // event happen only once per load, because loadAd resets clicked.
        if (clicked) return;
        ConfigUtils.incrementDailyCount(currentView, url, getPlacementId());
        clicked = true;
        scheduleRetryCheck();

        putConfig(waitTimeout, AdConstants.EVENT_CLICK, getPlacementId());
    }

    /**
     * 广告被关闭时回调
     */
    @Override
    public void onAdDismissed() {
        if (adInfo != null) {
            adInfo.onAdClose();
        }
    }

    /**
     * 广告加载失败回调
     */
    @Override
    public void onAdFailed(String s) {
        // The SDK's message is not used, and every failure is reported as 130001 with LOAD_FAILED.
        reportError(130001, AdErrorCode.LOAD_FAILED);
    }

    /**
     * 广告错误处理（多ID轮询逻辑）
     * @param code 错误码
     * @param message 错误描述
     */
    private synchronized void reportError(int code, String message) {
        // When loadState is 2, a delayed retry from onAdClosed2 is pending, so the failure is not
        // passed to loadAd2.
        if (!cacheEnabled) {
            // 单ID模式：状态不为2时交由父类处理
            if (loadState.get() != 2) {
                loadAd2(code, message);
            }
            return;
        }

        // 多ID模式：没有更多ID可尝试时结束
        if (CollectionUtils.isCollectionEmpty(pendingAdIds)) {
            if (loadState.get() != 2) {
                loadAd2(code, message);
            }
            return;
        }

        // 取下一个ID请求
        currentAdId = pendingAdIds.remove(0);
        requestAd(currentAdId);
    }

    private void scheduleRetryCheck() {
        // The shown ad is destroyed only when the settings allow it for this URL and placement.
        if (!SettingsHelper.getInstance().isAllowed(waitTimeout, url, getPlacementId())) return;
        destroyAd();// 销毁已展示的广告
    }

    @Override
    public void setAdListener(AdStateListener adListener) {
        this.callback = adListener;
    }

    @Override
    public void onShown() {
        if (showAfterLoad) {
        }
    }

    @Override
    public synchronized void onAdClosed2() {
        // Only strategy type 1 with showAfterLoad set goes on. If destroyed is already set, the ad
        // is shown at once with no delay.
        if (strategyType != 1) return;
        if (!showAfterLoad) return;// 加载后是否展示标志
        if (destroyed) {
            showAd();// 显示广告
            return;
        }
        // 状态置为2
        loadState.set(2);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        long delayTime = SettingsHelper.getInstance().getTimeout(waitTimeout, url, getPlacementId());
        // The delay comes from getTimeout. Any exception in the retry is caught and reported as
        // 100009 instead of escaping the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    retryLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.dispatchError(adInfo, 100009, AdErrorCode.RETRY_FAILED);
                }
            }
        }, delayTime);
    }

    private void retryLoad() {
        if (destroyed) {
            showAd();
            return;
        }
        // ready is set before deliverAd so the load after a close is treated as ready, then 130001
        // with LOAD_FAILED is delivered.
        ready = true;
        deliverAd(130001, AdErrorCode.LOAD_FAILED);
    }
}
