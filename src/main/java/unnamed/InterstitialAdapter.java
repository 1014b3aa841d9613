/*
 * Adapts the MBridge new-interstitial handler to the app's load, show and close-hook lifecycle.
 * startLoad or endLoad sets isEnabled, then reloadAd cancels pending timers, rebuilds per-load
 * state in loadAd and asks loadPlacement to build and load a handler. The SDK listener callbacks
 * then drive the flow. A finished resource load shows at once when isReady passes. A failed load
 * moves to the next unit from the preload list or reports failure. onAdClosed2 either shows
 * immediately or schedules onTimeout on the main-thread handler. showState, isFinished and the
 * main handler are shared between the close hook, the timer and the load callbacks.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

// 新版 MBridge 插屏（NewInterstitial）适配器
public class InterstitialAdapter extends AdRequest2 implements NewInterstitialListener, AdLifecycle, AdStateListener {
    // 为 2 时表示已安排延时展示，此时不再上报加载失败
    private AtomicInteger showState = new AtomicInteger(0);

    // 新版插屏回调与加载控制
    private MBNewInterstitialHandler interstitialHandler;
    /**
     * Cleared in loadAd so the daily click count and the click log happen at most once per load.
     */
    private boolean clicked;
    /**
     * Read in loadAd; when false, tryNextUnit never falls back to another unit.
     */
    private boolean preloadEnabled;
    /**
     * Units still to try after a failed load; tryNextUnit consumes it from the front.
     */
    private List<String> pendingUnits;
    /**
     * Set each time tryNextUnit moves to the next unit.
     */
    private String currentUnitId;

    @Override
    public void setMuted(boolean muted) {
        this.isMuted = muted;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public InterstitialAdapter(String placementId, String adId, Activity activity, String code, String zoneId, AdCloseListener closeListener) {
        super(TextUtils.isEmpty(placementId) ? AdConstants.DEFAULT_TYPE : placementId, adId, activity, code, zoneId, closeListener);
    }

    /**
     * Rebuilds all per-load state; tryNextUnit calls loadPlacement directly instead, so the
     * remaining unit list survives a fallback.
     */
    public void loadAd() {
        this.adInfo = AdCacheManager.getInstance(this.activity);
        this.callback = PrefsManager.getInstance(this.activity);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // mAdapterType must be 1 for the close hook to do anything.
        this.mAdapterType = StringCryptoUtil.findIndex(this.callback, this.adId);
        // Both flags come from comparing the placement id with the BaseAdRequest state constants.
        this.isPreloaded = TextUtils.equals(getPlacementId(), BaseAdRequest.STATE_WAITING);
        this.isLoaded = TextUtils.equals(getPlacementId(), BaseAdRequest.STATE_CACHED);
        this.showState = new AtomicInteger(0);
        this.clicked = false;
        // 预加载开关与单元ID列表
        this.preloadEnabled = SettingsHelper.getInstance().getBooleanFlag(this.callback, this.adId, getPlacementId());
        if (preloadEnabled) {
            String raw = ConfigUtils.getJoinedValue(this.callback, this.adId, getPlacementId());
            if (!TextUtils.isEmpty(raw)) {
                // pendingUnits is replaced only when the flag is on and the joined value is
                // non-empty; otherwise it keeps its previous contents.
                this.pendingUnits = parseUnits(raw);
            }
        }
    }

    @Override
    public void setListener(AdStateListener callback) {
        this.listener = callback;
    }

    @Override
    public void onShown() {
        if (this.isLoaded) {
        }
    }

    @Override
    public synchronized void onAdClosed2() {
        // Acts only for adapter type 1 with isLoaded set; any other state ignores the close.
        if (this.mAdapterType != 1) {
            return;
        }
        if (!this.isLoaded) {
            return;
        }
        if (this.isFinished) {
            showAd();
        } else {
            // Marks a scheduled show, so a later load failure in tryNextUnit reports nothing and
            // the timer decides the outcome.
            this.showState.set(2);
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        InterstitialAdapter.this.onTimeout();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        // If onTimeout throws, the failure goes to the listener with code 100009.
                        AdCallbackDispatcher.dispatchError(InterstitialAdapter.this.adListener, 100009, AdErrorCode.RUNNABLE_FAILED);
                    }
                }
            }, SettingsHelper.getInstance().getTimeout(this.callback, this.adId, getPlacementId()));
        }
    }

    /**
     * Runs after the configured delay: it shows if the resource finished in time, otherwise it
     * sets isEnabled and delivers failure code 130001.
     */
    private void onTimeout() {
        if (this.isFinished) {
            showAd();
            return;
        }
        this.isEnabled = true;
        deliverAd(130001, AdErrorCode.LOAD_FAILED);
    }

    @Override
    public void startLoad() {
        // 恢复投放并重新加载当前插屏资源
        this.isEnabled = true;
        // isEnabled is set before reloadAd because loadAd leaves that flag untouched, so it lasts
        // through the reload.
        reloadAd(this.positionId, this.adUnitId);
    }

    @Override
    public void endLoad() {
        this.isEnabled = false;
        reloadAd(this.positionId, this.adUnitId);
    }

    /**
     * Cancels any delayed onTimeout first, so a timer from the previous load cannot show or fail
     * the new one.
     */
    private void reloadAd(String placement, String unitId) {
        cancelTimeout();
        loadAd();
        // Cleared after loadAd and before the new request, so only callbacks for this load can set
        // isFinished again.
        this.isFinished = false;
        this.hasResult = false;
        loadPlacement(placement, unitId);
    }

    // 以新版 SDK 请求插屏资源
    private void loadPlacement(String placement, String unitId) {
        // An empty unit id reports no-ad with code 100002 and no new handler is created.
        if (TextUtils.isEmpty(unitId)) {
            AdListenerHelper.notifyNoAd(this.adListener, 100002, AdErrorCode.EMPTY_UNIT_ID);
            return;
        }
        // Storing the unit means a later startLoad or endLoad reloads the unit last tried,
        // including one picked by tryNextUnit.
        this.adUnitId = unitId;
        this.interstitialHandler = new MBNewInterstitialHandler(this.activity, placement, unitId);
        // 按开关设置静音策略
        if (!SettingsHelper.getInstance().isEnabled(this.callback, this.adId, getPlacementId())) {
            // Mute mode 1 when the setting is off, mode 2 when it is on.
            this.interstitialHandler.playVideoMute(1);
        } else {
            this.interstitialHandler.playVideoMute(2);
        }
        // 绑定回调并请求
        this.interstitialHandler.setInterstitialVideoListener(this);
        // The listener is attached before load() so no callback is missed.
        this.interstitialHandler.load();
        logEvent(this.callback, AdConstants.EVENT_LOAD_START, getPlacementId());
    }

    // 回调处理
    @Override
    public void onResourceLoadSuccess(MBridgeIds ids) {
        // The close hook and its timeout show a finished load.
        this.isFinished = true;
        // While the adapter is not ready, nothing shows now.
        if (!isReady()) {
            return;
        }
        // 加载完成后立即尝试展示
        showAd();
    }

    @Override
    public void onLoadCampaignSuccess(MBridgeIds ids) {
        // 无需处理
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
        // 无需处理
    }

    @Override
    public void onResourceLoadFail(MBridgeIds ids, String error) {
        // 加载失败 → 尝试下一单元或上报失败
        tryNextUnit(130001, AdErrorCode.LOAD_FAILED);
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        if (this.adListener != null) {
            this.adListener.onAdShow();
        }
        // Each show increments the count and records the time for this ad and placement before
        // logging.
        ConfigUtils.incrementCount(this.adInfo, this.adId, getPlacementId());
        ConfigUtils.recordTime(this.adInfo, this.adId, getPlacementId());
        logEvent(this.callback, AdConstants.EVENT_SHOW, getPlacementId());
    }

    @Override
    public void onShowFail(MBridgeIds ids, String error) {
        // 无需处理
    }

    @Override
    public void onAdClicked(MBridgeIds ids) {
        if (this.adListener != null) {
            this.adListener.onAdClick();
        }
        // The listener hears every click, but only the first click per load is counted and logged.
        if (this.clicked) {
            return;
        }
        ConfigUtils.incrementDailyCount(this.adInfo, this.adId, getPlacementId());
        this.clicked = true;
        logEvent(this.callback, AdConstants.EVENT_CLICK, getPlacementId());
    }

    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo info) {
        if (this.adListener != null) {
            this.adListener.onAdClose();
        }
    }

    @Override
    public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo info) {
        // 无需处理
    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {
        // 无需处理
    }

    // 展示入口
    @Override
    public void showAd() {
        // 基础可用性校验
        if (this.activity == null) {
            // Checks run in order: activity, handler, then handler readiness, each with its own
            // error code; show() is reached only if all pass.
            AdCallbackDispatcher.dispatchError(this.adListener, 1000016, AdErrorCode.AD_OBJECT_NULL);
            return;
        }
        if (this.interstitialHandler == null) {
            AdCallbackDispatcher.dispatchError(this.adListener, 1000012, AdErrorCode.HANDLER_NULL);
            return;
        }
        if (!this.interstitialHandler.isReady()) {
            AdCallbackDispatcher.dispatchError(this.adListener, 1000011, AdErrorCode.NOT_READY);
            return;
        }
        this.interstitialHandler.show();
        logEvent(this.callback, AdConstants.EVENT_SHOW_START, getPlacementId());
    }

    @Override
    public String getPlacementId() {
        return this.adType;
    }

    @Override
    public void cancelTimeout() {
        try {
            if (this.mainHandler != null) {
                // Removes every callback and message on this handler, not only the delayed
                // timeout.
                this.mainHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private synchronized void tryNextUnit(int errorType, String message) {
        // 非预加载 → 直接失败
        if (!this.preloadEnabled) {
            // With a show already scheduled (state 2), the failure is swallowed and the timer
            // reports the outcome.
            if (this.showState.get() != 2) {
                loadAd2(errorType, message);
            }
            return;
        }
        // 预加载 → 尝试下一个单元
        if (CollectionUtils.isCollectionEmpty(this.pendingUnits)) {
            // An empty or null list ends the fallback with the same failure rule as above.
            if (this.showState.get() != 2) {
                loadAd2(errorType, message);
            }
            return;
        }
        // Taking from the front means each unit is tried once; for example, [u1, u2] gives u1 on
        // the first failure, u2 on the second, then a reported failure on the third.
        this.currentUnitId = this.pendingUnits.remove(0);
        // The position id stays fixed while only the unit changes.
        loadPlacement(this.positionId, this.currentUnitId);
    }
}
