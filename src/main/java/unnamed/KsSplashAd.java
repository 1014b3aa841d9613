/*
 * Loads a KsAdSDK splash ad for a numeric id, puts its view full-size into the container, and
 * forwards SDK interaction callbacks to the listener while reporting each state change. Every show
 * or dismiss clears pending handler work, rebuilds per-load state through initAdState and calls
 * loadSplash. When preload is enabled, a failure takes the next id from a queue built from a
 * joined config value and retries. The failure is reported only once the queue is empty and state
 * is not 2. onAdClosed2 sets state 2 and schedules onTimeout on the main-thread handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class KsSplashAd extends BaseSplashAd implements KsSplashScreenAd.SplashScreenAdInteractionListener, InfoAdMarker {
    /**
     * Reset to 0 by initAdState and set to 2 by onAdClosed2; while it is 2, onLoadFailed
     * suppresses the failure callback.
     */
    private AtomicInteger state = new AtomicInteger(0);
    /**
     * Makes click counting and reporting happen only once per load, even though the listener hears
     * every click.
     */
    private boolean clicked;
    private View adView;
    private boolean preloadEnabled;
    /**
     * Fallback ids tried in order after a failure; filled only when preloadEnabled is set and the
     * joined config value is non-empty.
     */
    private List<String> pendingQueue;
    private String currentId;

    @Override
    public void setVideoSound(boolean videoSound) {
        this.videoSound = videoSound;
    }

    @Override
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Rebuilds per-load fields from prefs. autoShow and loaded come from whether the placement
     * equals the show-count or load-count key. mode comes from StringCryptoUtil.findIndex, and the
     * fallback queue comes from the joined config value.
     */
    public void initAdState() {
        sessionId = AdCacheManager.getInstance(activity);
        context = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        mode = StringCryptoUtil.findIndex(context, adType);
        String showCount = BaseAdRequest.KEY_SHOW_COUNT;
        String loadCount = BaseAdRequest.KEY_LOAD_COUNT;
        autoShow = TextUtils.equals(getPlacement(), showCount);
        loaded = TextUtils.equals(getPlacement(), loadCount);
        // A fresh counter means a state of 2 left by an earlier close does not carry into this
        // load.
        state = new AtomicInteger(0);
        clicked = false;
        SettingsHelper settingsHelper = SettingsHelper.getInstance();
        preloadEnabled = settingsHelper.getBooleanFlag(context, adType, getPlacement());
        if (preloadEnabled) {
            String joinedValue = ConfigUtils.getJoinedValue(context, adType, getPlacement());
            if (!TextUtils.isEmpty(joinedValue)) {
                pendingQueue = splitTokens(joinedValue);
            }
        }
    }

    public KsSplashAd(String placement, String token, Activity activity, ViewGroup container, String adId, AdListener3 adListener) {
        // An empty placement falls back to AdConstants.DEFAULT_PLACEMENT before it reaches the
        // base class.
        super(TextUtils.isEmpty(placement) ? AdConstants.DEFAULT_PLACEMENT : placement, token, activity, container, adId, adListener);
    }

    /**
     * show and dismiss both restart a full load of adId; they differ only in the showing flag set
     * first.
     */
    @Override
    public void show() {
        showing = true;
        load(adId);
    }

    @Override
    public void dismiss() {
        showing = false;
        load(adId);
    }

    @Override
    public void prepare() {
        attachTo(container);
    }

    /**
     * Removes every pending callback on the handler, including a scheduled onTimeout; the handler
     * is null before the first initAdState.
     */
    @Override
    public void markUnloaded() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Pending work is cleared before initAdState replaces the handler, because a delayed onTimeout
     * on the old handler would otherwise still fire.
     */
    public void load(String adId) {
        markUnloaded();
        initAdState();
        cancelled = false;
        ready = false;
        loadSplash(adId);
    }

    /**
     * Checks run in order: an empty id reports 100002, an id parsed to 0 reports 100007 plus the
     * invalid-id state, and a missing load manager goes to loadAd with 22001000.
     */
    private void loadSplash(String id) {
        if (TextUtils.isEmpty(id)) {
            InterstitialAdListenerHelper.notifyNoAd(adListener, 100002, AdErrorCode.EMPTY_ID_MSG);
            return;
        }
        // A retry overwrites adId with the queued id, so a later show or dismiss reloads that id.
        this.adId = id;
        long longId = ConfigUtils.parseLong(id);
        if (longId == 0) {
            InterstitialAdListenerHelper.notifyNoAd(adListener, 100007, AdErrorCode.INVALID_ID_MSG);
            report(context, AdConstants.STATE_INVALID_ID, getPlacement());
            return;
        }
        KsScene scene = new KsScene.Builder(longId).build();
        KsLoadManager adManager = KsAdSDK.getLoadManager();
        if (adManager == null) {
            loadAd(22001000, AdErrorCode.NO_LOAD_MANAGER_MSG);
            return;
        }
        // The SDK answers asynchronously, so the load-start report below is sent before any result
        // arrives.
        adManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadFailed(110001, AdErrorCode.NO_AD_MSG);
            }

            @Override
            public void onRequestResult(int result) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                if (ad == null) {
                    onLoadFailed(110001, AdErrorCode.NO_AD_MSG);
                    return;
                }
                // Passing this as the interaction listener routes show, click, skip and error
                // events to the callbacks below.
                adView = ad.getView(activity, KsSplashAd.this);
                if (adView == null) {
                    onLoadFailed(110001, AdErrorCode.NO_AD_MSG);
                    return;
                }
                InterstitialAdListenerHelper.notifyAdLoaded(adListener);
                // When tryShow returns false, the view stays in adView for a later prepare instead
                // of being attached now.
                if (!tryShow()) {
                    return;
                }
                prepare();
            }
        });
        report(context, AdConstants.STATE_LOAD_START, getPlacement());
    }

    /**
     * Example: with queue [a, b], the first failure loads a, the second loads b, and the third
     * finds the queue empty and calls loadAd unless state is 2. Synchronized so the queue removal
     * and state check are not interleaved by concurrent callers.
     */
    private synchronized void onLoadFailed(int code, String message) {
        if (!preloadEnabled) {
            if (state.get() != 2) {
                loadAd(code, message);
            }
            return;
        }
        if (CollectionUtils.isCollectionEmpty(pendingQueue)) {
            if (state.get() != 2) {
                loadAd(code, message);
            }
            return;
        }
        currentId = pendingQueue.remove(0);
        loadSplash(currentId);
    }

    /**
     * A null container reports 110004 and a missing view reports 110005; otherwise the container
     * is emptied before the view is added, so only one ad view is shown.
     */
    public void attachTo(ViewGroup container) {
        if (container == null) {
            AdCallbackDispatcher.notifyNoAd(adListener, 110004, AdErrorCode.NULL_CONTAINER_MSG);
            return;
        }
        if (adView == null) {
            AdCallbackDispatcher.notifyNoAd(adListener, 110005, AdErrorCode.NO_VIEW_MSG);
            return;
        }
        ViewGroupUtils.clearViews(container);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(adView, layoutParams);
        report(context, AdConstants.STATE_READY, getPlacement());
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public void onAdShowStart() {
        if (adListener != null) {
            adListener.onAdShow();
        }
        // Show count and time are recorded under sessionId, the AdCacheManager instance set in
        // initAdState.
        ConfigUtils.incrementCount(sessionId, adType, getPlacement());
        ConfigUtils.recordTime(sessionId, adType, getPlacement());
        report(context, AdConstants.STATE_SHOW_START, getPlacement());
    }

    @Override
    public void onAdShowEnd() {
        if (adListener != null) {
            adListener.onAdTimeOver();
        }
        report(context, AdConstants.STATE_SHOW_END, getPlacement());
    }

    @Override
    public void onAdClicked() {
        if (adListener != null) {
            adListener.onAdClick();
        }
        if (clicked) {
            return;
        }
        ConfigUtils.incrementDailyCount(sessionId, adType, getPlacement());
        clicked = true;
        report(context, AdConstants.STATE_CLICK, getPlacement());
    }

    @Override
    public void onSkippedAd() {
        if (adListener != null) {
            adListener.onAdSkip();
        }
        report(context, AdConstants.STATE_SKIP, getPlacement());
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

    @Override
    public void onDownloadTipsDialogCancel() {
    }

    @Override
    public void setStateListener(AdStateListener callback) {
        stateListener = callback;
    }

    @Override
    public void onShown() {
        if (loaded) {
        }
    }

    /**
     * A show error is handled like a load failure, so with preload enabled it moves on to the next
     * queued id.
     */
    @Override
    public void onAdShowError(int errorCode, String extra) {
        onLoadFailed(110001, AdErrorCode.NO_AD_MSG);
    }

    /**
     * Acts only when mode is 1 and loaded is set. A cancelled ad is attached at once. Otherwise
     * state 2 blocks later failure callbacks, and onTimeout runs after the configured timeout.
     */
    @Override
    public synchronized void onAdClosed2() {
        if (mode != 1) {
            return;
        }
        if (!loaded) {
            return;
        }
        showing = true;
        if (cancelled) {
            prepare();
            return;
        }
        state.set(2);
        // Recreated here in case initAdState has not run yet.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        SettingsHelper settingsHelper = SettingsHelper.getInstance();
        long timeout = settingsHelper.getTimeout(context, adType, getPlacement());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    onTimeout();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Exceptions from onTimeout are reported as 100009 instead of escaping the
                    // main-thread handler.
                    AdCallbackDispatcher.notifyNoAd(adListener, 100009, AdErrorCode.EXCEPTION_MSG);
                }
            }
        }, timeout);
    }

    /**
     * cancelled is checked again when the delay ends, because it may have changed meanwhile;
     * otherwise 110001 and the no-ad message go to showAd.
     */
    private void onTimeout() {
        if (cancelled) {
            prepare();
            return;
        }
        showing = true;
        showAd(110001, AdErrorCode.NO_AD_MSG);
    }
}
