/*
 * Loads and renders native express feed ads through TTAdSdk and hands the rendered views to the
 * success callback. Both show and dismiss only set the visible flag and then call loadAdWithCode.
 * That method re-reads the shared managers in loadAd, resets the per-request state and calls
 * requestNativeAd. requestNativeAd clamps adCount, attaches an interaction listener to each
 * returned ad and renders it, and the callback fires once the number of rendered views reaches
 * adCount. The adCount used by the next request can be set from outside through onIntValue.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdView extends FeedAdBase implements IntValueListener {

    /**
     * Holds the distinct views rendered in the current request; it is null until the first render
     * succeeds and is reset to null before each request.
     */
    private List<View> renderedViews;

    @Override
    public void showWithAnimation(boolean visible) {
        this.animated = visible;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Writes the same visible flag that show and dismiss set.
        this.visible = enabled;
    }

    /**
     * Runs before every load, so the singletons, the handler and the placement flags are refreshed
     * on each request.
     */
    public void loadAd() {
        this.adSlotId = AdCacheManager.getInstance(activity);
        this.adData = PrefsManager.getInstance(activity);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.state = StringCryptoUtil.findIndex(adData, tag);
        String p1 = BaseAdRequest.ENABLED_VALUE;
        String p2 = BaseAdRequest.DISABLED_VALUE;
        // rewarded is true only when the placement equals ENABLED_VALUE, and autoReload only when
        // it equals DISABLED_VALUE.
        this.rewarded = TextUtils.equals(getPlacement(), p1);
        this.autoReload = TextUtils.equals(getPlacement(), p2);
    }

    public ExpressAdView(String codeId, String placement, Activity activity, String tag, AdSuccessListener callback) {
        // A null or empty codeId is replaced with AdConstants.DEFAULT_CODE_ID before it reaches
        // the base class.
        super(TextUtils.isEmpty(codeId) ? AdConstants.DEFAULT_CODE_ID : codeId, placement, activity, tag, callback);
    }

    @Override
    public void show() {
        // show and dismiss differ only in this flag, and both start a new load.
        this.visible = true;
        loadAdWithCode(codeId);
    }

    @Override
    public void dismiss() {
        this.visible = false;
        loadAdWithCode(codeId);
    }

    /**
     * Runs on both show and dismiss, so every call starts a fresh request with the loaded and
     * destroyed flags and the rendered views cleared.
     */
    private void loadAdWithCode(String code) {
        markUnloaded();
        loadAd();
        loaded = false;
        destroyed = false;
        renderedViews = null;
        if (TextUtils.isEmpty(code)) {
            // With no code, error 100002 goes straight to the callback and no request is made.
            AdCallbackDispatcher.dispatchError(callback, 100002, AdErrorCode.EMPTY_CODE);
        } else {
            // The requested express view size is fixed at 350 by 350.
            requestNativeAd(code, 350, 350);
        }
    }

    // Loads native express ads; adCount is clamped to 1..3
    private void requestNativeAd(String code, int screenW, int screenH) {
        // For example, 0 becomes 1 and 5 becomes 3.
        if (adCount <= 0) {
            adCount = 1;
        } else if (adCount > 3) {
            adCount = 3;
        }
        // The load is asynchronous, and its results arrive in the listener below.
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(new AdSlot.Builder().setCodeId(code).setExpressViewAcceptedSize(screenW, screenH).setAdCount(adCount).build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The SDK's code and message are dropped, and the failure goes to loadFallback
                // with 160002.
                loadFallback(160002, AdErrorCode.LOAD_ERROR);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is handled the same way as a load error.
                if (CollectionUtils.isCollectionEmpty(ads)) {
                    loadFallback(160002, AdErrorCode.LOAD_ERROR);
                    return;
                }
                for (TTNativeExpressAd ad : ads) {
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int adType) {
                            ConfigUtils.incrementCount(adSlotId, tag, getPlacement());
                            putConfig(adData, AdConstants.EVENT_CLICK, getPlacement());
                        }

                        @Override
                        public void onAdShow(View view, int adType) {
                            ConfigUtils.recordShow(adSlotId, tag, getPlacement());
                            ConfigUtils.recordTime(adSlotId, tag, getPlacement());
                            putConfig(adData, AdConstants.EVENT_SHOW, getPlacement());
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // A render failure goes directly to the callback rather than to
                            // loadFallback, and the view is not added to renderedViews.
                            AdCallbackDispatcher.dispatchError(callback, 160002, AdErrorCode.LOAD_ERROR);
                        }

                        @Override
                        public void onRenderSuccess(View view, float w, float h) {
                            if (renderedViews == null) {
                                renderedViews = new ArrayList<>();
                            }

                            // The contains check stops a view from being counted twice if its
                            // render success is reported again.
                            if (!renderedViews.contains(view)) {
                                renderedViews.add(view);
                            }

                            // Report success once every requested ad has rendered
                            if (renderedViews.size() == adCount) {
                                // With adCount 3 and three ads, this runs on the third distinct
                                // render success and passes all three views.
                                notifyAdSuccess();
                            }
                        }
                    });
                    ad.render();
                }
            }
        });
        // Runs right after the request is queued, so the loading status is normally written before
        // any listener callback.
        putConfig(adData, AdConstants.STATUS_LOADING, getPlacement());
    }

    @Override
    public void onIntValue(int count) {
        // The new count takes effect, after clamping, on the next requestNativeAd call.
        this.adCount = count;
    }

    public void notifyAdSuccess() {
        if (callback != null) {
            // Passes the list itself, which the next request sets back to null.
            callback.onAdSuccess(renderedViews);
        }
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    /**
     * These hooks need no action in this class, so their overrides are empty.
     */
    @Override
    public void markUnloaded() {
    }

    @Override
    public void setListener2(AdStateListener listener) {
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onAdClosed2() {
    }

    @Override
    public void prepare() {
    }
}
