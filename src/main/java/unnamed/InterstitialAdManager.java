/*
 * Wraps an AdMob InterstitialAd. load() and reload() clear pending handler callbacks, re-read
 * settings through initialize(), then create a new InterstitialAd, attach a listener and request
 * it. A failed load either requests the next ad unit from a configured queue or is passed to
 * loadAd2. onAdLoaded shows the ad when isReady() allows it, and onAdClosed2 can show it or
 * schedule a delayed retry. The callbacks share adState, clicked and the queue, which initialize()
 * resets before every request.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 封装的插屏广告
 * 用于管理AdMob插屏广告的生命周期
 * 提供加载、显示和回调处理功能
 */
public class InterstitialAdManager extends AdRequest2 implements AdLifecycle, AdConfig3 {
    // 用于存储待处理的广告ID列表
    private List<String> pendingAdUnits;
    // 标记广告是否被点击过
    private boolean clicked;
    // 是否使用队列管理广告
    private boolean useQueue;
    // 当前广告的adUnitId
    private String currentAdUnit;
    
    // AdMob插屏广告实例
    private InterstitialAd interstitialAd;
    // 值为2时表示已安排延迟展示
    private AtomicInteger adState = new AtomicInteger(0);
    
    /**
     * 构造函数
     * @param adUnitId 广告单元ID，为空时使用默认ID
     * @param activity 活动上下文
     */
    public InterstitialAdManager(String adUnitId, String placement, Activity activity,
                              String mediationId, AdCloseListener callback) {
        // A null or empty adUnitId is replaced by AdConstants.TEST_INTERSTITIAL_AD_UNIT_ID before
        // the superclass stores it.
        super(TextUtils.isEmpty(adUnitId) ? AdConstants.TEST_INTERSTITIAL_AD_UNIT_ID : adUnitId,
                placement, activity, mediationId, callback);
    }

    /**
     * 初始化广告相关组件
     * 设置各种状态标志和配置
     */
    public void initialize() {
        prefKey = AdIdProvider.getInstance(activity);
        eventKey = PrefsManager.getInstance(activity);
        
        // A new main-looper handler replaces any earlier one on each initialize. startLoad calls
        // cancelTimeout first, so callbacks posted to the old handler are removed before it is
        // dropped.
        handler = new Handler(Looper.getMainLooper());
        loadMode = AdModeResolver.getLoadMode(eventKey, placement);

        String autoShowMode = ShowModes.SHOW_MODE_AUTO;
        String manualShowMode = ShowModes.SHOW_MODE_MANUAL;
        this.autoShowPlacement = TextUtils.equals(getPlacement(), autoShowMode);
        // autoShow, which gates onAdClosed2, is true only when getPlacement() equals
        // ShowModes.SHOW_MODE_MANUAL.
        this.autoShow = TextUtils.equals(getPlacement(), manualShowMode);
        // Resetting to 0 clears an earlier delayed-show mark, so onError can report failures again
        // after a new load.
        adState = new AtomicInteger(0);
        clicked = false;

        useQueue = AdManager.getInstance().getBooleanFlag(eventKey, placement, getPlacement());
        // The queue is rebuilt only when the flag is on and the joined value is non-empty.
        // Otherwise pendingAdUnits keeps whatever it held before, possibly null.
        if (useQueue) {
            String value = StatsRecorder.getJoinedValue(eventKey, placement, getPlacement());
            if (!TextUtils.isEmpty(value)) {
                pendingAdUnits = splitTokens(value);
            }
        }
    }

    /**
     * 设置是否自动展示加载完成的广告
     * @param showOnLoad 是否自动展示
     */
    @Override
    public void setShowOnLoad(boolean showOnLoad) {
        this.showOnLoad = showOnLoad;
    }

    /**
     * 设置loading2标志
     * @param loading2 标志值
     */
    @Override
    public void setLoading2(boolean loading2) {
        this.loading2 = loading2;
    }

    /**
     * 加载广告
     */
    @Override
    public void load() {
        // load sets loading2 to true and reload sets it to false. Both then request the current
        // adUnitId through startLoad.
        loading2 = true;
        startLoad(adUnitId);
    }

    /**
     * 重新加载广告
     */
    @Override
    public void reload() {
        loading2 = false;
        startLoad(this.adUnitId);
    }

    /**
     * 启动广告加载流程
     * @param adUnitId 广告单元ID
     */
    private void startLoad(String adUnitId) {
        // Cancelling before anything else stops a handleTimeout scheduled for an earlier request
        // from firing against the new one.
        cancelTimeout();
        initialize();
        // With loaded false, show() refuses to run until onAdLoaded fires for the new request.
        this.loaded = false;
        adRequested = false;

        requestAd(adUnitId);
    }

