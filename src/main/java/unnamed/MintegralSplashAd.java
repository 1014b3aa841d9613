/*
 * Mintegral splash ad with fallback units. startLoad clears callbacks queued on the main handler,
 * reloads configuration through loadAd, resets the ready and loading flags, then loadSplash builds
 * an MBSplashHandler and preloads it. On load success, and only if tryShow agrees, prepare is
 * posted after 300 ms and shows into the construction-time container. On load failure, onLoadError
 * takes the next unit id from pendingUnitIds when preloading is on. The class is its own show
 * listener, turning SDK show, click and dismiss callbacks into adListener calls and event reports.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Mintegral 开屏广告实现
 */
public class MintegralSplashAd extends BaseSplashAd implements MBSplashShowListener, InfoAdMarker {

    private String currentUnitId;
    /**
     * Set to 2 by onAdClosed2 while a delayed timeout check is pending, which stops onLoadError
     * from reporting; loadAd replaces it with a fresh 0.
     */
    private AtomicInteger loadState = new AtomicInteger(0);
    private boolean preloadEnabled;
    private boolean hasCached;
    /**
     * Fallback unit ids, consumed from the front by onLoadError; loadAd refills it only when
     * preloading is on and the joined config value is non-empty, otherwise it keeps its earlier
     * contents.
     */
    private List<String> pendingUnitIds;

    @Override
    public void showWithAnimation(boolean isShowAnim) {
        this.animated = isShowAnim;
    }

    @Override
    public void setEnabled(boolean enable) {
        this.resumed = enable;
    }

    /**
     * Runs on every startLoad, so each attempt rereads settings, gets a new main handler and
     * starts again from load state 0.
     */
    public void loadAd() {
        adUnitKey = AdCacheManager.getInstance(activity);
        adType = PrefsManager.getInstance(activity);
        mainHandler = new Handler(Looper.getMainLooper());
        showState = StringCryptoUtil.findIndex(adType, adFormat);

        String fixedUnitId = BaseAdRequest.PRIMARY_PLACEMENT;
        String runtimeUnitId = BaseAdRequest.SECONDARY_PLACEMENT;

        // secondaryMatched later decides whether onAdClosed2 acts at all.
        primaryMatched = TextUtils.equals(getPlacement(), fixedUnitId);
        secondaryMatched = TextUtils.equals(getPlacement(), runtimeUnitId);

        // 重置状态
        loadState = new AtomicInteger(0);
        hasCached = false;

        //预加载开关
        preloadEnabled = SettingsHelper.getInstance().getBooleanFlag(adType, adFormat, getPlacement());

        if (preloadEnabled) {
            //预加载位置
            String unitIds = ConfigUtils.getJoinedValue(adType, adFormat, getPlacement());
            if (!TextUtils.isEmpty(unitIds)) {
                pendingUnitIds = splitTokens(unitIds);
            }
        }
    }

    private MBSplashHandler splashHandler;

    @Override
    public void show() {
        // show and dismiss both reload the last remembered unit id and differ only in the resumed
        // flag.
        resumed = true;
        startLoad(pendingUnitId);
    }

    @Override
    public void dismiss() {
        resumed = false;
        startLoad(pendingUnitId);
    }

    @Override
    public void prepare() {
        show(container);
    }

