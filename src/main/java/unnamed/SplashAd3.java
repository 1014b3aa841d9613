/*
 * A splash ad that resets its request state whenever it is shown or dismissed. adRequest gathers
 * the cache and preferences singletons, a main-looper handler and a load mode, and sets cache and
 * fallback flags by comparing the placement with the primary and secondary placement constants.
 * show and dismiss set the loaded flag and call showAd, which cancels queued handler work, reruns
 * adRequest and clears the pending and loading flags. When the load mode is 1 and the fallback
 * flag is set, onAdClosed2 schedules showDelayed after a configured timeout.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 开屏广告
 */
public class SplashAd3 extends SplashAdLoader4 implements AdCallbacks {

    private AtomicBoolean timeoutFired = new AtomicBoolean(false);

    @Override
    public void showWithAnimation(boolean animated) {
        this.animated = animated;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.loaded = enabled;
    }

    /**
     * 广告请求
     */
    public void adRequest() {
        slotConfig = AdCacheManager.getInstance(activity);
        adManager = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        // Only a load mode of 1 lets onAdClosed2 schedule a delayed show.
        loadMode = StringCryptoUtil.findIndex(adManager, adKey);
        String placement1 = BaseAdRequest.PRIMARY_PLACEMENT;
        String placement2 = BaseAdRequest.SECONDARY_PLACEMENT;
        cacheEnabled = TextUtils.equals(getPlacement(), placement1);
        fallbackEnabled = TextUtils.equals(getPlacement(), placement2);
    }

    public SplashAd3(String slotId, String countdownStr, Activity activity, ViewGroup container, String adKey,
                     SplashAdListener listener) {
        // An empty slot id is replaced by AdConstants.DEFAULT_ID before it reaches the base class.
        super(TextUtils.isEmpty(slotId) ? AdConstants.DEFAULT_ID : slotId, countdownStr, activity, container, adKey, listener);
    }

    @Override
    public void show() {
        loaded = true;
        showAd(requestId);
    }

    @Override
    public void dismiss() {
        loaded = false;
        showAd(requestId);
    }

    @Override
    public void prepare() {
        // Only reports a missing container; nothing is added to the view here.
        showInto(container);
    }

    @Override
    public void markUnloaded() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置状态并重新请求广告
     */
    public void showAd(String requestId) {
        // Cancelling first stops a delayed show queued by onAdClosed2 from running after the
        // reset; adRequest then creates a new handler.
        markUnloaded();
        adRequest();
        pending = false;
        loading = false;
        // An empty request id is reported as no ad with code 100002 and TIMEOUT.
        if (TextUtils.isEmpty(requestId)) {
            AdEventNotifier.notifyNoAd(placement, 100002,
                    AdErrorCode.TIMEOUT);
        }
    }

    public void showInto(ViewGroup container) {
        // 判断容器
        if (container == null) {
            ListenerNotifier.notifyNoAd(placement,
                    1000014, AdErrorCode.NULL_CONTAINER);
        }
    }

    @Override
    public String getPlacement() {
        return slotId;
    }

    @Override
    public void setListener2(AdStateListener listener) {
        callback = listener;
    }

    @Override
    public void onShown() {
        boolean useFallback = fallbackEnabled;
    }

    /**
     * 满足条件时延迟展示
     */
    @Override
    public synchronized void onAdClosed2() {
        // All three conditions must hold before anything is scheduled: load mode 1, the fallback
        // flag, and no pending request.
        if (loadMode != 1) {
            return;
        }
        if (!fallbackEnabled) {
            return;
        }
        // While a request is pending, the container check runs at once instead of a delayed show.
        if (pending) {
            prepare();
            return;
        }
        // The handler is null if adRequest has not run yet.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The delay is looked up per key and placement.
        long timeout = SettingsHelper.getInstance()
                .getTimeout(adManager, adKey, getPlacement());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showDelayed();
                } catch (Exception e) {
                    e.printStackTrace();
                    ListenerNotifier.notifyNoAd(placement,
                            100009, AdErrorCode.EXCEPTION);
                }
            }
        }, timeout);
    }

    /**
     * 延迟展示
     */
    private void showDelayed() {
        if (pending) {
            prepare();
            return;
        }
        // The loaded flag is set before the base show overload is called with code 140001 and
        // NOT_READY.
        loaded = true;
        show(140001,
                AdErrorCode.NOT_READY);
    }
}
