/*
 * Drives one reward-video or interstitial ad slot through reset, platform selection and delayed
 * retry. show and dismiss set the enabled flag and call loadPlatform, which cancels pending work
 * in markUnloaded, rebuilds settings and state in initialize, then records the platform name. When
 * a reward placement's ad closes while state is 1, onAdClosed2 either posts showAd to the main
 * thread at once or, if not yet ready, schedules tryLoad after a configured timeout. showAd
 * reports readiness and goes on to prepare only while enabled.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lb.lbsdk.ad.LbSerVerificationOptions;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLoader15 extends RewardVideoAdBase implements RewardVideoAdController {
    //目标广告是否已成功加载和缓存
    private boolean loaded;
    //是否需要加载
    private boolean shouldLoad;
    //保存平台列表顺序
    private List<String> platformQueue;
    /**
     * Starts at 0, is replaced with a counter holding 2 when a retry is scheduled, and is reset to
     * 0 by initialize.
     */
    private AtomicInteger loadState = new AtomicInteger(0);
    /**
     * When true, prepare returns at once; initialize clears it on every reset.
     */
    private AtomicBoolean destroyed = new AtomicBoolean();
    /**
     * Created in load2 and signalled through onGranted each time markUnloaded runs.
     */
    private ActionCallback adTask;
    private AdStatusListener timer;

    public AdLoader15(String type, String placement, Activity activity, String key, AdRequestOptions options) {
        // A null or empty type falls back to AdCacheStore.DEFAULT_TYPE before reaching the base
        // class.
        super(TextUtils.isEmpty(type) ? AdCacheStore.DEFAULT_TYPE : type, placement, activity, key, options);
    }

    @Override
    public void load2(LbSerVerificationOptions verificationOptions) {
        // Replaces any earlier task, so only the newest proxy is signalled on the next reset.
        adOptions = verificationOptions;
        //初始化task
        adTask = new VerificationProxy(activity, appKey, platformName, getPlacement(), adOptions, requestOptions);
    }

    public void initialize() {
        //取广告配置
        config = AdIdProvider.getInstance(activity);
        sessionFactory = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        // Read per appKey from saved preferences; onAdClosed2 acts only when this equals 1.
        state = AdLoaderFactory.findIndex(sessionFactory, appKey);

        getRequestCache().setKey("");
        String placement = getPlacement();
        String placementInterstitial = AdBase.TYPE_INTERSTITIAL;
        String placementRewardVideo = AdBase.TYPE_REWARD;
        // Exactly one of these can be true: an interstitial placement sets useCache, a reward
        // placement sets cancelled2, and any other placement leaves both false.
        useCache = TextUtils.equals(placement, placementInterstitial);
        cancelled2 = TextUtils.equals(getPlacement(), placementRewardVideo);
        timer = new AdCredentials(appKey, posId, platformName);
        timer.setLoading(false);

        loadState = new AtomicInteger(0);
        destroyed.set(false);

        //是否需要缓存下一个Ad
        loaded = false;

        //是否 读缓存join值，如果可以读取 save和join
        shouldLoad = AdManager.getInstance().getBooleanFlag(sessionFactory, appKey, getPlacement());

        if (shouldLoad) {
            //取出缓存的join，然后分割
            String joinedValue = AdReporter.getJoinedValue(sessionFactory, appKey, getPlacement());
            // When the flag is off or the joined string is empty, platformQueue keeps whatever
            // value it already had.
            if (!TextUtils.isEmpty(joinedValue)) {
                platformQueue = splitTokens(joinedValue);
            }
        }
    }

    @Override
    public void show() {
        // The flag decides later whether showAd continues into prepare.
        enabled = true;
        loadPlatform(platformName);
    }

    @Override
    public void dismiss() {
        enabled = false;
        loadPlatform(platformName);
    }

    public void loadPlatform(String platform) {
        // Must run before initialize, because initialize replaces handler; removing callbacks only
        // from the new handler would leave runnables posted to the old one still pending.
        markUnloaded();
        initialize();
        ready = false;
        loading = false;
        setPlatformName(platform);
    }

    private void setPlatformName(String platform) {
        if (TextUtils.isEmpty(platform)) {
            // An empty name reports 100002 and leaves the previous platformName in place.
            AdTimeoutLogger.notifyNoAd(requestOptions, 100002, AdErrorMessages.AD_PLATFORM_NAME_EMPTY);
            return;
        }
        platformName = platform;
    }

    @Override
    public void prepare() {
        //如果已经销毁了，直接返回
        if (destroyed.get()) {
            return;
        }

        //要显示时，当前Activity为空，则报错
        if (activity == null) {
            // A null activity is only reported; nothing else runs afterwards.
            AdLogger2.reportError(requestOptions, 1000016, AdErrorMessages.AD_ACTIVITY_NULL);
        }
    }

    @Override
    public void markUnloaded() {
        // Throwable is caught so a failing cleanup step cannot stop loadPlatform from
        // re-initializing.
        try {
            if (null != timer) {
                timer.setLoading(false);
            }

            if (adTask != null) {
                adTask.onGranted();
            }

            if (handler != null) {
                //去掉所有加载的任务
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public String getPlacement() {
        return posId;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setListener2(AdConfig3 listener) {
        this.listener = listener;
    }


    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public void onShown() {
        if (cancelled2) {
        }
    }

    @Override
    public synchronized void onAdClosed2() {
        // Any state other than 1 ignores the close entirely.
        if (state != 1) {
            return;
        }

        if (cancelled2) {
            if (ready) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }

                // Runs showAd on the main looper instead of the calling thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAd();
                    }
                });
            } else {
                loadState = new AtomicInteger(2);
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }

                // The delay comes from AdManager per appKey and placement and is passed to
                // postDelayed in milliseconds.
                long timeout = AdManager.getInstance().
                                getTimeout(sessionFactory, appKey, getPlacement());

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tryLoad();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception from tryLoad is reported as 100009 instead of escaping
                            // the main-thread runnable.
                            AdLogger2.reportError(requestOptions, 100009, AdErrorMessages.AD_LOAD_EXCEPTION);
                        }
                    }
                }, timeout);
            }
        }
    }

    private void tryLoad() {
        if (ready) {
            showAd();
        } else {
            // If the ad is still not ready when the timeout fires, a new request is made with code
            // 120001.
            requestAd(120001, AdErrorMessages.LOAD_FAILED);
        }
    }

    @Override
    public void showWithAnimation(boolean animated) {
        this.animated = animated;
    }

    private void showAd() {
        if (ready) {
            // Readiness is notified even when disabled; enabled only gates the call to prepare.
            AdTimeoutLogger.notifyAdReady(requestOptions, this);
        }

        if (!enabled) {
            return;
        }

        prepare();
    }
}
