/*
 * Holds the state of one ad request and uses status, cacheEnabled and canShow to choose between
 * reporting an error, notifying the display listener, keeping the request live, or falling back to
 * a controller from AdLoader14. load chooses the path when the request is made, and tryShow makes
 * the matching choice at show time. reportFailure is their shared fallback: it loads a controller,
 * then shows or dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

public class TimedAdRequest extends AdBase {
    public KeyValueStore timer;
    public Handler handler;
    public PrefsManager adSource;
    public int status;
    public boolean cacheEnabled;
    public boolean enabled;
    public AdReadyListener readyListener;
    public AdStateListener display;
    public AtomicInteger requestCount = new AtomicInteger(0);
    public boolean canShow;
    /**
     * Written by reportFailure; volatile so that other threads read the latest controller or null.
     */
    public volatile AdViewController adInstance;
    public ViewGroup container;
    /**
     * Re-entry guard for load: while true, further calls return without doing anything.
     */
    public boolean requesting;

    public TimedAdRequest(String sessionTag, String adUnitId, Activity activity, ViewGroup container, String placementId, AdReadyListener listener) {
        this.sessionTag = sessionTag;
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.container = container;
        this.placementId = placementId;
        this.readyListener = listener;
        this.maxRetries = 6;
        this.cancelled = false;
    }

    public synchronized void load(int defaultErrorCode, String defaultErrorMessage) {
        if (this.requesting) {
            return;
        }
        this.requesting = true;
        // With no ad unit, session tag or activity, load does nothing: no callback fires and
        // requesting stays true.
        if (!TextUtils.isEmpty(this.adUnitId) && !TextUtils.isEmpty(this.sessionTag) && this.activity != null) {
            if (this.adSource == null) {
                this.adSource = PrefsManager.getInstance(this.activity);
            }
            SettingsHelper settingsHelper = SettingsHelper.getInstance();
            try {
                // A settings match wins over every other check, and a status other than 1 goes
                // straight to the fallback before the cache flags are read. For example, status 1
                // with cacheEnabled true and canShow false only tells the display listener the ad
                // closed.
                if (settingsHelper.matchesSingleToken(this.adSource, this.adUnitId, this.sessionTag)) {
                    AdCallbackDispatcher.dispatchError(this.readyListener, 160002, AdErrorMessages.SETTINGS_DENIED);
                } else if (this.status != 1) {
                    reportFailure(defaultErrorCode, defaultErrorMessage);
                    return;
                } else if (this.cacheEnabled && this.canShow) {
                    AdCallbackDispatcher.dispatchError(this.readyListener, 100009, AdErrorMessages.LOAD_FAILED);
                } else if (this.cacheEnabled) {
                    AdStateListener stateListener = this.display;
                    if (stateListener != null) {
                        stateListener.onAdClosed2();
                    }
                } else if (this.canShow) {
                    // Only canShow set: the request stays live because cancelled is cleared, and
                    // nothing is dispatched.
                    this.cancelled = false;
                } else {
                    reportFailure(defaultErrorCode, defaultErrorMessage);
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                AdCallbackDispatcher.dispatchError(this.readyListener, 100009, AdErrorMessages.LOAD_FAILED);
                return;
            }
        }
    }

    public boolean tryShow(AdCallbackParam callbackParam) {
        // Set before any check, so every call leaves the request cancelled.
        this.cancelled = true;
        if (this.status != 1) {
            return this.success;
        }
        if (this.cacheEnabled && this.canShow) {
            AdCallbackDispatcher.dispatchError(this.readyListener, 100009, AdErrorMessages.LOAD_FAILED);
            return false;
        }
        if (this.cacheEnabled && this.display != null) {
            this.display.onShown();
        }
        // With cacheEnabled alone this returns success; with canShow alone it returns false
        // whatever success is.
        if (this.cacheEnabled || this.canShow) {
            return this.success && !this.canShow;
        }
        notifyReady(callbackParam);
        return this.success;
    }

    public void reportFailure(int defaultErrorCode, String defaultErrorMessage) {
        // placementId is required here even though AdLoader14.load never receives it.
        if (this.activity == null || TextUtils.isEmpty(this.adUnitId) || TextUtils.isEmpty(this.placementId) || TextUtils.isEmpty(this.sessionTag)) {
            AdCallbackDispatcher.dispatchError(this.readyListener, defaultErrorCode, defaultErrorMessage);
            return;
        }
        AdViewController controller = AdLoader14.load(this.adUnitId, this.maxRetries, this.sessionTag, this.activity, this.container, this.readyListener);
        this.adInstance = controller;
        if (controller == null) {
            AdCallbackDispatcher.dispatchError(this.readyListener, defaultErrorCode, defaultErrorMessage);
        } else if (this.success) {
            controller.show();
        } else {
            controller.dismiss();
        }
    }

    public synchronized void notifyReady(AdCallbackParam callbackParam) {
        if (this.readyListener == null) {
            return;
        }
        this.readyListener.onAdReady(callbackParam);
    }
}
