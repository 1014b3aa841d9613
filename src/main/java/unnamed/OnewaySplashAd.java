/*
 * Wraps a Oneway SDK splash ad so it fits the shared splash base class: each show or dismiss call
 * tears down the previous ad, rereads settings and starts a fresh SDK load. The SDK reports back
 * through the listener methods here, which forward events to the host listener and update shared
 * counters in the cache store. When the queue setting is on, load errors pull the next id from a
 * configured list and retry. A separate close path can wait for a configured timeout and then fall
 * back to another ad source if nothing is ready.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OnewaySplashAd extends BaseSplashAd implements OWSplashAdListener, InfoAdMarker {

    private OWSplashAd splashAd;
    /**
     * Load phase marker; the value 2 is set only in onAdClosed2 and silences failure reports from
     * handleError.
     */
    private AtomicInteger loadState = new AtomicInteger(0);
    private boolean useQueue;
    private List<String> adQueue;
    private int retryCount;
    private int maxRetry;
    private String currentAdId;
    private boolean clicked;

    @Override
    public void setShowFlag(boolean z) {
        showFlag = z;
    }

    @Override
    public void setActive(boolean z) {
        active = z;
    }

    /**
     * Reset per load: loadState, retryCount and clicked start over, but adQueue and maxRetry are
     * reassigned only when queue mode is on and the joined setting is non-empty.
     */
    public void init() {
        store = AdCacheManager.getInstance(activity);
        prefs = PrefsManager.getInstance(activity);
        mainHandler = new Handler(Looper.getMainLooper());
        state = StringCryptoUtil.findIndex(prefs, url);
        String primary = BaseAdRequest.PRIMARY_MATCH;
        String secondary = BaseAdRequest.SECONDARY_MATCH;
        primaryMatch = TextUtils.equals(getPlacement(), primary);
        secondaryMatch = TextUtils.equals(getPlacement(), secondary);
        loadState = new AtomicInteger(0);
        retryCount = 0;
        clicked = false;
        if (useQueue = SettingsHelper.getInstance().getBooleanFlag(prefs, url, getPlacement())) {
            String joined = ConfigUtils.getJoinedValue(prefs, url, getPlacement());
            if (!TextUtils.isEmpty(joined)) {
                adQueue = splitQueue(joined);
                // maxRetry equals the queue length, so each queued id gets exactly one attempt
                // before the cap is passed.
                maxRetry = CollectionUtils.isCollectionEmpty(adQueue) ? 0 : adQueue.size();
            }
        }
    }

    public OnewaySplashAd(String slotId, String placement, Activity activity,
                           ViewGroup container, String url, AdListener3 listener) {
        // An empty slot id is replaced by the default one, so startLoad's empty check is not hit
        // for constructor input.
        super(TextUtils.isEmpty(slotId) ? AdConstants.DEFAULT_SLOT_ID : slotId,
                placement, activity, container, url, listener);
    }

    @Override
    public void show() {
        active = true;
        loadAd(slotId);
    }

    @Override
    public void dismiss() {
        active = false;
        loadAd(slotId);
    }

    @Override
    public void prepare() {
        showInContainer(container);
    }

    @Override
    public void markUnloaded() {
        try {
            if (splashAd != null) {
                // Method name is spelled as the SDK defines it.
                splashAd.destory();
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable e) {
            // Teardown errors are swallowed so a reload always proceeds.
            e.printStackTrace();
        }
    }

    public void loadAd(String slotId) {
        // Teardown must precede init, because init replaces loadState and the handler whose
        // pending callbacks are cleared here.
        markUnloaded();
        init();
        ready = false;
        pendingLoad = false;
        startLoad(slotId);
    }

    private void startLoad(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            InterstitialAdListenerHelper.notifyNoAd(adListener, 100002, AdErrorCode.EMPTY_ID);
            return;
        }
        this.slotId = slotId;
        // This object is the SDK listener, so readiness and errors arrive in the callbacks below.
        splashAd = new OWSplashAd(activity, slotId, this);
        splashAd.loadSplashAd();
        reportEvent(prefs, AdConstants.EVENT_LOAD, getPlacement());
    }

    public void showInContainer(ViewGroup container) {
        if (container == null) {
            AdCallbackDispatcher.notifyError(adListener, 110004, AdErrorCode.NULL_VIEW);
            return;
        }
        if (splashAd == null) {
            AdCallbackDispatcher.notifyError(adListener, 110004, AdErrorCode.NOT_LOADED);
            return;
        }
        // Checks run in order container, loaded ad, readiness; only the first failing one is
        // reported.
        if (!ready) {
            AdCallbackDispatcher.notifyError(adListener, 1000011, AdErrorCode.NOT_READY);
            return;
        }
        // Existing children are removed so the splash view is the only content.
        ViewGroupUtils.clearViews(container);
        splashAd.showSplashAd(container);
    }

    @Override
    public String getPlacement() {
        // The placement is the adId field, not the constructor's placement argument.
        return adId;
    }

    // --- OWSplashAdListener ---

    @Override
    public void onAdReady() {
        InterstitialAdListenerHelper.notifyAdLoaded(adListener);
        // Loaded is reported even if tryShow declines to display right away.
        if (!tryShow()) {
            return;
        }
        prepare();
    }

    @Override
    public void onAdShow() {
        if (adListener != null) {
            adListener.onAdShow();
        }
        ConfigUtils.incrementCount(store, url, getPlacement());
        ConfigUtils.recordTime(store, url, getPlacement());
        reportEvent(prefs, AdConstants.EVENT_SHOW, getPlacement());
    }

    @Override
    public void onAdClick() {
        if (adListener != null) {
            adListener.onAdClick();
        }
        // The host listener hears every click, but the daily count and click event are recorded
        // once per load, since init clears the flag.
        if (clicked) {
            return;
        }
        ConfigUtils.incrementDailyCount(store, url, getPlacement());
        clicked = true;
        reportEvent(prefs, AdConstants.EVENT_CLICK, getPlacement());
    }

    @Override
    public void onAdFinish() {
        if (adListener != null) {
            adListener.onAdClose();
        }
    }

    @Override
    public void onAdError(OnewaySdkError error, String message) {
        handleError(110001, AdErrorCode.LOAD_FAILED);
    }

    private synchronized void handleError(int errorCode, String message) {
        if (!useQueue) {
            if (loadState.get() != 2) {
                notifyLoadFailed(errorCode, message);
            }
            return;
        }
        // Queue mode
        if (retryCount > maxRetry) {
            return;
        }
        retryCount++;

        if (CollectionUtils.isCollectionEmpty(adQueue)) {
            if (loadState.get() != 2) {
                notifyLoadFailed(errorCode, message);
            }
            return;
        }
        currentAdId = adQueue.remove(0);
        startLoad(currentAdId);
    }

    @Override
    public void onShown() {
        boolean sec = secondaryMatch;
    }

    @Override
    public void setListener2(AdStateListener listener) {
        stateListener = listener;
    }

    @Override
    public synchronized void onAdClosed2() {
        // Only runs when the stored index is 1 and the placement matches the secondary one.
        if (state != 1) return;
        if (!secondaryMatch) return;
        active = true;
        if (ready) {
            // Display is posted to the main thread because this callback may arrive on another
            // thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnewaySplashAd.this.prepare();
                }
            });
            return;
        }
        // state 2 keeps handleError from reporting failures while the delayed fallback is pending
        loadState.set(2);
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // If no ad becomes ready within this delay, fallbackShow runs.
        long timeout = SettingsHelper.getInstance().getTimeout(prefs, url, getPlacement());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    OnewaySplashAd.this.fallbackShow();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.notifyError(OnewaySplashAd.this.adListener, 100009, AdErrorCode.EXCEPTION);
                }
            }
        }, timeout);
    }

    private void fallbackShow() {
        if (ready) {
            prepare();
            return;
        }
        active = true;
        // Nothing loaded in time, so the load-failed code is passed to showAd with active set.
        showAd(110001, AdErrorCode.LOAD_FAILED);
    }
}
