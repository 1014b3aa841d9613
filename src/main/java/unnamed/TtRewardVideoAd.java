/*
 * Loads a rewarded video through the openadsdk and shows it once it is cached. show and dismiss
 * both restart the cycle: markUnloaded cancels pending work, loadAd rebuilds per-request state
 * from settings, and requestRewardVideo asks the SDK for a screen-sized slot. A loaded ad gets
 * this object as its interaction listener, and onRewardCached then tries prepare, which shows at
 * most once per cycle. Load errors fall back through a queue of alternate slot ids. onAdClosed2
 * can schedule a delayed check on a main-thread Handler that either shows the ad or requests
 * again.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lb.lbsdk.ad.LbSerVerificationOptions;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves both as the SDK's listener for the loaded ad and as the controller the caller drives
 * through show, dismiss, prepare and isReady.
 */
public class TtRewardVideoAd extends RewardVideoAdBase implements TTRewardVideoAd.RewardAdInteractionListener, RewardVideoAdController {
    private TTRewardVideoAd rewardVideoAd;
    private boolean barClicked;
    /**
     * Only onAdClosed2 sets this to 2, and while it is 2 onRewardError does not report a load
     * failure; loadAd replaces it with a fresh 0.
     */
    private AtomicInteger state2 = new AtomicInteger(0);
    /**
     * Read from settings in loadAd; when false, a load error never falls back to rewardIdQueue.
     */
    private boolean ready;
    private AdStatusListener playStats;
    /**
     * Alternate slot ids taken from a joined settings value; onRewardError removes them from the
     * front, one per failed request.
     */
    private List<String> rewardIdQueue;
    private String currentRewardId;
    /**
     * Keeps prepare from calling showRewardVideoAd twice within one cycle; loadAd clears it.
     */
    private AtomicBoolean shown = new AtomicBoolean();
    private ActionCallback rewardTask;

    public TtRewardVideoAd(String name, String tag, Activity activity, String key, AdRequestOptions options) {
        // A null or empty name falls back to DEFAULT_AD_ID.
        super(TextUtils.isEmpty(name) ? AdCacheStore.DEFAULT_AD_ID : name, tag, activity, key, options);
    }

    @Override
    public void load2(LbSerVerificationOptions extFields) {
        adOptions = extFields;
        // The proxy gets the codeId string held at this moment, so later fallback slot ids are not
        // passed to it.
        rewardTask = new VerificationProxy(activity, url, codeId, getPlacement(), adOptions, requestOptions);

    }

    public void loadAd() {
        config = AdIdProvider.getInstance(activity);
        sessionFactory = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        // A state of 1 stops onRewardCached from reporting readiness for non-reward placements,
        // and it is the only state in which onAdClosed2 acts.
        state = StringCryptoUtil.findIndex(sessionFactory, url);
        getRequestCache().remove("");
        String rewardAdId = AdBase.REWARD_PLACEMENT;
        String fullscreen = AdBase.FULL_PLACEMENT;
        // True only for the reward placement, in which case onRewardCached reports readiness
        // whatever state holds.
        adLoadFailed = TextUtils.equals(getPlacement(), rewardAdId);
        // onAdClosed2 does nothing unless this is true.
        cachedFlag = TextUtils.equals(getPlacement(), fullscreen);
        playStats = new AdCredentials(url, adId, codeId);
        playStats.setLoading(false);
        state2 = new AtomicInteger(0);
        shown.set(false);
        barClicked = false;
        ready = SettingsHelper.getInstance().getBooleanFlag(sessionFactory, url, getPlacement());
        if (ready) {
            String values = ConfigUtils.getJoinedValue(sessionFactory, url, getPlacement());
            if (!TextUtils.isEmpty(values)) {
                // If the flag is on but the joined value is empty, the queue from the previous
                // cycle stays in place.
                rewardIdQueue = parseIds(values);
            }
        }
    }

    @Override
    public void show() {
        shouldShow = true;
        showRewardAd(codeId);
    }

    @Override
    public void dismiss() {
        shouldShow = false;
        showRewardAd(codeId);
    }

    /**
     * Cancelling callbacks before loadAd keeps a timeout from an earlier cycle from running
     * against the new state, and clearing rewardVerified makes isReady false until it is set
     * again.
     */
    public void showRewardAd(String placementId) {
        markUnloaded();
        loadAd();
        rewardVerified = false;
        loading = false;
        requestRewardVideo(placementId);
    }