    /**
     * 使用AdMob SDK请求广告
     * @param adUnitId 广告单元ID
     */
    private void requestAd(String adUnitId) {
        // An empty id reports 100002 and returns without creating an ad, so any previous
        // interstitialAd stays in place.
        if (TextUtils.isEmpty(adUnitId)) {
            AdErrorNotifier.perror(adInfo, 100002, ErrorMessages.MISSING_AD_UNIT_ID);
            return;
        }
        // The stored id is what a later load or reload requests, so after a queued retry that unit
        // becomes the one reused.
        this.adUnitId = adUnitId;
        // 创建AdMob插屏广告实例
        interstitialAd = new InterstitialAd(this.activity);
        interstitialAd.setAdUnitId(this.adUnitId);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // loaded is set before the isReady check, so a later show() or onAdClosed2 can
                // still display an ad that was not shown immediately.
                loaded = true;
                if (!isReady()) {
                    return;
                }
                show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The SDK error code is ignored. Every failure becomes 130001 and goes to onError.
                onError(130001, ErrorMessages.LOAD_FAILED);
            }

            @Override
            public void onAdOpened() {
                if (adInfo!= null) {
                    adInfo.onAdShow();
                }
                StatsRecorder.onBIShow(prefKey, placement, getPlacement());
                StatsRecorder.onBIImpression(prefKey, placement, getPlacement());
                recordEvent(eventKey, AdConstants.POST_BI_OPENED, getPlacement());
            }

            @Override
            public void onAdClicked() {
                if (adInfo!= null) {
                    adInfo.onAdClick();
                }
                // clicked is reset only in initialize, so click stats are recorded once per
                // request, while adInfo.onAdClick fires on every click.
                if (clicked) {
                    return;
                }
                StatsRecorder.onBIClick(prefKey, placement, getPlacement());
                clicked = true;
                recordEvent(eventKey, AdConstants.POST_BI_CLICKED, getPlacement());
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                if (adInfo!= null) {
                    adInfo.onAdClose();
                }
            }

            @Override
            public void onAdImpression() {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // This is recorded right after loadAd on every request, including queued retries.
        recordEvent(eventKey, AdConstants.POST_BI_AUTOSHOW, getPlacement());
    }

    /**
     * 显示广告
     */
    @Override
    public void show() {
            // Each failed check logs its own code and returns without showing anything.
            if (this.activity == null) {
                AdLogger2.perror(adInfo, 1000016, ErrorMessages.ACTIVITY_NULL);
                return;
            }
            if (interstitialAd == null) {
                AdLogger2.perror(adInfo, 1000012, ErrorMessages.AD_NOT_REQUESTED);
                return;
            }
            if (!this.loaded) {
                AdLogger2.perror(adInfo, 1000011, ErrorMessages.AD_NOT_LOADED);
                return;
            }

        interstitialAd.show();
        recordEvent(eventKey, AdConstants.POST_BI_SHOW, getPlacement());
    }

    /**
     * 获取广告位置标识
     * @return 广告位置标识
     */
    @Override
    public String getPlacement() {
        return adId;
    }

    /**
     * 取消广告加载超时
     */
    @Override
    public void cancelTimeout() {
        try {
            if (handler!= null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理广告加载错误
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    private synchronized void onError(int errorCode, String errorMessage) {
        // Example: with the queue on and pendingAdUnits [A, B], the first failure requests A and
        // the second requests B. The third finds the list empty and calls loadAd2, unless adState
        // is 2, in which case handleTimeout reports instead.
        if (!useQueue) {
            if (adState.get() != 2) {
                loadAd2(errorCode, errorMessage);
            }
        } else {
            if (ListUtils.isCollectionEmpty(pendingAdUnits)) {
                if (adState.get() != 2) {
                    loadAd2(errorCode, errorMessage);
                }
            } else {
                // remove(0) consumes the list, so each queued unit is tried at most once per
                // initialize.
                currentAdUnit = pendingAdUnits.remove(0);
                requestAd(currentAdUnit);
            }
        }
    }

    /**
     * 设置广告回调
     * @param callback 回调实例
     */
    @Override
    public void setCallback(AdConfig3 callback) {
        this.callback = callback;
    }

    /**
     * 广告显示后的处理
     */
    @Override
    public void onShown() {
        boolean autoShowEnabled = autoShow;
    }

    /**
     * 广告关闭后的处理
     */
    @Override
    public synchronized void onAdClosed2() {
        // It acts only when loadMode is 1 and autoShow is set.
        if (loadMode != 1) {
            return;
        }
        if (!autoShow) {
            return;
        }
        if (loaded) {
            show();
        } else {
            // State 2 stops onError from reporting, which leaves the report to handleTimeout once
            // the delay ends.
            adState.set(2);
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // postDelayed treats the value as milliseconds.
            long timeout = AdManager.getInstance().getTimeout(eventKey, placement, getPlacement());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleTimeout();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdLogger2.perror(adInfo, 100009, ErrorMessages.TIMEOUT_FAILED);
                    }
                }
            }, timeout);
        }
    }

    /**
     * 处理广告加载超时
     */
    private void handleTimeout() {
        // The ad is shown if it finished loading during the delay. Otherwise loading2 is set and
        // 130001 is reported through reportError.
        if (loaded) {
            show();
        } else {
            loading2 = true;
            reportError(130001, ErrorMessages.LOAD_FAILED);
        }
    }
}
