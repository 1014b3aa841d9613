/*
 * Wraps a Google Mobile Ads rewarded video ad. A reload tears down the previous instance, rebuilds
 * per-placement state, then requests the ad unit. When a load fails, it falls back through a
 * configured list of alternate unit ids. The class registers itself as the SDK listener, so load,
 * start, click, reward and close events arrive here and are forwarded to adCallback, counted and
 * reported. Showing always goes through prepare, reached after a load that passes canShow or via
 * showWhenReady on the retry path in onAdClosed2.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lb.lbsdk.ad.LbSerVerificationOptions;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// 激励视频广告管理类
public class AdMobRewardVideoAd extends RewardVideoAdBase implements RewardedVideoAdListener, RewardVideoAdController {
    /**
     * SDK instance obtained on each load; markUnloaded destroys it before the next reload replaces
     * it.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Alternate ad unit ids, consumed front to back by loadNextAd. initAd reassigns it only when
     * the config flag is on and the joined value is non-empty; otherwise it keeps its previous
     * contents.
     */
    private List<String> pendingAdUnitIds;

    /**
     * Its loading flag is false after initAd or markUnloaded and true once a reward arrives;
     * onRewarded recreates it if it is null.
     */
    private AdStatusListener rewardTracker;

    /**
     * Set when a click leaves the app, cleared by initAd.
     */
    private boolean leftApplication;

    @Override
    public void setAdClosed(boolean adClosed) {
        this.adClosed = adClosed;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Read from the settings flag in initAd; when false, a failed load ends at once instead of
     * trying alternate ids.
     */
    private boolean configValid;
    /**
     * Built in load2 or lazily by ensureRewardTask; markUnloaded calls onGranted on it and drops
     * it.
     */
    private ActionCallback rewardTask;
    /**
     * Is 0 after initAd. onAdClosed2 replaces it with 2, which stops loadNextAd from calling load3
     * on later failures.
     */
    private AtomicInteger loadState = new AtomicInteger(0);

    private String pendingAdUnitId;
    /**
     * Set once prepare calls show and cleared by initAd, so prepare returns early rather than
     * showing the same ad twice.
     */
    private AtomicBoolean showing = new AtomicBoolean();

    private boolean initialized;

    public AdMobRewardVideoAd(String adUnitId, String placement, Activity activity, String adType, AdConfig adConfig) {
        // A null or empty unit id falls back to AdConstants.DEFAULT_AD_UNIT before reaching the
        // base class.
        super(TextUtils.isEmpty(adUnitId)? AdConstants.DEFAULT_AD_UNIT: adUnitId, placement, activity, adType, adConfig);
        if (activity != null) {
            initialized = AdCacheHelper.isCacheAllowed(activity);
        }
    }

    @Override
    public void load2(LbSerVerificationOptions options) {
        // Options are kept so ensureRewardTask can build an equivalent proxy if this one is later
        // cleared.
        adOptions = options;
        rewardTask = new VerificationProxy(activity, url, adUnitId, getPlacement(), adOptions, adCallback);
    }

    /**
     * Resets all per-load state; reload calls it after markUnloaded, so a fresh handler and
     * tracker replace the ones just cleaned up.
     */
    public void initAd() {
        config = AdCacheManager.getInstance(activity);
        sessionFactory = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());

        state = StringCryptoUtil.findIndex(sessionFactory, url);
        getRequestCache().remove("");
        String primary = BaseAdRequest.PLACEMENT_PRIMARY;
        String secondary = BaseAdRequest.PLACEMENT_SECONDARY;
        isPrimaryPlacement = TextUtils.equals(getPlacement(), primary);
        cancelled2 = TextUtils.equals(getPlacement(), secondary);
        rewardTracker = new AdCredentials(url, adId, adUnitId);
        rewardTracker.setLoading(false);

        loadState = new AtomicInteger(0);
        showing.set(false);
        leftApplication = false;
        this.configValid = SettingsHelper.getInstance().getBooleanFlag(sessionFactory, url, getPlacement());
        if (configValid) {
            String joined = ConfigUtils.getJoinedValue(sessionFactory, url, getPlacement());
            if (!TextUtils.isEmpty(joined)) {
                this.pendingAdUnitIds = splitTokens(joined);
            }
        }
    }

    @Override
    public void show() {
        // Both show and dismiss reload the same unit; enabled only decides whether showWhenReady
        // goes on to call prepare.
        enabled = true;
        reload(adUnitId);
    }

    @Override
    public void dismiss() {
        enabled = false;
        reload(adUnitId);
    }

    public void reload(String adUnitId) {
        // The old SDK instance and queued handler callbacks are discarded before initAd creates
        // new state, and only then is the request sent.
        markUnloaded();
        initAd();
        cancelled = false;
        loading = false;
        loadAd(adUnitId);
    }

    private void loadAd(String etp) {
        // An empty id reports code 100002 without contacting the SDK or replacing rewardedVideoAd.
        if (TextUtils.isEmpty(etp)) {
            AdCacheUtil.notifyNoAd(adCallback, 100002, AdErrorCode.EMPTY_UNIT_ID);
            return;
        }

        this.adUnitId = etp;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        // The listener is attached before loadAd so the result of this request reaches this
        // object's callbacks.
        rewardedVideoAd.setRewardedVideoAdListener(this);
        rewardedVideoAd.loadAd(etp, new AdRequest.Builder().build());
        rewardTracker.setKey(adUnitId);
        getRequestCache().getInt(adUnitId);

        getRequestCache().remove(AdConstants.STATUS_LOADING);

        report(sessionFactory, AdConstants.EVENT_LOAD_START, getPlacement());
    }

    // 依次尝试下一个备用广告位，没有可用时回报加载失败
    private synchronized void loadNextAd() {
        // Example: with pending ids [a, b], the first failure loads a, the second loads b, and the
        // third finds the list empty and calls load3 with 120001, unless loadState is 2.
        if (!this.configValid) {
            int status = loadState.get();
            if (status != 2) {
                load3(120001, AdErrorCode.NOT_LOADED);
            }
            return;
        }
        if (CollectionUtils.isCollectionEmpty(pendingAdUnitIds)) {
            int status = loadState.get();
            if (status != 2) {
                load3(120001, AdErrorCode.NOT_LOADED);
            }
            return;
        }
        // remove(0) shrinks the list, so each alternate id is tried at most once per initAd.
        pendingAdUnitId = pendingAdUnitIds.remove(0);
        loadAd(pendingAdUnitId);
    }

    @Override
    public void prepare() {
        if (showing.get()) {
            return;
        }
        // Each precondition reports its own code: 1000016 for no activity, 1000012 for no
        // instance, 1000011 for an ad not yet loaded.
        if (activity == null) {
            AdCallbackDispatcher.notifyNoAd(adCallback, 1000016, AdErrorCode.NO_ACTIVITY);
            return;
        }
        RewardedVideoAd ad = this.rewardedVideoAd;
        if (ad == null) {
            AdCallbackDispatcher.notifyNoAd(adCallback, 1000012, AdErrorCode.NO_AD_INSTANCE);
            return;
        }
        boolean loaded = ad.isLoaded();
        if (!loaded) {
            AdCallbackDispatcher.notifyNoAd(adCallback, 1000011, AdErrorCode.AD_NOT_LOADED);
            return;
        }
        this.rewardedVideoAd.show();
        showing.set(true);
        report(sessionFactory, AdConstants.EVENT_SHOW, getPlacement());
    }

    @Override
    public void markUnloaded() {
        // Throwable is caught so a failing destroy or callback cannot stop reload from reaching
        // initAd and loadAd.
        try {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy(activity);
            }
            if (rewardTracker != null) {
                rewardTracker.setLoading(false);
            }
            if (rewardTask != null) {
                rewardTask.onGranted();
                rewardTask = null;
            }
            if (handler != null) {
                // Passing null removes everything queued, including a delayed retry posted by
                // onAdClosed2.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Readiness is announced for the primary placement, or for any placement whose state is
        // not 1; showing still depends on canShow either way.
        if (isPrimaryPlacement) {
            AdCacheUtil.notifyAdReady(adCallback, this);
        } else if (state != 1) {
            AdCacheUtil.notifyAdReady(adCallback, this);
        }
        boolean canShow = canShow(this);
        if (!canShow) {
            return;
        }
        prepare();
    }

    @Override
    public void onRewardedVideoStarted() {
        if (adCallback != null) {
            adCallback.onAdShow();
        }
        // Start of playback bumps the per-placement count and records the time.
        ConfigUtils.incrementCount(config, url, getPlacement());
        ConfigUtils.recordTime(config, url, getPlacement());
        getRequestCache().remove(AdConstants.STATUS_PLAYING);
        report(sessionFactory, AdConstants.EVENT_STARTED, getPlacement());
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (adCallback != null) {
            adCallback.onAdClose();
        }
        report(sessionFactory, AdConstants.EVENT_CLOSED, getPlacement());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (rewardTracker == null) {
            rewardTracker = new AdCredentials(url, getPlacement(), adUnitId);
        }
        // Marks the tracker before handing the reward to the verification task. An exception there
        // is reported as 2100001 instead of propagating into the SDK.
        rewardTracker.setLoading(true);
        ensureRewardTask();

        try {
            rewardTask.onDenied();
        } catch (Exception e) {
            e.printStackTrace();
            AdCacheUtil.notifyNoAd(adCallback, 2100001, AdErrorCode.REWARD_CALLBACK_ERROR);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (adCallback != null) {
            adCallback.onAdClick();
        }
        // A click that leaves the app bumps the daily count for this placement.
        ConfigUtils.incrementDailyCount(config, url, getPlacement());
        leftApplication = true;
        report(sessionFactory, AdConstants.EVENT_CLICKED, getPlacement());
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The SDK error code is ignored; every failure moves on to the next alternate id.
        loadNextAd();
    }

    @Override
    public String getPlacement() {
        // The placement is the adId field, not a separate value.
        return adId;
    }

    @Override
    public boolean isReady() {
        // Readiness is the base class cancelled field, which also decides whether retryAd and
        // showWhenReady announce the ad.
        return AdMobRewardVideoAd.super.cancelled;
    }

    @Override
    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShown() {
        boolean secondaryPlacement = cancelled2;
    }

    @Override
    public synchronized void onAdClosed2() {
        // Acts only when state is 1 and the placement is the secondary one. A ready ad is shown on
        // the main thread; otherwise a retry is scheduled after the configured timeout.
        if (state != 1) {
            return;
        }
        if (!cancelled2) {
            return;
        }
        if (cancelled) {
            // The handler may be null if initAd never ran, so it is created on the main looper
            // here.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showWhenReady();
                }
            });
            return;
        }
        // Setting 2 keeps loadNextAd from calling load3 while the delayed retry is pending.
        this.loadState = new AtomicInteger(2);

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // 等待配置的超时时间后再重试
        long timeout = SettingsHelper.getInstance().getTimeout(sessionFactory, url, getPlacement());
        // Failures inside the retry are reported as 100009 rather than thrown on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    retryAd();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.notifyNoAd(adCallback, 100009, AdErrorCode.RETRY_ERROR);
                }
            }
        }, timeout);
    }

    private void retryAd() {
        // If the ad became ready during the wait it is shown; otherwise requestAd is called with
        // 120001.
        if (cancelled) {
            showWhenReady();
            return;
        }
        requestAd(120001, AdErrorCode.NOT_LOADED);
    }

    private void ensureRewardTask() {
        // Builds a proxy only when load2 was never called or markUnloaded cleared it; the report
        // records that the task was created late.
        if (this.rewardTask == null) {
            this.rewardTask = new VerificationProxy(this.activity, this.url, this.adUnitId, getPlacement(), adOptions, this.adCallback);
            if (sessionFactory != null) {
                report(sessionFactory, AdConstants.MSG_PENDING_TASK, getPlacement());
            }
        }
    }

    private void showWhenReady() {
        if (this.cancelled) {
            // Readiness is announced even when enabled is false; only the actual show is skipped.
            AdCacheUtil.notifyAdReady(adCallback, this);
        }
        if (!this.enabled) {
            return;
        }
        prepare();
    }

    @Override
    public void onRewardedVideoAdOpened() {}

    @Override
    public void onRewardedVideoCompleted() {}
}
