/*
 * Coordinates loading and showing one ad under source code 7 and reports results to a listener
 * wrapper. onLoadFinished acts only on its first call; it either reports an already-loading error
 * or, depending on adType and the flags mainHandler and showState, reports an error, sends a close
 * callback, clears ready or starts a session through AdViewLoader. tryShow sets ready, and
 * scheduleShow later delivers the ad, or starts a fallback session, after a policy timeout on the
 * main looper. The inherited resumed flag decides whether a loaded controller is shown or
 * dismissed.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

public class MintegralSplashAd extends BaseAdRequest {

    public Handler adUnitKey;
    public volatile AdViewController appKey;
    public int adType;
    public boolean showState;

    public AdListenerWrapper loadListener;
    public AdShowWrapper showWrapper;
    public PollManager pollManager;
    public ViewGroup container;
    public boolean mainHandler;
    public boolean pendingUnitIds;
    /**
     * Set to 2 when scheduleShow posts its delayed task.
     */
    public AtomicInteger preloadEnabled = new AtomicInteger(0);
    public AdStore store;
    /**
     * Latched by the first onLoadFinished call, so every later call returns at once.
     */
    public boolean primaryMatched;

    public MintegralSplashAd(String code, String sdkcode, Activity activity, ViewGroup container, String token, AdListenerWrapper listener) {
        this.placementId = code;
        this.url = sdkcode;
        this.activity = activity;
        this.container = container;
        this.pendingUnitId = token;
        this.loadListener = listener;
        this.adSource = 7;
        this.ready = false;
    }

    public synchronized void onLoadFinished(int errorCode, String errorMsg) {

        // The method is synchronized, so concurrent calls still let only one through this latch.
        // An early return for a missing url, placement or activity also uses up the latch.
        if (primaryMatched) {
            return;
        }
        primaryMatched = true;
        ready = false;
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(placementId)
                || activity == null) {
            return;
        }
        if (pollManager == null) {
            pollManager = PollManager.getInstance(activity);
        }
        LoadPolicy policy = LoadPolicy.getInstance();
        try {
            // When the policy matches this url and placement, the load stops with error 170001 and
            // the ALREADY_LOADING message.
            if (policy.matchesSingleToken(pollManager, url, placementId)) {
                AdCallbackDispatcher.dispatchError(loadListener, 170001, AdErrorCode.ALREADY_LOADING);
                return;
            }

            if (1 != adType) {
                startSession(errorCode, errorMsg);
            } else {
                if (mainHandler && showState) {
                    AdCallbackDispatcher.dispatchError(loadListener, 100009, AdErrorCode.NOT_READY);
                } else if (mainHandler) {
                    if (showWrapper != null) {
                        showWrapper.onAdClosed2();
                    }
                } else if (showState) {
                    ready = false;
                } else {
                    startSession(errorCode, errorMsg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            AdCallbackDispatcher.dispatchError(loadListener, 100009, AdErrorCode.NOT_READY);
        }
    }

    public boolean tryShow(LoadedAd showListener) {
        // Ready is set before any branch, so a later scheduleShow delivers the ad directly instead
        // of starting a session.
        ready = true;
        if (1 != adType) {
            return resumed;
        }

        if (mainHandler && showState) {
            AdCallbackDispatcher.dispatchError(loadListener, 100009, AdErrorCode.NOT_READY);
            return false;
        } else if (mainHandler) {
            if (showWrapper != null) {
                showWrapper.onShown();
            }
        }
        // With either flag set, the result is resumed && !showState. For example, mainHandler
        // true, showState false and resumed true returns true. With neither flag set, readiness is
        // reported first.
        if (mainHandler || showState) {
            if (!resumed) {
                return false;
            }
            return !showState;
        } else {
            notifyReady(showListener);
            return resumed;
        }
    }

    public void startSession(int errorCode, String errorMsg) {
        if (activity == null
                || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(pendingUnitId)
                || TextUtils.isEmpty(placementId)) {
            AdCallbackDispatcher.dispatchError(loadListener, errorCode, errorMsg);
        } else {
            // appKey is volatile, so other threads see this controller. A null result reports the
            // caller's code and message.
            appKey = AdViewLoader.load(url, adSource, placementId, activity, container, loadListener);
            if (appKey == null) {
                AdCallbackDispatcher.dispatchError(loadListener, errorCode, errorMsg);
            } else {
                if (resumed) {
                    appKey.show();
                } else {
                    appKey.dismiss();
                    return;
                }
            }

        }
    }

    public synchronized void notifyReady(LoadedAd listener) {

        if (loadListener == null) {
            return;
        }
        loadListener.onAdReady(listener);
    }

    public void scheduleShow(final LoadedAd listener) {

        if (1 != adType) {
            return;
        }

        if (!showState) {
            return;
        }

        // When tryShow has already set ready, delivery is immediate; otherwise it waits for the
        // policy timeout in milliseconds.
        if (ready) {
            deliverReady(listener);
            return;
        }
        preloadEnabled.set(2);
        // Created lazily on the main looper and reused by later calls.
        if (adUnitKey == null) {
            adUnitKey = new Handler(Looper.getMainLooper());
        }
        long timeout = LoadPolicy.getInstance().getTimeout(pollManager, url, placementId);
        adUnitKey.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    prepare(listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.dispatchError(loadListener, 100003, AdErrorCode.SHOW_FAILED);
                }
            }
        }, timeout);
    }

    private void prepare(LoadedAd listener) {
        if (ready) {
            deliverReady(listener);
        } else {
            // Still not ready after the wait, so a session starts, and if it fails, code 160002 is
            // reported.
            startSession(160002, AdErrorCode.NOT_PREPARED);
        }

    }


    private void deliverReady(LoadedAd listener) {
        if (ready) {
            notifyReady(listener);
        }
        // The listener is notified of readiness whether or not resumed is set, but prepare runs
        // only when resumed is set.
        if (!resumed) {
            return;
        }

        listener.prepare();
    }

    public void loadAd() {

    }
}
