/*
 * Runs one splash ad slot. setupAd loads the cache, prefs and settings into inherited fields, and
 * onResume and onPause rebuild that state through startLoad. onAdClosed2 then posts a delayed
 * requestAd on a main-looper Handler. destroy removes everything pending on that handler, so a
 * scheduled request is dropped on teardown.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开屏广告的执行实现。
 */
public class SplashAdController2 extends AdRequest2 implements AdLifecycle, AdStateListener {

    private AtomicInteger requestState = new AtomicInteger(0);

    private boolean isConfigEnabled;
    private boolean isRequesting;
    @Override
    public void setFinished(boolean b) {
        finished = b;
    }
    @Override
    public void setLoading(boolean b) {
        isLoading = b;
    }
    private boolean isCacheValid;

    public SplashAdController2(String slotId, String position, Activity activity,
                                String group, AdCloseListener listener) {
        // An empty slot id falls back to AdConstants.TT_APP_ID before it reaches the superclass.
        super(TextUtils.isEmpty(slotId) ? AdConstants.TT_APP_ID : slotId,
                position, activity, group, listener);
    }

    public void setupAd() {
        adConfig = AdCacheManager.getInstance(activity);
        adSlotId = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        // onAdClosed2 goes on only when loadStatus is exactly 1.
        loadStatus = StringCryptoUtil.findIndex(adSlotId, configKey);
        String refreshPos = BaseAdRequest.WAITING_ACTIVITY;
        String loadErrorPos = BaseAdRequest.READY_ACTIVITY;
        // waiting and isReady are true only when the placement id equals the matching BaseAdRequest
        // constant. onAdClosed2 does nothing unless isReady is set.
        waiting = TextUtils.equals(getPlacementId(), refreshPos);
        isReady = TextUtils.equals(getPlacementId(), loadErrorPos);
        // A new counter starting at 0 replaces the old one on each setup; onAdClosed2 later sets
        // it to 2.
        requestState = new AtomicInteger(0);
        isRequesting = false;
        isConfigEnabled = SettingsHelper.getInstance()
                .getBooleanFlag(adSlotId, configKey, getPlacementId());
        // Tracking keys are parsed only when the flag is on and the joined value is non-empty;
        // otherwise trackingKeys keeps whatever it held before.
        if (isConfigEnabled) {
            String keys = ConfigUtils.getJoinedValue(adSlotId, configKey, getPlacementId());
            if (!TextUtils.isEmpty(keys)) {
                trackingKeys = splitTokens(keys);
            }
        }
    }
    private List<String> trackingKeys;


    @Override
    public void onResume() {
        // onResume and onPause differ only in isLoading; both rebuild the slot with the current
        // splashAdTag.
        isLoading = true;
        startLoad(splashAdTag);
    }

    @Override
    public void onPause() {
        isLoading = false;
        startLoad(splashAdTag);
    }

    private void startLoad(String slotTag) {
        // destroy must come first, so the old handler's pending callbacks are removed before
        // setupAd creates a new Handler and the flags are reset.
        destroy();
        setupAd();
        destroyed = false;
        isShowing = false;
        setupSlot(slotTag);
    }

    private void setupSlot(String slotTag) {
        // An empty tag reports code 100002 and returns early, so splashAdTag and isCacheValid keep
        // their previous values.
        if (TextUtils.isEmpty(slotTag)) {
            AdListenerHelper.notifyNoAd(adInfo, 100002, AdErrorCode.MSG_EMPTY_ID);
            return;
        }
        splashAdTag = slotTag;
        isCacheValid = SettingsHelper.getInstance()
                .getBooleanFlag(adSlotId, configKey, getPlacementId());
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
        clearState();
        try {
            if (handler != null) {
                // A null token removes every pending callback and message, including a delayed
                // requestAd posted by onAdClosed2.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void setStateListener(AdStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void release() {

    }

    @Override
    public void onAttached() {
        boolean render = isReady;
    }

    /**
     * 在就绪且未销毁时，按配置的延迟发起请求。
     */
    @Override
    public synchronized void onAdClosed2() {
        // The checks run in order: loadStatus must be 1, isReady must be set, and the slot must
        // not be destroyed.
        if (loadStatus != 1) {
            return;
        }
        if (!isReady) {
            return;
        }
        if (destroyed) {
            release();
            return;
        }
        requestState.set(2);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // postDelayed reads this timeout from settings as milliseconds.
        long wait = SettingsHelper.getInstance()
                .getTimeout(adSlotId, configKey, getPlacementId());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An exception thrown on the main thread is caught here and reported as 100009.
                try {
                    requestAd();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.dispatchError(
                            adInfo, 100009, AdErrorCode.MSG_LOAD_EXCEPTION);
                }
            }
        }, wait);
    }

    private void requestAd() {
        // destroyed is checked again because destroy can run during the delay.
        if (destroyed) {
            release();
            return;
        }
        isLoading = true;
        // After the configured wait, the result is delivered with code 130001 and the timeout
        // message.
        deliverAd(130001, AdErrorCode.MSG_TIMEOUT);
    }

    private void clearState() {
    }
}
