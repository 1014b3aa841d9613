/*
 * Loads and plays a rewarded video through MBRewardVideoHandler, then passes its show, click,
 * close and error events to requestOptions and records them with ConfigUtils and reportEvent. show
 * and dismiss both restart the flow through loadAndLoadRewardedAd, which runs markUnloaded,
 * initAds and startLoad in that order; after that, the handler's listener callbacks on this object
 * drive it. A successful load sets cancelled, which isReady returns, and may play the video at
 * once through prepare. A failed load tries the next unit in pendingUnits when preloadEnabled is
 * set. onAdClosed2 either dispatches the video now or waits a configured timeout, then dispatches
 * it or reports no ad.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lb.lbsdk.ad.LbSerVerificationOptions;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 激励视频广告实现，继承自RewardVideoAdBase基类
 */
public class MintegralRewardVideoAd extends RewardVideoAdBase implements RewardVideoListener, RewardVideoAdController {

    /**
     * initAds fills this with an AdCredentials whose loading flag starts false; onVideoComplete
     * sets the flag true and markUnloaded clears it again.
     */
    private AdStatusListener countDownTimer;

    /**
     * load2 or prepareTimer creates this VerificationProxy. onVideoComplete calls onDenied on it,
     * and markUnloaded calls onGranted and then drops it, so each reload starts without a proxy.
     */
    private ActionCallback retryTask;
    private MBRewardVideoHandler rewardVideoHandler; // MobVista SDK激励视频处理器
    // 视频是否已播放完成
    private boolean videoCompleted;

    // 加载状态：2 表示延迟加载中
    private AtomicInteger loadState = new AtomicInteger(0);

    // 是否正在展示广告，防止重复展示
    private AtomicBoolean showing = new AtomicBoolean();

    // 是否已记录点击行为，防止重复记录
    private boolean clicked;

    //待尝试的广告分段ID列表
    private List<String> pendingUnits;
    
    /**
     * Read in initAds from SettingsHelper.getBooleanFlag. When true, playNextUnit falls back to
     * the units in pendingUnits instead of reporting no ad.
     */
    private boolean preloadEnabled;
    
    private boolean hasActivity; // 是否启用缓存功能
    /**
     * Last unit that playNextUnit took from pendingUnits.
     */
    private String currentUnit;

    /**
     * 构造函数
     *
     * @param placement 广告位ID
     * @param mAdUrl    广告URL
     * @param activity  关联的Activity
     * @param unit      广告分段ID
     */
    public MintegralRewardVideoAd(String placement, String mAdUrl, Activity activity, String unit, String channel, AdConfig config) {
        // A null or empty placement is replaced by AdConstants.DEFAULT_ID before the base
        // constructor receives it.
        super(TextUtils.isEmpty(placement) ? AdConstants.DEFAULT_ID : placement, mAdUrl, activity, unit, channel, config);
        // 在构造时判断是否启用缓存
        if (activity != null) {
            // hasActivity stays false when no activity is given.
            hasActivity = AdCacheHelper.isCacheAllowed(activity);
        }
    }

    /**
     * 设置服务端验证选项
     *
     * @param adOptions 广告加载选项
     */
    @Override
    public void load2(LbSerVerificationOptions adOptions) {
        // adOptions is kept here, so prepareTimer can rebuild the proxy with the same options
        // after markUnloaded has discarded this one.
        this.adOptions = adOptions;
        retryTask = new VerificationProxy(activity,url, unitId, getPlacement(), adOptions,requestOptions);
    }

    /**
     * 初始化广告
     */
    public void initAds() {
        config = AdCacheManager.getInstance(activity);
        sessionFactory = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        // A state of 1 sends readiness through onAdClosed2 and keeps onVideoLoadSuccess from
        // reporting it, unless useCache is set.
        state = StringCryptoUtil.findIndex(sessionFactory, url);
        requestCache().remove("");

        String fallbackPlacement = AdPlacements.PLACEMENT_REWARD;
        String altPlacement = AdPlacements.PLACEMENT_REWARD_ALT;
        // useCache and cancelled2 depend only on which of the two reward placements this ad uses,
        // and onAdClosed2 does nothing unless cancelled2 is true.
        useCache = TextUtils.equals(getPlacement(), fallbackPlacement);
        cancelled2 = TextUtils.equals(getPlacement(), altPlacement);
        countDownTimer = new AdCredentials(url, adId, unitId);
        countDownTimer.setLoading(false);
        // Resetting to 0 ends the wait marker that an earlier onAdClosed2 may have set, so
        // playNextUnit can report no ad again.
        loadState = new AtomicInteger(0);
        showing.set(false);
        clicked = false;
        preloadEnabled = SettingsHelper.getInstance().getBooleanFlag(sessionFactory, url, getPlacement());
        if (preloadEnabled) {
            String separator = ConfigUtils.getJoinedValue(sessionFactory, url, getPlacement());
            // If the joined value is empty, pendingUnits keeps whatever an earlier initAds left in
            // it.
            if (!TextUtils.isEmpty(separator)) {
                pendingUnits = splitUnits(separator);
            }
        }
    }

