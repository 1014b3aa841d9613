/*
 * Loads one native express ad for a code id through the ad SDK and reports each stage to a ready
 * listener and an event log. loadAd resets the per-load state, loadByCodeId and requestNativeAd
 * issue the request, and the SDK callbacks render the ad and then hand the rendered view to
 * onRenderSuccess. After a load or render failure, handleFailure moves to the next fallback code
 * id, and only reports an error once that list is used up. A delayed path (startDelayedLoad,
 * retryLoad, finishAd) runs on the main-looper handler, and destroyAd cancels it.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TtExpressAdLoader extends TimedAdRequest implements TTNativeExpressAd.ExpressAdInteractionListener, AdCallbackParam {
    /**
     * Set by loadAd from a settings flag; only when true does handleFailure consume pendingIds.
     */
    private boolean useCache;
    private TTNativeExpressAd expressAd;
    private View adView;
    /**
     * Fallback code ids, consumed from the front, one per failure.
     */
    private List<String> pendingIds;

    public TtExpressAdLoader(String codeId, String unitId, Activity activity, ViewGroup container, String mobile, AdReadyListener callback) {
        // An empty or null code id falls back to the default cache code id before the base class
        // stores it.
        super(TextUtils.isEmpty(codeId) ? AdCacheStore.DEFAULT_CODE_ID : codeId,
                unitId, activity, container, mobile, callback);
    }

    @Override
    public void setLoadFlag(boolean flag) {
        loadFlag = flag;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    public void loadAd() {
        // Rebuilds all per-load state, so restartLoad must call this after destroyAd and before
        // the new request.
        requestId = RequestIdProvider.get(activity);
        adSlotId = AdSlotIdProvider.get(activity);
        handler = new Handler(Looper.getMainLooper());
        status = AdStatusStore.getStatus(adSlotId, adUnitId);
        String cacheCodeId = AdCodeConstants.CACHE_CODE_ID;
        String preloadCodeId = AdCodeConstants.PRELOAD_CODE_ID;
        // The cache and preload modes are chosen only by exact equality of the code id with the
        // two constants.
        cacheEnabled = TextUtils.equals(getCodeId(), cacheCodeId);
        preloadEnabled = TextUtils.equals(getCodeId(), preloadCodeId);
        // Reset here so onAdClicked counts the first click of each load cycle again.
        finished = false;
        // when enabled, fallback code ids are tried one by one after a failure
        if (useCache = SettingsHelper.getInstance().getBooleanFlag(adSlotId, adUnitId, getCodeId())) {
            String fallbackCodeIds = ConfigUtils.getFallbackCodeIds(adSlotId, adUnitId, getCodeId());
            if (!TextUtils.isEmpty(fallbackCodeIds)) {
                // Fallbacks are kept only when both the flag is on and the configured string is
                // non-empty; otherwise pendingIds keeps its earlier value.
                pendingIds = parseCodeIds(fallbackCodeIds);
            }
        }
    }

    @Override
    public void onLoadSuccess() {
        setActive(true);
        restartLoad(sessionTag);
    }

    @Override
    public void onLoadFailed() {
        setActive(false);
        restartLoad(sessionTag);
    }

    /**
     * Order matters: the old ad and the queued handler callbacks are released first, then state is
     * rebuilt, then the flags are cleared before the new request.
     */
    private void restartLoad(String newCodeId) {
        destroyAd();
        loadAd();
        destroyed = false;
        requesting = false;
        loadByCodeId(newCodeId);
    }

    private void loadByCodeId(String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            // An empty id is reported as no ad and never reaches the SDK.
            AdErrorNotifier.notifyNoAd(readyListener, 100002, AdErrorCode.ERROR_EMPTY_CODE_ID);
            return;
        }
        // Remembered so onLoadSuccess and onLoadFailed can reload the same code id.
        sessionTag = codeId;
        // Requests a 350 by 350 express view.
        requestNativeAd(codeId, 350, 350);
    }

    private void requestNativeAd(String codeId, int width, int height) {
        AdSlot mAdSlot = new AdSlot.Builder().setCodeId(codeId)
                .setExpressViewAcceptedSize(width, height).setAdCount(1).build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Without an ad-native instance, failure is reported directly and the fallback ids are
        // skipped.
        if (ttAdNative == null) {
            load(160002, AdErrorCode.ERROR_LOAD_FAILED);
            return;
        }
        ttAdNative.loadNativeExpressAd(mAdSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // The SDK error code and message are dropped; every load error goes through the
                // same fallback path.
                handleFailure(160002, AdErrorCode.ERROR_LOAD_FAILED);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (CollectionUtils.isCollectionEmpty(ads)) {
                    AdCallbackDispatcher.dispatchError(readyListener, 1000018, AdErrorCode.ERROR_EMPTY_LIST);
                    return;
                }
                // Only the first ad is used, which matches the ad count of one in the slot.
                expressAd = ads.get(0);
                if (expressAd == null) {
                    AdCallbackDispatcher.dispatchError(readyListener, 1000019, AdErrorCode.ERROR_NULL_VIEW);
                    return;
                }
                // Cleared so a view from an earlier render is not shown before this ad renders.
                adView = null;
                // Render and show callbacks for this ad come back to this loader.
                expressAd.setExpressInteractionListener(TtExpressAdLoader.this);
                expressAd.render();
                // interaction type 4 is a download ad
                boolean isDownload = expressAd.getInteractionType() == 4;
                if (!isDownload) {
                    return;
                }
                expressAd.setDownloadListener(new AdDownloadListener());
            }
        });
        // The request is asynchronous, so the load-start event is logged before any result
        // arrives.
        reportEvent(adSlotId, AdCacheStore.EVENT_LOAD_START, getCodeId());
    }

    @Override
    public void showExpressAd() {
        // Each guard reports its own error code and returns before anything is added to the
        // container.
        if (container == null) {
            AdCallbackDispatcher.dispatchError(readyListener, 1000014, AdErrorCode.ERROR_NO_CONTAINER);
            return;
        }
        if (expressAd == null) {
            AdCallbackDispatcher.dispatchError(readyListener, 1000012, AdErrorCode.ERROR_NO_AD);
            return;
        }
        if (adView == null) {
            AdCallbackDispatcher.dispatchError(readyListener, 1000015, AdErrorCode.ERROR_NO_VIEW);
            return;
        }
        if (!destroyed) {
            AdCallbackDispatcher.dispatchError(readyListener, 1000011, AdErrorCode.ERROR_NOT_READY);
            return;
        }
        // This is the same settings flag that enables fallbacks; when it is set, the container's
        // existing views are removed before the ad view is added.
        boolean shouldClear = SettingsHelper.getInstance().getBooleanFlag(adSlotId, adUnitId, getCodeId());
        if (shouldClear) {
            ViewGroupUtils.clearViews(container);
        }
        container.addView(adView);
        reportEvent(adSlotId, AdCacheStore.EVENT_SHOW, getCodeId());
    }

    @Override
    public void onAdClicked(View adView, int event) {
        // The listener hears every click, but the daily count and the click event are recorded
        // only for the first click after loadAd.
        AdCallbackDispatcher.dispatchClick(readyListener);
        if (finished) {
            return;
        }
        ConfigUtils.incrementDailyCount(requestId, adUnitId, this.getCodeId());
        this.finished = (true);
        reportEvent(adSlotId, AdCacheStore.EVENT_CLICK, getCodeId());
    }

    @Override
    public void onAdShow(View adView, int event) {
        if (readyListener != null) {
            readyListener.onAdShow();
        }
        // Each show increments the count and records the time under the request id, unit id and
        // code id.
        ConfigUtils.incrementCount(requestId, adUnitId, getCodeId());
        ConfigUtils.recordTime(requestId, adUnitId, getCodeId());
        reportEvent(adSlotId, AdCacheStore.EVENT_SHOW_SUCCESS, getCodeId());
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        // The failed ad is released before handleFailure may load the next code id over it.
        if (expressAd != null) {
            expressAd.destroy();
        }
        handleFailure(160002, AdErrorCode.ERROR_LOAD_FAILED);
    }

    @Override
    public void onRenderSuccess(View adView, float width, float height) {
        // Stored for showExpressAd, which refuses to run while this is null.
        this.adView = adView;
        // A cache-mode load is always announced as ready; otherwise it is announced only when
        // status is not 1, and status 1 leaves readiness to the delayed path.
        if (cacheEnabled) {
            notifyReady(this);
        } else if (status != 1) {
            notifyReady(this);
        }
        // tryShow decides whether the rendered ad is shown right away or kept for a later
        // showExpressAd call.
        if (!tryShow(this)) {
            return;
        }
        this.showExpressAd();
    }

    @Override
    public String getCodeId() {
        return codeId;
    }

    @Override
    public void destroyAd() {
        // Throwable is caught so that teardown errors cannot stop restartLoad from reloading.
        try {
            if (this.expressAd != null) {
                expressAd.destroy();
            }
            if (this.handler != null) {
                // Passing null removes every pending callback, including a delayed retryLoad.
                this.handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Synchronized so that checking and removing pendingIds happens as one step. For example, with
     * fallbacks [a, b], the first failure loads a, the second loads b, and the third reports the
     * error through load.
     */
    private synchronized void handleFailure(int errorCode, String errorMsg) {
        if (!useCache) {
            // A request count of 2, which startDelayedLoad sets, makes the failure silent, so the
            // delayed path does the reporting instead.
            if (this.requestCount.get() == 2) {
                return;
            }
            load(errorCode, errorMsg);
            return;
        }
        if (CollectionUtils.isCollectionEmpty(pendingIds)) {
            if (this.requestCount.get() == 2) {
                return;
            }
            load(errorCode, errorMsg);
            return;
        }
        this.currentId = pendingIds.remove(0);
        loadByCodeId(currentId);
    }

    @Override
    public void setDisplay(AdStateListener display) {
        this.display = display;
    }

    @Override
    public void isPreloaded() {
        if (!preloadEnabled) {
            return;
        }
    }

    private String currentId;

    @Override
    public synchronized void startDelayedLoad() {
        // Runs only when status is 1 and the code id is the preload one.
        if (status != 1) {
            return;
        }
        if (!preloadEnabled) {
            return;
        }
        if (destroyed) {
            finishAd();
            return;
        }
        // Marks the delayed path so that handleFailure stops reporting failures itself.
        this.requestCount.set(2);
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // The timeout from settings is the delay, in milliseconds, before retryLoad runs.
        long timeout = SettingsHelper.getInstance().getTimeout(adSlotId, adUnitId, getCodeId());
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    retryLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception in the delayed work is reported with its own error code instead
                    // of being thrown on the main thread.
                    AdCallbackDispatcher.dispatchError(readyListener, 100003, AdErrorCode.ERROR_DELAYED_LOAD);
                }
            }
        }, (long)timeout);
    }

    private void retryLoad() {
        if (destroyed) {
            finishAd();
            return;
        }
        // When the delayed time passes and the ready state has not been reached, a load failure is
        // reported.
        reportFailure(160002, AdErrorCode.ERROR_LOAD_FAILED);
    }

    private void finishAd() {
        // Readiness is announced only in the destroyed state, and the ad is shown only while the
        // loader is active.
        if (destroyed) {
            notifyReady(this);
        }
        if (!active) {
            return;
        }
        showExpressAd();
    }
}
