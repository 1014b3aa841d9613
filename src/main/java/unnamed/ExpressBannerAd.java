/*
 * Loads one express banner through TTAdSdk, renders it and adds the rendered view to the
 * container. show, dismiss and loadAd all lead to loadExpressAd. It first tears down the previous
 * ad through markUnloaded, then runs initAd, then sends the request. The SDK load callback starts
 * rendering; onRenderSuccess keeps the view and, when isReady allows, calls prepare, which reaches
 * showAd. The fields expressAd, adView, pending and handler carry state between these steps, and
 * onAdClosed2 may post a delayed retryLoad on the handler.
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

public class ExpressBannerAd extends BaseAdView implements TTNativeExpressAd.ExpressAdInteractionListener, AdCallbacks {
    private TTNativeExpressAd expressAd;
    private View adView;

    @Override
    public void showWithAnimation(boolean flag) {
        // The flag is only stored in adClosedFlag; nothing here animates.
        adClosedFlag = flag;
    }

    @Override
    public void setEnabled(boolean enabled) {
        loaded = enabled;
    }

    public void initAd() {
        this.slotConfig = AdIdProvider.getInstance(activity);
        this.adManager = PrefsManager.getInstance(activity);
        this.handler = new Handler(Looper.getMainLooper());
        // onAdClosed2 schedules a retry only when this value equals 1.
        this.loadMode = StringCryptoUtil.findIndex(this.adManager, adKey);
        String placement = AdBase.PLACEMENT_CACHED;
        String str = AdBase.PLACEMENT_FALLBACK;
        // Each flag is true only when the slot id equals that constant; fallbackEnabled also gates
        // the retry in onAdClosed2.
        cacheEnabled = TextUtils.equals(getPlacement(), placement);
        fallbackEnabled = TextUtils.equals(getPlacement(), str);
    }

    public ExpressBannerAd(String codeId, String keyStr, Activity ctx, ViewGroup container, String slotId, PlacementListener listener) {
        // A null or empty code id is replaced by the default before the base class sees it.
        super(TextUtils.isEmpty(codeId) ? AdCacheStore.DEFAULT_CODE_ID : codeId, keyStr, ctx, container, slotId, listener);
    }

    @Override
    public void show() {
        // show and dismiss differ only in the loaded flag; both discard the current ad and load a
        // new one.
        loaded = true;
        loadAd(requestId);
    }

    @Override
    public void dismiss() {
        loaded = false;
        loadAd(requestId);
    }

    @Override
    public void prepare() {
        showAd(container);
    }

    @Override
    public void markUnloaded() {
        // Throwable is caught so that a failing SDK destroy cannot stop loadExpressAd from
        // continuing.
        try {
            if (expressAd != null) {
                expressAd.destroy();
            }
            if (adView != null && container != null) {
                container.removeView(adView);
            }
            if (handler != null) {
                // Cancels any retry that onAdClosed2 has posted but not yet run.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void loadAd(String codeId) {
        // The accepted express size is fixed at 600 by 130.
        loadExpressAd(codeId, 600, 130);
    }

    public void loadExpressAd(String codeId, int width, int height) {
        // Teardown comes before initAd, which builds a new handler and re-reads the flags, so each
        // request starts from fresh configuration.
        markUnloaded();
        initAd();
        pending = false;
        loading = false;
        if (TextUtils.isEmpty(codeId)) {
            // An empty id reports 100002, and no SDK request is made.
            AdErrorNotifier.notifyNoAd(placement, 100002, AdErrorMessages.EMPTY_CODE_ID);
            return;
        }
        // the slot is built from the stored code id, not from the argument
        AdSlot adSlot = new AdSlot.Builder().setCodeId(requestId).setAdCount(1).setExpressViewAcceptedSize(width, height).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's own code and message are dropped; failure is always reported as
                // 140001.
                ExpressBannerAd.this.load(140001, AdErrorMessages.LOAD_FAILED);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (!CollectionUtils.isCollectionEmpty(ads)) {
                    pending = false;
                    // The slot asks for one ad, and only the first entry is used.
                    expressAd = ads.get(0);
                    expressAd.setSlideIntervalTime(timeoutMillis);
                    expressAd.setExpressInteractionListener(ExpressBannerAd.this);
                    // The result of rendering arrives later in onRenderSuccess or onRenderFail.
                    expressAd.render();
                    // A download listener is attached only for interaction type 4; any other type
                    // returns here.
                    if (expressAd.getInteractionType() == 4) {
                    } else {
                        return;
                    }
                    expressAd.setDownloadListener(new AdDownloadListener());
                }
            }
        });
        // The load event is reported as soon as the request is issued, before any callback runs.
        reportEvent(adManager, AdCacheStore.EVENT_LOAD, getPlacement());
    }

    public void showAd(ViewGroup container) {
        // The checks run in a fixed order, and each failure logs its own code and leaves the
        // container untouched.
        if (container == null) {
            AdErrorReporter.logError(placement, 1000014, AdErrorMessages.CONTAINER_NULL);
            return;
        }
        if (expressAd == null) {
            AdErrorReporter.logError(placement, 1000012, AdErrorMessages.NOT_LOADED);
            return;
        }
        if (adView == null) {
            AdErrorReporter.logError(placement, 1000015, AdErrorMessages.VIEW_MISSING);
            return;
        }
        if (pending) {
            // When this flag is set, the container is emptied first, so the banner replaces its
            // existing children.
            if (AdManager.getInstance().getBooleanFlag(adManager, adKey, getPlacement())) {
                AdViewHelper.clearViews(container);
            }
            container.addView(adView);
        } else {
            AdErrorReporter.logError(placement, 1000011, AdErrorMessages.NOT_READY);
            return;
        }
    }

    @Override
    public String getPlacement() {
        return slotId;
    }

    @Override
    public void onAdClicked(View view, int i) {
        if (placement != null) {
            placement.onAdClick();
        }
        AdReporter.incrementDailyCount(slotConfig, adKey, getPlacement());
        reportEvent(adManager, AdCacheStore.EVENT_CLICK, getPlacement());
    }

    @Override
    public void onAdShow(View view, int i) {
        if (placement != null) {
            placement.onAdShow();
        }
        AdReporter.recordTime(slotConfig, adKey, getPlacement());
        AdReporter.incrementCount(slotConfig, adKey, getPlacement());
        reportEvent(adManager, AdCacheStore.EVENT_SHOW, getPlacement());
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        // With adView cleared, showAd rejects with 1000015 until a later render succeeds.
        adView = null;
        load(code, message);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        adView = view;
        // If isReady is false, the view is only stored and not shown yet.
        if (!isReady()) {
            return;
        }
        prepare();
    }

    @Override
    public void setListener2(AdStateListener listener) {
        callback = listener;
    }

    @Override
    public void onShown() {
        boolean z = fallbackEnabled;
    }

    @Override
    public synchronized void onAdClosed2() {
        // This synchronized method does nothing unless loadMode is 1 and fallbackEnabled is true.
        if (loadMode != 1) {
        } else if (!fallbackEnabled) {
        } else {
            boolean z = pending;
            if (z) {
                prepare();
                return;
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // If this returns 3000, for example, retryLoad runs about three seconds after the
            // close, on the main thread.
            long timeout = AdManager.getInstance().getTimeout(adManager, adKey, getPlacement());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        retryLoad();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // An exception is logged as 100009 rather than thrown into the looper.
                        AdErrorReporter.logError(placement, 100009, AdErrorMessages.RUN_FAILED);
                    }
                }
            }, timeout);
        }
    }

    private void retryLoad() {
        if (pending) {
            prepare();
            return;
        }
        // With nothing pending, loaded is set and failure is reported through show as 140001.
        loaded = true;
        show(140001, AdErrorMessages.LOAD_FAILED);
    }
}