    /**
     * 展示激励视频广告
     */
    @Override
    public void show() {
        // With isEnabled true, dispatchPending goes on to prepare once the video is ready. dismiss
        // clears it, so the reload there only reports readiness.
        isEnabled = true;
        loadAndLoadRewardedAd(adType, unitId);
    }

    @Override
    public void dismiss() {
        isEnabled = false;
        loadAndLoadRewardedAd(adType, unitId);
    }

    /**
     * 加载激励视频广告
     * @param unit 广告分段ID
     */
    public void loadAndLoadRewardedAd(String  adType,String unit){
        // markUnloaded must run before initAds replaces handler, so delayed runnables queued on
        // the old handler are removed and cannot fire on the new load.
        markUnloaded();
        initAds();
        // Clearing cancelled makes isReady false until the new load succeeds.
        cancelled = false;
        loading = false;
        videoCompleted = false;
        startLoad(adType, unit);
    }

    /**
     * playNextUnit also calls this for each fallback unit, so every attempt gets a new handler,
     * key and request event.
     */
    private void startLoad(String adType, String unitId2) {
        // 参数校验
        if (TextUtils.isEmpty(unitId2)||TextUtils.isEmpty(adType)) {
            AdCacheUtil.notifyNoAd(requestOptions, 100002, AdErrorCode.INVALID_PARAMS);
            return;
        }

        unitId = unitId2;
        // 创建MobVista SDK激励视频处理器
        rewardVideoHandler = new MBRewardVideoHandler(activity, adType, unitId2);
        // The mute mode passed to the handler follows SettingsHelper.isEnabled for this url and
        // placement.
        if (!SettingsHelper.getInstance().isEnabled(sessionFactory, url, getPlacement())) {
            rewardVideoHandler.playVideoMute(1);
        } else {
            rewardVideoHandler.playVideoMute(2);
        }
        // This is the same flag as preloadEnabled, so reward plus is off whenever unit fallback is
        // configured.
        boolean enabled = SettingsHelper.getInstance().getBooleanFlag(sessionFactory, url, getPlacement());
        rewardVideoHandler.setRewardPlus(!enabled);
        // The listener is set before load so the load callbacks reach this object.
        rewardVideoHandler.setRewardVideoListener(this);
        rewardVideoHandler.load();

        countDownTimer.setKey(unitId);

        requestCache().getInt(unitId);

        requestCache().remove(AdConstants.KEY_INIT);

        reportEvent(sessionFactory, AdConstants.EVENT_REQUEST, getPlacement());
    }

    ///////////////////////////////////////
    //                                  ///
    //             广告回调接口          ///
    //                                  ///
    ///////////////////////////////////////
    /**
     * 视频加载成功回调
     *
     * @param mridgeIds 广告ID信息
     */
    @Override
    public void onVideoLoadSuccess(MBridgeIds mridgeIds) {
        // isReady reads this flag, so the close hook dispatches the loaded video.
        cancelled = true;
        // The useCache placement always reports readiness here. Other placements report it only
        // when state is not 1, because for state 1 dispatchPending reports it instead.
        if (useCache) {
            AdCacheUtil.notifyAdReady(requestOptions, this);
        } else {
            if (state!= 1){
                AdCacheUtil.notifyAdReady(requestOptions, this);
            }
        }
        // The video plays straight after load only when isLoadAllowed permits. Otherwise it waits
        // for onAdClosed2 or a caller.
        if (!isLoadAllowed(this)){
            return;
        }
        prepare();
    }

    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {

    }

