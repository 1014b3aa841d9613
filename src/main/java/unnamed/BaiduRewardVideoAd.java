/*
 * Wraps the Baidu RewardVideoAd SDK object. loadAd clears the previous load through markUnloaded
 * and initAds, then requestAd builds and loads a RewardVideoAd with this class as its listener.
 * The SDK callbacks drive everything after that: onVideoDownloadSuccess reports readiness and may
 * show the ad through prepare, onAdFailed falls back to configured slot ids, and onRewardVerify
 * hands off to timeoutTask. A loadState of 2, set by onAdClosed2 before it posts a delayed
 * retryLoad on mainHandler, suppresses the load-failure reports.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.lb.lbsdk.ad.LbSerVerificationOptions;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BaiduRewardVideoAd extends RewardVideoAdBase implements RewardVideoAd.RewardVideoAdListener, RewardVideoAdController {
    /**
     * Built anew by initAds on each load, and built lazily by onRewardVerify if it is still null.
     */
    private AdStatusListener statsTracker;
    /**
     * Fallback slot ids parsed from config, consumed from the front by tryShowNextAd after each
     * SDK failure.
     */
    private List<String> pendingAdIds;
    private RewardVideoAd rewardVideoAd;
    /**
     * Only the value 2 is checked; while it holds, onVideoDownloadFailed and tryShowNextAd skip
     * load3.
     */
    private AtomicInteger loadState = new AtomicInteger(0);
    /**
     * Keeps prepare from calling the SDK show more than once per load; initAds resets it.
     */
    private AtomicBoolean adShown = new AtomicBoolean();
    private String pendingAdId;
    /**
     * Limits the daily count and click event to the first click of a load, while the listener
     * still hears every click.
     */
    private boolean adClicked;
    private boolean cacheReady;
    /**
     * Created by load2 or lazily by initRewardConfig; markUnloaded calls onGranted on it and
     * onRewardVerify calls onDenied.
     */
    private ActionCallback timeoutTask;

    @Override
    public void setAdClosed(boolean adClosed) {
        this.adClosed = adClosed;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled value is stored in muted, which handleAdNotReady reads to decide whether to
        // call prepare.
        this.muted = enabled;
    }

    /**
     * 创建广告
     */
    public BaiduRewardVideoAd(String sampleName, String wrapperName, Activity activity, String url, AdConfig config) {
        // An empty sampleName is replaced by the default event name.
        super(TextUtils.isEmpty(sampleName) ? AdEventNames.DEFAULT_NAME : sampleName, wrapperName, activity, url, config);
    }

    @Override
    public void load2(LbSerVerificationOptions mVerificationOptions) {
        this.mVerificationOptions = mVerificationOptions;
        // Setting timeoutTask here means initRewardConfig will not build another one or report the
        // reward-config event.
        timeoutTask = new VerificationProxy(mActivity, mUrl, mAdSlotId, getPlacement(), this.mVerificationOptions, mAdEventListener);
    }


    /**
     * 初始化必要数据
     */
    public void initAds() {
        // Runs on every loadAd, so the flags, counters and tracker of a previous load do not carry
        // over.
        requestId = AdCacheManager.getInstance(mActivity);
        hostActivity = PrefsManager.getInstance(mActivity);
        mainHandler = new Handler(Looper.getMainLooper());
        rewardMode = StringCryptoUtil.findIndex(hostActivity, mUrl);
        getRequestCache().setKey("");
        String placement = BaseAdRequest.PLACEMENT_A;
        String placement2 = BaseAdRequest.PLACEMENT_B;
        // Both flags depend on posId: pendingShowFlag is true only for PLACEMENT_A and videoReady
        // only for PLACEMENT_B.
        pendingShowFlag = TextUtils.equals(getPlacement(), placement);
        videoReady = TextUtils.equals(getPlacement(), placement2);
        this.statsTracker = new AdCredentials(mUrl, posId, mAdSlotId);
        statsTracker.setLoading(false);
        // A fresh instance drops a 2 left by onAdClosed2 in an earlier load.
        loadState = new AtomicInteger(0);
        adShown.set(false);
        adClicked = false;
        cacheReady = SettingsHelper.getInstance().getBooleanFlag(hostActivity, mUrl, getPlacement());
        // Fallback ids are read only when the config flag is set and the joined value is
        // non-empty.
        if (cacheReady) {
            String joinedValue = ConfigUtils.getJoinedValue(hostActivity, mUrl, getPlacement());
            if (!TextUtils.isEmpty(joinedValue)) {
                pendingAdIds = parseAdIds(joinedValue);
            }
        }
    }

    @Override
    public void show() {
        // muted true makes a later handleAdNotReady call prepare; dismiss sets it false so it does
        // not.
        this.muted = true;
        loadAd(this.mAdSlotId);
    }

    @Override
    public void dismiss() {
        this.muted = false;
        loadAd(this.mAdSlotId);
    }

    public void loadAd(String adslotId) {
        // Called before initAds so that pending handler posts and the previous timeoutTask are
        // ended before state is rebuilt.
        markUnloaded();
        initAds();
        isPlaying = false;
        loadingFlag = false;
        requestAd(adslotId);
    }

    private void requestAd(String adslotId) {
        // With no slot id no SDK object is created, and the listener gets a no-ad error instead.
        if (TextUtils.isEmpty(adslotId)) {
            AdCacheUtil.notifyNoAd(mAdEventListener, 100002, AdErrorCode.MSG_EMPTY_SLOT);
            return;
        }
        this.mAdSlotId = adslotId;
        // Each request replaces the previous SDK object, and passing this routes all of its
        // callbacks to this class.
        this.rewardVideoAd = new RewardVideoAd(mActivity, adslotId, this);
        rewardVideoAd.load();
        statsTracker.setKey(mAdSlotId);
        getRequestCache().getInt(mAdSlotId);
        getRequestCache().setKey(AdEventNames.KEY_LOAD);
        reportEvent(hostActivity, AdEventNames.EVENT_REQUEST, getPlacement());
    }

    @Override
    public void prepare() {
        // Checks run in order (already shown, activity, ad object, SDK readiness), and each
        // failure reports its own error code.
        if (adShown.get()) {
            return;
        }
        if (mActivity == null) {
            AdCacheUtil.notifyNoAd(mAdEventListener, 1000016, AdErrorCode.MSG_NO_ACTIVITY);
        } else {
            RewardVideoAd rewardVideoAd = this.rewardVideoAd;
            if (rewardVideoAd == null) {
                AdCacheUtil.notifyNoAd(mAdEventListener, 1000012, AdErrorCode.MSG_NO_AD_OBJECT);
            } else if (!rewardVideoAd.isReady()) {
                AdCacheUtil.notifyNoAd(mAdEventListener, 100006, AdErrorCode.MSG_NOT_READY);
            } else {
                this.rewardVideoAd.show();
                // Set only after a real show, so repeated calls return early.
                adShown.set(true);
                reportEvent(hostActivity, AdEventNames.EVENT_SHOW, getPlacement());
            }
        }
    }

    @Override
    public void markUnloaded() {
        try {
            AdStatusListener statsTracker2 = this.statsTracker;
            if (statsTracker2 != null) {
                statsTracker2.setLoading(false);
            }
            if (timeoutTask != null) {
                timeoutTask.onGranted();
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public String getPlacement() {
        return posId;
    }

    @Override
    public void onAdShow() {
        if (mAdEventListener != null) {
            mAdEventListener.onAdShow();
        }
        // The impression count and time are recorded per url and placement in the requestId cache.
        ConfigUtils.incrementCount(requestId, mUrl, getPlacement());
        ConfigUtils.recordTime(requestId, mUrl, getPlacement());
        getRequestCache().setKey(AdEventNames.EVENT_SHOWN);
        reportEvent(hostActivity, AdEventNames.EVENT_EXPOSE, getPlacement());
    }

    @Override
    public void onVideoDownloadSuccess() {
        onVideoDownloaded();
    }

    private void onVideoDownloaded() {
        // Readiness is reported for PLACEMENT_A or any rewardMode other than 1; for example, with
        // PLACEMENT_B and rewardMode 1 only the tryShow path runs.
        if (pendingShowFlag) {
            AdCacheUtil.notifyAdReady(mAdEventListener, this);
        } else if (rewardMode != 1) {
            AdCacheUtil.notifyAdReady(mAdEventListener, this);
        }
        if (tryShow(this)) {
            prepare();
        }
    }

    @Override
    public void onVideoDownloadFailed() {
        if (loadState.get() != 2)
            load3(120001, AdErrorCode.MSG_LOAD_FAILED);
    }

    @Override
    public void playCompletion() {
    }

    @Override
    public void onAdClick() {
        AdCallbackDispatcher.dispatchClick(this.mAdEventListener);
        // The click is dispatched before the guard, so only the counting happens once.
        if (adClicked) {
            return;
        }
        ConfigUtils.incrementDailyCount(requestId, mUrl, getPlacement());
        adClicked = true;
        reportEvent(hostActivity, AdEventNames.EVENT_CLICK, getPlacement());
    }

    @Override
    public void onRewardVerify(boolean verified) {
        if (statsTracker == null) {
            statsTracker = new AdCredentials(mUrl, getPlacement(), mAdSlotId);
        }
        // This is the only place setLoading is true; markUnloaded and initAds set it back to
        // false.
        statsTracker.setLoading(true);
        initRewardConfig();
        try {
            // A failure in onDenied is reported to the listener as a config error.
            timeoutTask.onDenied();
        } catch (Exception exc) {
            exc.printStackTrace();
            AdCacheUtil.notifyNoAd(mAdEventListener, 2100001, AdErrorCode.MSG_CONFIG_ERROR);
        }
    }

    @Override
    public synchronized void onAdClose(float playScale) {
        if (mAdEventListener != null) mAdEventListener.onAdClose();
    }

    @Override
    public void onAdFailed(String err) {
        tryShowNextAd();
    }

    /**
     * With pendingAdIds [a, b], the first failure requests a, the second requests b, and the third
     * finds the list empty and reports load3 unless loadState is 2.
     */
    private synchronized void tryShowNextAd() {
        if (!cacheReady) {
            if (loadState.get() != 2)
                load3(120001, AdErrorCode.MSG_LOAD_FAILED);
            return;
        }

        if (CollectionUtils.isCollectionEmpty(pendingAdIds)) {
            if (loadState.get() != 2)
                load3(120001, AdErrorCode.MSG_LOAD_FAILED);
            return;
        }

        pendingAdId = pendingAdIds.remove(0); // 取出第一个
        requestAd(pendingAdId);
    }


    @Override
    public boolean isReady() {
        // Returns isPlaying rather than asking the SDK object whether it is ready.
        return isPlaying;
    }

    @Override
    public void setListener(AdStateListener listener) {
        userId = listener;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdSkip(float skipProgress) {

    }

    @Override
    public void onShown() {
        if (videoReady) {

        }
    }

    @Override
    public synchronized void onAdClosed2() {
        // Acts only for rewardMode 1 on PLACEMENT_B; otherwise the close is ignored.
        if (rewardMode != 1) {
            return;
        }
        if (!videoReady) {
            return;
        }
        if (isPlaying) {
            handleAdNotReady();
            return;
        }
        // loadState 2 keeps failure callbacks quiet until the delayed retryLoad decides the
        // outcome.
        loadState = new AtomicInteger(2);
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        long longVal = SettingsHelper.getInstance().getTimeout(hostActivity, mUrl, getPlacement());
        // The post waits for the configured timeout, and markUnloaded's removeCallbacksAndMessages
        // cancels it if a new load starts first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    retryLoad();
                } catch (Exception exc) {
                    exc.printStackTrace();
                    AdCallbackDispatcher.dispatchError(mAdEventListener, 100009, AdErrorCode.MSG_TIMEOUT);
                }
            }
        }, longVal);
    }

    private void retryLoad() {
        // isPlaying is checked again after the delay; if it is still false, the load is reported
        // as failed.
        if (isPlaying) {
            handleAdNotReady();
            return;
        }
        notifyLoadFailed(120001, AdErrorCode.MSG_LOAD_FAILED);
    }

    private void initRewardConfig() {
        if (timeoutTask == null) {
            timeoutTask = new VerificationProxy(mActivity, mUrl, mAdSlotId, getPlacement(), mVerificationOptions, mAdEventListener);
            if (hostActivity != null)
                reportEvent(hostActivity, AdEventNames.EVENT_REWARD_CONFIG, getPlacement());
        }
    }

    private void handleAdNotReady() {
        // Readiness is reported only when isPlaying is true, and the ad is shown only when muted
        // was set by show or setEnabled.
        if (isPlaying) {
            AdCacheUtil.notifyAdReady(mAdEventListener, this);
        }
        if (!muted) {
            return;
        }
        prepare();
    }
}
