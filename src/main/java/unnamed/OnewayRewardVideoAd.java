/*
 * Wraps a OneWay rewarded video ad in the shared reward-video base class. show or dismiss restarts
 * loading: the old ad is torn down, slot settings are re-read in initialize, and a fresh
 * OWRewardedAd is created and loaded. The SDK then calls back into this object as its listener;
 * onSdkError walks a queue of fallback code IDs, and a completed view starts reward verification
 * through timeoutTimer. prepare shows the loaded ad, and the shown flag stops a second show of the
 * same load.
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

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OnewayRewardVideoAd extends RewardVideoAdBase implements
        OWRewardedAdListener, RewardVideoAdController {

    private OWRewardedAd rewardedAd;

    /**
     * Set to the size of placementQueue in initialize; checkRetry stops trying fallbacks once
     * retryCount is greater than this.
     */
    private int maxRetryCount;
    /**
     * Fallback code IDs parsed from the joined config value; checkRetry removes them from the
     * front, so each is tried once per initialize.
     */
    private List<String> placementQueue;
    private String nextPlacement;
    /**
     * checkRetry reports a failure only while this is not 2; onAdClosed2 puts it at 2.
     */
    private AtomicInteger loadState = new AtomicInteger(0);
    /**
     * Set right after rewardedAd.show so a later prepare call does nothing; initialize clears it
     * for the next load.
     */
    private AtomicBoolean shown = new AtomicBoolean();
    private boolean clicked;
    /**
     * Built by load2 or lazily by setupTimeoutTimer; onDenied runs after a completed view and
     * onGranted during markUnloaded.
     */
    private ActionCallback timeoutTimer;
    private int retryCount;
    private AdStatusListener rewardRecorder;
    /**
     * When false, the first SDK error is reported as a failure and no fallback IDs are tried.
     */
    private boolean loadAllowed;

    @Override
    public void showWithAnimation(boolean ready) {
        rewardReady = ready;
    }

    @Override
    public void setEnabled(boolean enabled) {
        showOnReady = enabled;
    }

    public OnewayRewardVideoAd(String adKey, String placement, Activity activity, String codeId, AdConfig builder) {
        // A null or empty adKey is replaced by AdConstants.DEFAULT_KEY before it reaches the base
        // class.
        super(!TextUtils.isEmpty(adKey) ? adKey : AdConstants.DEFAULT_KEY, placement, activity, codeId, builder);
    }

    @Override
    public void load2(LbSerVerificationOptions options) {
        verificationOptions = options;
        // Replaces any verifier built earlier, so options given here win; setupTimeoutTimer only
        // builds one when none exists.
        timeoutTimer = new VerificationProxy(activity, appKey, codeId, getPlacement(), verificationOptions, externalListener);
    }

    /**
     * Resets all per-load state and must run before loadAd4, which calls setKey on the
     * rewardRecorder made here.
     */
    public void initialize() {
        adRecord = AdCacheManager.getInstance(activity);
        slotInfo = PrefsManager.getInstance(activity);
        mainHandler = new Handler(Looper.getMainLooper());
        adLoadMode = StringCryptoUtil.findIndex(slotInfo, appKey);
        getRequestCache().remove("");
        String primary = BaseAdRequest.PLACEMENT_PRIMARY;
        String show = BaseAdRequest.PLACEMENT_SHOW;
        isPrimary = TextUtils.equals(getPlacement(), primary);
        showReady = TextUtils.equals(getPlacement(), show);
        rewardRecorder = new AdCredentials(appKey, placementId, codeId);
        rewardRecorder.setLoading(false);
        loadState = new AtomicInteger(0);
        retryCount = 0;
        shown.set(false);
        clicked = false;
        loadAllowed = SettingsHelper.getInstance().getBooleanFlag(slotInfo, appKey, getPlacement());
        if (loadAllowed) {
            String joinedValue = ConfigUtils.getJoinedValue(slotInfo, appKey, getPlacement());
            if (!TextUtils.isEmpty(joinedValue)) {
                // For example, a joined value that splits into three IDs gives maxRetryCount 3.
                placementQueue = splitTokens(joinedValue);
                maxRetryCount = CollectionUtils.isCollectionEmpty(placementQueue) ? 0 : placementQueue.size();
            }
        }
    }

    @Override
    public void show() {
        showOnReady = true;
        startLoading(codeId);
    }

    @Override
    public void dismiss() {
        showOnReady = false;
        startLoading(codeId);
    }

    public void startLoading(String codeId) {
        // Runs before initialize replaces mainHandler, so callbacks pending on the old handler are
        // removed first and the previous ad is destroyed before a new one loads.
        markUnloaded();
        initialize();
        destroyed = false;
        loading = false;
        loadAd4(codeId);
    }

    /**
     * Also called by checkRetry with a fallback ID; codeId is overwritten so later verification
     * uses the ID that is actually loading.
     */
    private void loadAd4(final String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            AdCacheUtil.notifyNoAd(externalListener, 100002, AdErrorCode.ID_EMPTY);
            return;
        }
        this.codeId = codeId;
        // Passing this registers the object as the SDK listener, so results arrive at onAdReady,
        // onSdkError and the other callbacks.
        rewardedAd = new OWRewardedAd(activity, codeId, this);
        rewardedAd.loadAd();
        rewardRecorder.setKey(codeId);
        getRequestCache().getInt(this.codeId);
        getRequestCache().remove(AdConstants.CACHE_KEY_LOAD_STARTED);
        notifyStatus(slotInfo, AdConstants.STATUS_LOADING, getPlacement());
    }

    @Override
    public void prepare() {
        if (shown.get()) return;
        if (activity == null) {
            AdCallbackDispatcher.notifyNoAd(externalListener, 1000016, AdErrorCode.NO_ACTIVITY);
            return;
        }
        if (rewardedAd == null) {
            AdCallbackDispatcher.notifyNoAd(externalListener, 1000012, AdErrorCode.AD_NULL);
            return;
        }
        if (!rewardedAd.isReady()) {
            AdCallbackDispatcher.notifyNoAd(externalListener, 1000011, AdErrorCode.NOT_READY);
            return;
        }
        rewardedAd.show(activity);
        shown.set(true);
        notifyStatus(slotInfo, AdConstants.STATUS_SHOW, getPlacement());
    }

    @Override
    public void onAdReady() {
        // The primary placement reports readiness at once; other placements report it here only
        // when adLoadMode is not 1.
        if (isPrimary) {
            AdCacheUtil.notifyAdReady(externalListener, this);
        } else if (adLoadMode != 1) {
            AdCacheUtil.notifyAdReady(externalListener, this);
        }

        tryShow(this);
    }

    @Override
    public void onAdShow(String arg0) {
        if (externalListener != null) {
            externalListener.onAdShow();
        }
        ConfigUtils.incrementCount(adRecord, appKey, getPlacement());
        ConfigUtils.recordTime(adRecord, appKey, getPlacement());
        getRequestCache().remove(AdConstants.CACHE_KEY_SHOWN);
        notifyStatus(slotInfo, AdConstants.STATUS_SHOWN, getPlacement());
    }

    @Override
    public void onAdClick(String arg0) {
        if (externalListener != null) {
            externalListener.onAdClick();
        }
        // The listener hears every click, but the daily count is raised once per load.
        if (clicked) return;
        ConfigUtils.incrementDailyCount(adRecord, appKey, getPlacement());
        clicked = true;
        notifyStatus(slotInfo, AdConstants.STATUS_CLICKED, getPlacement());
    }

    @Override
    public void onAdClose(String arg0, OnewayAdCloseType closeType) {
        if (externalListener != null) {
            externalListener.onAdClose();
        }
        notifyStatus(slotInfo, AdConstants.STATUS_CLOSED, getPlacement());
    }

    @Override
    public void onAdFinish(String arg0, OnewayAdCloseType arg1, String arg2) {
        // Only a COMPLETED close starts verification: the recorder is marked loading, a verifier
        // is ensured, and onDenied is called. An exception is reported as CALLBACK_ERROR.
        if (arg1 == OnewayAdCloseType.COMPLETED) {
            if (rewardRecorder == null) {
                rewardRecorder = new AdCredentials(appKey, getPlacement(), codeId);
            }
            rewardRecorder.setLoading(true);
            setupTimeoutTimer();
            try {
                timeoutTimer.onDenied();
            } catch (Exception e) {
                e.printStackTrace();
                AdCacheUtil.notifyNoAd(externalListener, 2100001, AdErrorCode.CALLBACK_ERROR);
            }
        }
    }

    @Override
    public void onSdkError(OnewaySdkError arg0, String arg1) {
        // Every SDK error is handled the same way, and the error type and message are ignored.
        checkRetry();
    }

    /**
     * 检查是否需要重试
     */
    private synchronized void checkRetry() {
        if (!loadAllowed) {
            if (loadState.get() != 2) {
                load3(120001, AdErrorCode.NO_AD_WAIT_PRELOAD);
            }
            return;
        }
        if ((retryCount > maxRetryCount)) return;
        retryCount += 1;
        if(CollectionUtils.isCollectionEmpty(placementQueue)){
            if (loadState.get() != 2) {
                load3(120001, AdErrorCode.NO_AD_WAIT_PRELOAD);
            }
            return;
        }
        nextPlacement = placementQueue.remove(0);
        loadAd4(nextPlacement);
    }

    @Override
    public void markUnloaded() {
        // One try block covers every step, so a throw skips the remaining steps but never reaches
        // startLoading.
        try {
            if (rewardRecorder != null) {
                rewardRecorder.setLoading(false);
            }
            if (timeoutTimer != null) {
                timeoutTimer.onGranted();
            }
            if (rewardedAd != null) {
                rewardedAd.destory();
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPlacement() {
        return placementId;
    }

    @Override
    public boolean isReady() {
        return destroyed;
    }

    @Override
    public void setListener2(AdStateListener listener2) {
        this.callback = listener2;
    }

    @Override
    public void onShown() {
        if (showReady) {
        }
    }

    @Override
    public synchronized void onAdClosed2() {
        if (adLoadMode != 1) return;
        if (!showReady) return;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        if (destroyed) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleReady();
                }
            });
            return;
        } else {
            loadState = new AtomicInteger(2);
        }

        long timeout = SettingsHelper.getInstance().getTimeout(slotInfo, appKey, getPlacement());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadDelayed();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.notifyNoAd(externalListener, 100009, AdErrorCode.LOAD_ERROR);
                }
            }
        }, timeout);
    }

    private void loadDelayed() {
        // After the delay, destroyed is checked again: if it is now true the ad is treated as
        // ready, otherwise the wait ends with NO_AD_WAIT_PRELOAD.
        if (destroyed) {
            handleReady();
            return;
        }
        loadAd3(120001, AdErrorCode.NO_AD_WAIT_PRELOAD);
    }

    private void setupTimeoutTimer() {
        // STATUS_TIMER_SET is reported only when the verifier is created here, not when load2
        // already built it.
        if (timeoutTimer == null) {
            timeoutTimer = new VerificationProxy(activity, appKey, codeId, getPlacement(), verificationOptions, externalListener);
            if (slotInfo != null) {
                notifyStatus(slotInfo, AdConstants.STATUS_TIMER_SET, getPlacement());
            }
        }
    }

    private void handleReady() {
        // Readiness is reported only when destroyed is true. The ad is then shown only if
        // showOnReady is set; show sets it to true and dismiss sets it to false.
        if (destroyed) {
            AdCacheUtil.notifyAdReady(externalListener, this);
        }
        if (!showOnReady) return;
        prepare();
    }
}