    /**
     * 视频加载失败回调
     * 尝试下一个分段ID
     *
     * @param mridgeIds 广告ID信息
     * @param errorMsg  错误信息
     */
    @Override
    public void onVideoLoadFail(MBridgeIds mridgeIds, String errorMsg) {
        // The error text is ignored, and every failure goes to the unit fallback.
        playNextUnit();
    }

    /**
     * 播放下一个分段广告
     */
    private synchronized void playNextUnit() {
        // 未启用分段加载时，回调无广告
        if (!preloadEnabled){
            // loadState 2 means onAdClosed2's delayed check is pending and will report no ad
            // itself through requestAd, so reporting here would send it twice.
            if (loadState.get() != 2) {
                load3(120001, AdErrorCode.NO_AD);
            }
            return;
        }
        if (CollectionUtils.isCollectionEmpty(pendingUnits)) {
            if (loadState.get() != 2) {
                load3(120001, AdErrorCode.NO_AD);
            }
            return;
        }
        // Removing the head means each unit is tried once. For example, with [a, b] the first
        // failure loads a, the second loads b, and the third reports NO_AD.
        currentUnit = pendingUnits.remove(0);
        startLoad(adType, currentUnit);
    }

    /**
     * 广告展示回调
     *
     * @param mridgeIds 广告ID信息
     */
    @Override
    public void onAdShow(MBridgeIds mridgeIds) {
        if (requestOptions != null) {
            requestOptions.onAdShow();
        }
        // Shows are counted and timestamped per url and placement.
        ConfigUtils.incrementCount(config, url, getPlacement());
        ConfigUtils.recordTime(config, url, getPlacement());
        requestCache().remove(AdConstants.EVENT_SHOW);
        reportEvent(sessionFactory, AdConstants.EVENT_SHOWN, getPlacement());
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String s) {

    }

    /**
     * 广告点击回调
     *
     * @param mridgeIds 广告ID信息
     */
    @Override
    public void onVideoAdClicked(MBridgeIds mridgeIds) {
        if (requestOptions != null) {
            requestOptions.onAdClick();
        }
        // The click goes to requestOptions every time, but the daily count and click event happen
        // only once per load, because initAds resets clicked.
        if (clicked){
            return;
        }
        ConfigUtils.incrementDailyCount(config, url, getPlacement());
        clicked = true;
        reportEvent(sessionFactory, AdConstants.EVENT_CLICK, getPlacement());
    }

    @Override
    public void onEndcardShow(MBridgeIds mridgeIds) {

    }

    /**
     * 视频播放完成回调
     *
     * @param mridgeIds 广告ID信息
     */
    @Override
    public void onVideoComplete(MBridgeIds mridgeIds) {
        // prepare refuses to show again once this is set, until the next reload clears it.
        videoCompleted = true;
        // countDownTimer is null here only if initAds never ran.
        if (countDownTimer == null){
            countDownTimer = new AdCredentials(url, getPlacement(), unitId);
        }
        countDownTimer.setLoading(true);
        // 确保验证任务已创建
        prepareTimer();
        // If onDenied throws, the ad is reported as failed with COMPLETE_ERROR instead of letting
        // the exception reach the handler's callback.
        try {
            retryTask.onDenied();
        } catch (Exception e) {
            e.printStackTrace();
            AdCacheUtil.notifyNoAd(requestOptions, 2100001, AdErrorCode.COMPLETE_ERROR);
        }
    }

    /**
     * 广告关闭回调
     *
     * @param mridgeIds  广告ID信息
     * @param rewardInfo 奖励信息
     */
    @Override
    public void onAdClose(MBridgeIds mridgeIds, RewardInfo rewardInfo) {
        // Close is forwarded and reported, but showing stays set until the next initAds.
        if (requestOptions != null) {
            requestOptions.onAdClose();
        }
        reportEvent(sessionFactory, AdConstants.EVENT_CLOSE, getPlacement());
    }