    private void requestRewardVideo(String slotId) {
        // An empty slot id reports no-fill (100002) and sends no request.
        if (TextUtils.isEmpty(slotId)) {
            AdTimeoutLogger.notifyNoAd(requestOptions, 100002, AdErrorMessages.MSG_NO_FILL);
            return;
        }
        codeId = slotId;
        int[] size = DeviceInfoUtils.getScreenSizePixels(activity);
        int mWidth = size[0];
        int mHeight = size[1];
        // The accepted express size is the full screen in pixels, as returned by DeviceInfoUtils.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(slotId).setExpressViewAcceptedSize(mWidth, mHeight).build();
        TTAdSdk.getAdManager().createAdNative(activity)
                .loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        onRewardError();
                    }

                    public void onRewardVideoCached() {
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {
                        onRewardCached();
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // 成功拉取广告
                        if (ad == null) {
                            // 拉取Csj广告异常
                            AdTimeoutLogger.notifyNoAd(requestOptions, 1000019, AdErrorMessages.MSG_AD_NULL);
                        } else {
                            rewardVideoAd = ad;
                            rewardVideoAd.setRewardAdInteractionListener(TtRewardVideoAd.this);
                            rewardVideoAd.setDownloadListener(new AdDownloadListener());
                        }
                    }
                });
        // These steps run as soon as the request has been issued, before any SDK callback arrives.
        playStats.setKey(codeId);
        getRequestCache().put(codeId);
        getRequestCache().remove(AdCacheStore.EVENT_LOAD_START);
        trackEvent(sessionFactory, AdCacheStore.EVENT_REQUEST, getPlacement());
    }

    /**
     * Example: for a non-reward placement with state 1 no readiness is reported, yet prepare still
     * runs if canPrepare allows it.
     */
    private void onRewardCached() {
        if (adLoadFailed) {
            AdTimeoutLogger.notifyAdReady(requestOptions, this);
        } else {
            if (state != 1) {
                AdTimeoutLogger.notifyAdReady(requestOptions, this);
            }
        }
        if (!canPrepare(this)) {
            return;
        }
        prepare();
    }

    /**
     * Example: with ready true and queue [a, b], the first error requests a, the second requests
     * b, and the third reports 120001 unless state2 is 2.
     */
    private synchronized void onRewardError() {
        if (!ready) {
            if (state2.get() != 2) {
                load3(120001, AdErrorMessages.MSG_NOT_LOADED);
            }
            return;
        }
        if (CollectionUtils.isCollectionEmpty(rewardIdQueue)) {
            if (state2.get() != 2) {
                load3(120001, AdErrorMessages.MSG_NOT_LOADED);
            }
            return;
        }
        currentRewardId = rewardIdQueue.remove(0);
        requestRewardVideo(currentRewardId);
    }

    @Override
    public void prepare() {
        // Each check below logs its own code and leaves shown false, so a later call can still
        // show the ad.
        if (shown.get()) {
            return;
        }
        if (activity == null) {
            AdLogger2.logError(requestOptions, 1000016, AdErrorMessages.MSG_TIMEOUT_LOAD);
            return;
        }
        if (rewardVideoAd == null) {
            AdLogger2.logError(requestOptions, 1000012, AdErrorMessages.MSG_NOT_CACHED);
            return;
        }
        if (!rewardVerified) {
            AdLogger2.logError(requestOptions, 1000011, AdErrorMessages.MSG_NOT_READY);
            return;
        }
        rewardVideoAd.showRewardVideoAd(activity);
        // Set only after the SDK call, so an exception from it leaves the ad showable again.
        shown.set(true);
        trackEvent(sessionFactory, AdCacheStore.EVENT_SHOW, getPlacement());
    }

    /**
     * Passing null to removeCallbacksAndMessages drops every pending task, including a scheduled
     * checkTimeout; any Throwable here is only printed.
     */
    @Override
    public void markUnloaded() {
        try {
            if (playStats != null) {
                playStats.setLoading(false);
            }
            if (rewardTask != null) {
                rewardTask.onGranted();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public String getPlacement() {
        return adId;
    }

    @Override
    public void onAdShow() {
        // 激励视频广告显示
        if (requestOptions != null) {
            requestOptions.onAdShow();
        }
        //广告曝光统计
        ConfigUtils.incrementCount(config, url, getPlacement());
        ConfigUtils.recordTime(config, url, getPlacement());
        getRequestCache().remove(AdCacheStore.EVENT_AD_SHOWN);
        trackEvent(sessionFactory, AdCacheStore.EVENT_SHOW_SUCCESS, getPlacement());
    }

    @Override
    public void onAdVideoBarClick() {
        // 激励视频广告点击
        if (barClicked) {
            return;
        }
        AdLogger2.logBarClick(requestOptions);
        //广告点击统计
        ConfigUtils.incrementDailyCount(config, url, getPlacement());
        barClicked = true;
        trackEvent(sessionFactory, AdCacheStore.EVENT_BAR_CLICK, getPlacement());
    }

    @Override
    public void onAdClose() {
        // 激励视频广告关闭
        if (requestOptions != null) {
            requestOptions.onAdClose();
        }
    }

    @Override
    public void onVideoComplete() {
        // 激励视频广告播放完成
        trackEvent(sessionFactory, AdCacheStore.EVENT_VIDEO_COMPLETE, getPlacement());
    }

    @Override
    public void onSkippedVideo() {
    }

    /**
     * The SDK arguments are ignored; the verified reward is passed on through rewardTask.onDenied,
     * and any exception from it is reported as show failure 2100001.
     */
    @Override
    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
        // 激励视频广告验证是否有效
        if (playStats == null) {
            playStats = new AdCredentials(url, getPlacement(), codeId);
        }
        playStats.setLoading(true);
        initRewardTask();
        try {
            rewardTask.onDenied();
        } catch (Exception e) {
            e.printStackTrace();
            AdTimeoutLogger.notifyNoAd(requestOptions, 2100001, AdErrorMessages.MSG_SHOW_FAILED);
        }
    }

    @Override
    public void onVideoError() {
    }

    /**
     * This class only ever clears rewardVerified, in showRewardAd.
     */
    @Override
    public boolean isReady() {
        return rewardVerified;
    }

    @Override
    public void setListener2(AdConfig3 listener) {
        this.listener = listener;
    }

    @Override
    public void onShown() {
        if (cachedFlag) {

        }
    }

    @Override
    public synchronized void onAdClosed2() {
        // Acts only when state is 1 and the placement is the full one; if the ad is already
        // verified it reports readiness and may show it right away.
        if (state != 1) {
            return;
        }
        if (!cachedFlag) {
            return;
        }
        if (rewardVerified) {//已经有缓存，无需重复轮询
            handleLoadFailure();
            return;
        }
        // Mark the poll as pending so that onRewardError stops reporting failures while it waits.
        state2 = new AtomicInteger(2);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());

        }
        // postDelayed takes milliseconds, so the settings timeout is used as milliseconds, and the
        // task runs on the main looper.
        long timeOut = SettingsHelper.getInstance().getTimeout(sessionFactory, url, getPlacement());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    checkTimeout();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLogger2.logError(requestOptions, 100009, AdErrorMessages.MSG_REWARD_ERROR);
                }
            }
        }, timeOut);
    }

    private void checkTimeout() {
        // When the delay ends, either hand the verified ad to handleLoadFailure or request again
        // with code 120001.
        if (rewardVerified) {//已经有缓存，无需重复轮询
            handleLoadFailure();
            return;
        }
        requestAd(120001, AdErrorMessages.MSG_NOT_LOADED);
    }

    private void initRewardTask() {
        // Builds the proxy lazily when load2 was never called; the prepared event is tracked only
        // once sessionFactory exists.
        if (rewardTask == null) {
            rewardTask = new VerificationProxy(activity, url, codeId, getPlacement(), adOptions, requestOptions);
            if (sessionFactory != null) {
                trackEvent(sessionFactory, AdCacheStore.EVENT_REWARD_PREPARED, getPlacement());
            }
        }
    }

    private void handleLoadFailure() {
        if (rewardVerified) {
            AdTimeoutLogger.notifyAdReady(requestOptions, this);
        }
        // Readiness is reported whenever the ad is verified, but it is only shown when the caller
        // asked for it through show or setEnabled(true).
        if (!shouldShow) {
            return;
        }
        prepare();
    }

    @Override
    public void showWithAnimation(boolean anim) {
        // Only stores the flag; nothing in this class reads it.
        this.animated = anim;

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Sets the same flag that show and dismiss set, without starting a request.
        this.shouldShow = enabled;
    }
}
