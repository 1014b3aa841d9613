/*
 * Drives a splash ad inside a host activity and container. loadAd checks its inputs, a blocking
 * rule and the shared state, expired and paused fields, then reports an error, notifies
 * stateListener, or calls showAd, which loads an AdViewController through AdLoader14. tryShow can
 * set enabled, and showAd later reads it to choose between show and dismiss, so calling tryShow
 * before loading decides whether the view appears. Errors reach listener through
 * AdCallbackDispatcher.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

public class BaseSplashAd extends BaseAdRequest {
    public PrefsManager provider;
    public boolean paused;
    public boolean expired;
    public ViewGroup container;
    public String slotId;
    public AdStateListener stateListener;
    public AdListener3 listener;
    public Handler handler;
    public int state;
    public KeyValueStore store;
    public boolean loading;

    /**
     * The channel is stored as url and the placement as adId; this form leaves slotId null.
     */
    public BaseSplashAd(String placement, String channel, Activity host, ViewGroup container, String code, AdListener3 listener) {
        this.adId = placement;
        this.url = channel;
        this.activity = host;
        this.container = container;
        this.codeId = code;
        this.adType = 1;
        this.listener = listener;
        this.cancelled = false;
    }

    public BaseSplashAd(String placement, String channel, Activity host, ViewGroup container, String slot, String code, AdListener3 listener) {
        this.adId = placement;
        this.url = channel;
        this.activity = host;
        this.container = container;
        this.slotId = slot;
        this.codeId = code;
        this.adType = 1;
        this.listener = listener;
        this.cancelled = false;
    }

    /**
     * Synchronized and guarded by loading, so a second call while loading returns at once without
     * any callback.
     */
    public synchronized void loadAd(int timeoutMillis, String messagePrefix) {
        cancelled = false;
        if (loading) {
            return;
        }

        loading = true;

        // With an empty url or adId, or no activity, the caller's code and text are reported.
        if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(adId) || activity == null)) {
            if (provider == null) {
                // The provider is created from the activity on the first load and reused
                // afterwards.
                provider = PrefsManager.getInstance(activity);
            }
            attachProvider(provider, AdConstants.KEY_SOURCE, adId);
            AdSlotSplitter splitter = AdSlotSplitter.getInstance();
            try {
                if (splitter.isBlocked(provider, url, adId)) {
                    AdCallbackDispatcher.dispatchError(listener, 110001, AdErrorCode.NOT_ALLOWED);
                    return;
                }

                // Only state 1 consults the expired and paused flags; any other state goes
                // straight to showAd.
                if (state != 1) {
                    showAd(timeoutMillis, messagePrefix);
                    return;
                }

                // With state 1, expired and paused reports 100009, expired alone closes through
                // stateListener, neither flag shows the ad, and paused alone shows nothing.
                if (expired && paused) {
                    AdCallbackDispatcher.dispatchError(listener, 100009, AdErrorCode.LOAD_FAILED);
                } else if (expired) {
                    if (stateListener != null) {
                        stateListener.onAdClosed2();
                    }
                } else if (!paused) {
                    showAd(timeoutMillis, messagePrefix);
                } else {
                    cancelled = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AdCallbackDispatcher.dispatchError(listener, 100009, AdErrorCode.LOAD_FAILED);
            }

        } else {
            AdCallbackDispatcher.dispatchError(listener, timeoutMillis, messagePrefix);
        }
    }

    /**
     * Marks the request cancelled and returns whether showing may proceed; with state 1 and
     * neither expired nor paused it also sets enabled to true. Example: paused alone returns false
     * whether or not enabled was set, since the last check returns !paused.
     */
    public boolean tryShow() {
        cancelled = true;

        if (state != 1) {
            return true;
        }

        if (expired && paused) {
            AdCallbackDispatcher.dispatchError(listener, 100009, AdErrorCode.LOAD_FAILED);
            return false;
        }

        // An expired ad still falls through after onShown, returning enabled because paused is
        // false here.
        if (expired) {
            if (stateListener != null) {
                stateListener.onShown();
            }
        }

        if (!expired && !paused) {
            enabled = true;
            return true;
        }

        if (!enabled) {
            return false;
        }

        return !paused;
    }

    public void showAd(int timeoutMillis, String messagePrefix) {
        if (activity == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(codeId) || TextUtils.isEmpty(adId)) {
            AdCallbackDispatcher.dispatchError(listener, timeoutMillis, messagePrefix);
        } else {
            AdViewController controller = AdLoader14.load(url, adType, adId, activity, container, listener);
            if (controller == null) {
                AdCallbackDispatcher.dispatchError(listener, timeoutMillis, messagePrefix);
            } else {
                if (enabled) {
                    controller.show();
                } else {
                    controller.dismiss();
                }
            }
        }
    }
}