    /**
     * 展示 Video 广告
     * 如果广告已缓存加载成功，调用此方法即可展示广告
     */
    @Override
    public void prepare(){
        // The checks run in order: already showing, no activity, no handler, handler not ready,
        // video already completed. Each one reports its own error code and stops.
        if (showing.get()) return;
        if (activity == null) {
            AdCallbackDispatcher.notifyError(requestOptions, 1000016, AdErrorCode.ACTIVITY_NULL);
            return;
        }
        if(rewardVideoHandler ==null){
            AdCallbackDispatcher.notifyError(requestOptions, 1000012, AdErrorCode.HANDLER_NULL);
            return;
        }
        if (!rewardVideoHandler.isReady()) {
            AdCallbackDispatcher.notifyError(requestOptions, 1000011, AdErrorCode.NOT_READY);
            return;
        }
        if(videoCompleted){
            AdCallbackDispatcher.notifyError(requestOptions, 1000016, AdErrorCode.VIDEO_COMPLETED);
            return;
        }
        // 展示广告，此时会发生广告展示回调
        rewardVideoHandler.show();
        // showing is set only after show() returns, so a second call within this load returns
        // early.
        showing.set(true);
        reportEvent(sessionFactory, AdConstants.EVENT_PLAY, getPlacement());
    }

    ///////////////////////////////////////
    //                                  ///
    //          生命周期管理方法         ///
    //                                  ///
    ///////////////////////////////////////

    /**
     * 标记未加载状态，释放定时器和任务
     */
    @Override
    public void markUnloaded() {
        // Catching Throwable lets the reload continue even if releasing the old proxy or timer
        // fails.
        try {
            if (countDownTimer != null) countDownTimer.setLoading(false);
            if (retryTask != null) retryTask.onGranted();
            retryTask = null;
            // Passing null removes every pending runnable, including the delayed check from
            // onAdClosed2.
            if (handler != null) handler.removeCallbacksAndMessages(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    ///////////////////////////////////////
    //                                  ///
    //          广告状态管理接口         ///
    //                                  ///
    ///////////////////////////////////////

    @Override
    public String getPlacement() {
        return adId;
    }

    @Override
    public boolean isReady() {
        // This becomes true in onVideoLoadSuccess and is reset by each loadAndLoadRewardedAd.
        return cancelled;
    }

    @Override
    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }


    @Override
    public void showWithAnimation(boolean animated) {
        this.animated = animated;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    @Override
    public void onShown() {
        if (cancelled2) {

        }
    }

    /**
     * 在满足条件时立即或延迟分发广告
     */
    @Override
    public synchronized void onAdClosed2() {
        // Only state 1 together with the alternate reward placement uses this path.
        if (state!= 1){
            return;
        }
        if (!cancelled2){
            return;
        }

        // 初始化Handler
        if (handler ==null){
            handler = new Handler(Looper.getMainLooper());
        }

        // 如果广告已准备好，直接分发
        if (cancelled) {
            // Posting runs dispatchPending on the main looper, even when this method is called
            // from another thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchPending();
                }
            });
            return;
        }

        // 设置状态为延迟加载
        loadState = new AtomicInteger(2);
        // 获取延迟时间
        long idleTime = SettingsHelper.getInstance().getTimeout(sessionFactory, url, getPlacement());
        // 延迟后再检查
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    delayedLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.notifyError(requestOptions, 100009, AdErrorCode.LOAD_EXCEPTION);
                }
            }
        }, idleTime);
    }
    
    /**
     * 延迟到期后分发广告或回调无广告
     */
    private void delayedLoad() {
        // Reached only after the delay; cancelled shows whether a load succeeded in the meantime.
        if (cancelled){
            dispatchPending();
            return;
        }
        requestAd(120001, AdErrorCode.NO_AD);
    }
    
    /**
     * 准备重试定时器
     */
    private void prepareTimer() {
        // A proxy is built and EVENT_CONFIG_RETRY reported only when none exists, which is the
        // normal case after markUnloaded.
        if (retryTask == null) {
            // 创建验证控制器
            retryTask = new VerificationProxy(activity,url, unitId, getPlacement(), adOptions,requestOptions);
            // 上报重试事件
            if (sessionFactory != null)reportEvent(sessionFactory, AdConstants.EVENT_CONFIG_RETRY, getPlacement());
        }
    }
    
    /**
     * 分发待处理的广告
     */
    private void dispatchPending() {
        // Readiness is reported even when isEnabled is false; only playback depends on it.
        if (cancelled){
            //回调广告准备就绪
            AdCacheUtil.notifyAdReady(requestOptions, this);
        }

        // 未启用时不展示广告
        if (!isEnabled) {
            return;
        }
        prepare();
    }

}