    @Override
    public void markUnloaded() {
        // Null until loadAd has run once, so there is nothing to cancel yet.
        if (mainHandler == null) {
            return;
        }
        try {
            // A null token removes every queued runnable, including the delayed prepare and the
            // timeout check.
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private boolean hasActivity;

    public MintegralSplashAd(String placementId, String appKey, Activity activity, ViewGroup container, String adFormat,
                             String adType, AdListener3 adListener) {

        // A null or empty placementId falls back to AdConstants.DEFAULT_UNIT_ID.
        super(TextUtils.isEmpty(placementId) ? AdConstants.DEFAULT_UNIT_ID : placementId
                , appKey, activity, container
                , adFormat, adType, adListener);
        if (activity != null) {
            hasActivity = AdCacheHelper.isCacheAllowed(activity);
        }
    }

    /**
     * markUnloaded must run before loadAd, since loadAd swaps in a new handler and the old
     * handler's queued runnables could no longer be cancelled.
     */
    public void startLoad(String unitId) {
        //清除待执行的回调
        markUnloaded();
        //重新初始化配置
        loadAd();

        ready = false;
        loading = false;

        loadSplash(unitId);
    }

    private void loadSplash(String unitId) {
        // A missing unit id or app key reports 100002 and builds no handler, leaving pendingUnitId
        // as it was.
        if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(appKey)) {
            InterstitialAdListenerHelper.notifyNoAd(adListener, 100002, AdErrorCode.INVALID_UNIT_ID);
            return;
        } else {
            // Remembered so that show and dismiss can restart this same unit.
            pendingUnitId = unitId;
        }

        splashHandler = new MBSplashHandler(activity, appKey, unitId);
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds identity, int realTimeToken) {
                InterstitialAdListenerHelper.notifyAdLoaded(adListener);
                // When tryShow returns false the ad stays loaded but is not displayed now.
                if (!tryShow()) {
                    return;
                }

                HandlerHelper.getHandler(mainHandler).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prepare();
                    }
                }, 300);
            }

            @Override
            public void onLoadFailed(MBridgeIds identity, String errorMsg, int eCode) {
                // The SDK's own message and code are discarded; every failure is reported as
                // 110001.
                onLoadError(110001, AdErrorCode.LOAD_FAILED);
            }

            @Override
            public void isSupportZoomOut(MBridgeIds identity, boolean isSupportZoomOut) {

            }
        });
        splashHandler.setSplashShowListener(this);
        //设置兜底
        splashHandler.setLoadTimeOut(3L);
        splashHandler.preLoad();

        // The load event is reported as soon as preloading starts, not when it succeeds.
        reportEvent(adType, AdConstants.EVENT_LOAD, getPlacement());
    }

    /**
     * 开屏广告加载失败，有预加载位置时尝试下一个
     */
    private synchronized void onLoadError(int i, String message) {
        // Example: with pendingUnitIds ["a","b"], the first failure loads "a", the second loads
        // "b", and the third finds the list empty and reports through loadAd(i, message) unless
        // loadState is 2.
        if (!preloadEnabled) {
            if (loadState.get() != 2) {
                loadAd(i, message);
            }
            return;
        }

        if (CollectionUtils.isCollectionEmpty(pendingUnitIds)) {
            if (loadState.get() != 2) {
                loadAd(i, message);
            }
            return;
        }
        this.currentUnitId = pendingUnitIds.remove(0);
        loadSplash(currentUnitId);
    }

    /**
     * 展示广告
     */
    public void show(ViewGroup container) {
        // Checks run in order: null container and missing handler both give 110004, not ready
        // gives 1000011.
        if(container==null){
            AdCallbackDispatcher.notifyError(adListener,110004,AdErrorCode.NULL_CONTAINER);
            return;
        }
        if (splashHandler == null) {
            AdCallbackDispatcher.notifyError(adListener, 110004, AdErrorCode.NOT_LOADED);
            return;
        }
        // The result is not used; readiness comes from the ready field.
        splashHandler.isReady();
        if (!ready) {
            AdCallbackDispatcher.notifyError(adListener, 1000011, AdErrorCode.NOT_READY);
            return;
        }
        // Views already in the container are removed before the SDK renders into it.
        ViewGroupUtils.clearViews(container);
        splashHandler.show(container);
    }


    @Override
    public String getPlacement() {
        return placementId;
    }

    @Override

    public void onShowSuccessed(MBridgeIds identity) {
        if (adListener != null) {
            adListener.onAdShow();
        }
        ConfigUtils.getJoinedValue(adUnitKey, adFormat, getPlacement());
        ConfigUtils.getCachedValue(adUnitKey, adFormat, getPlacement());
        reportEvent(adType, AdConstants.EVENT_SHOW, getPlacement());
    }

    @Override
    public void onShowFailed(MBridgeIds identity, String errorMsg) {

    }

    @Override
    public void onAdClicked(MBridgeIds identity) {

        if (adListener != null) {
            adListener.onAdClick();
        }
        ConfigUtils.recordClick(adUnitKey, adFormat, getPlacement());
        // Set only here, after a click.
        hasCached = true;
        reportEvent(adType, AdConstants.EVENT_CLICK, getPlacement());

    }

    @Override
    public void onDismiss(MBridgeIds identity, int type) {
        // Types 1 and 3 both map to onAdSkip and type 2 to onAdTimeOver; any other type triggers
        // no callback.
        if (type == 1) {

            if (adListener != null) {
                adListener.onAdSkip();
            }
        } else if (type == 2) {

            if (adListener != null) {
                adListener.onAdTimeOver();
            }
        } else if (type == 3) {

            if (adListener != null) {
                adListener.onAdSkip();
            }
        }
    }

    @Override
    public void onZoomOutPlayStart(MBridgeIds identity) {

    }

    @Override
    public void onZoomOutPlayFinish(MBridgeIds identity) {

    }

    @Override
    public void onAdTick(MBridgeIds identity, long millisUntilFinished) {

    }

    @Override
    public void setListener2(AdStateListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onShown() {
        boolean triggerOnShown = secondaryMatched;
    }

    @Override
    public synchronized void onAdClosed2() {
        // Acts only when showState is 1 and the placement matched the secondary placement.
        if (showState != 1) {
            return;
        }
        boolean triggerOnShown = secondaryMatched;
        if (!triggerOnShown) {
            return;
        }
        resumed = true;
        if (ready) {
            // 已加载完成，直接展示
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    prepare();
                }
            });
        } else {
            // 未加载完成，超时后再检查
            loadState.set(2);
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // Used as the postDelayed delay, so the setting is read as milliseconds.
            long timeout = SettingsHelper.getInstance().getTimeout(adType, adFormat, getPlacement());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        checkTimeout();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception inside the check is reported to the listener as 100009.
                        AdCallbackDispatcher.notifyError(adListener, 100009, AdErrorCode.EXCEPTION);
                    }
                }
            }, timeout);
        }
    }

    /**
     * If the ad became ready during the wait it is shown; otherwise resumed is set and showAd is
     * called with 110001.
     */
    private void checkTimeout() {
        if (ready) {
            // 超时时已加载完成，展示广告
            prepare();
        } else {
            resumed = true;
            showAd(110001, AdErrorCode.LOAD_FAILED);
        }
    }

}
