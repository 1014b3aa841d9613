/*
 * Requests express draw-feed ads through TTAdSdk for one ad code, renders every returned ad, and
 * collects the rendered views until the requested count is reached, then hands them to the
 * listener in a single onAdSuccess call. The ad count comes from onStatus and is clamped in loadAd
 * before loadDrawAd builds the AdSlot. Click, show and video callbacks update counters in the
 * cache manager and record events keyed by getPlacement(), which returns adId. Set the count
 * through onStatus before calling loadAd, because the clamp reads mAdCount only at load time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class ExpressDrawFeedLoader extends AdLoadTask2 implements IntResultCallback {

    /**
     * Rendered views for the current load. It is null until the first render succeeds and is reset
     * at the start of each loadDrawAd.
     */
    private List<View> feedAdViewList;

    /**
     * Number of ads to request. onStatus sets it, and loadAd clamps it to 1..3, so onStatus(5)
     * followed by loadAd requests 3 ads and onStatus(0) requests 1.
     */
    private int mAdCount = 1;

    private PrefsManager eventKey;
    private KeyValueStore mTTAdCacheManager;
    /**
     * Computed once in the constructor and applied to every returned ad through
     * setCanInterruptVideoPlay.
     */
    private boolean canInterruptVideo;

    @Override
    public void showWithAnimation(boolean animate) {
        this.animate = animate;
    }

    @Override
    public void setEnabled(boolean shown) {
        this.mShown = shown;
    }

    public ExpressDrawFeedLoader(String codeId, String placement, Activity activity, String targetAdId, VideoAdListener2 listener) {
        // A null or empty code falls back to the default here, because the super call has to be
        // the first statement.
        super(TextUtils.isEmpty(codeId) ? AdConstants.DEFAULT_CODE_ID : codeId, placement, activity, targetAdId, listener);
        this.mTTAdCacheManager = AdCacheManager.getInstance(activity);
        this.eventKey = PrefsManager.getInstance(activity);
        SettingsHelper ttAdConfig = SettingsHelper.getInstance();
        this.canInterruptVideo = ttAdConfig.isEnabled(eventKey, this.placement, getPlacement());
    }

    @Override
    public void onStatus(int status) {
        // The value is stored unchecked. The render callback also compares the view count against
        // it, so changing it between loadAd and rendering changes when onAdSuccess fires.
        mAdCount = status;
    }

    public void dispatchAdSuccess() {
        // Passes the field itself, so the listener receives the same list that later renders would
        // append to.
        this.adListener.onAdSuccess(feedAdViewList);
    }

    @Override
    public void show() {
        // show and dismiss only flip mShown and store defaultAnimate through showWithAnimation,
        // which assigns the flag without drawing anything.
        mShown = true;
        showWithAnimation(defaultAnimate);
    }

    @Override
    public void dismiss() {
        mShown = false;
        showWithAnimation(defaultAnimate);
    }

    public void loadAd(String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            // An empty code fails with 100002 at once, with no SDK request and no load event.
            AdCallbackDispatcher.dispatchError(adListener, 100002, AdErrorCode.RETRY_ON_ERROR);
            return;
        }
        // 广告数量限定在 1..3 之间
        if (mAdCount <= 0) {
            mAdCount = 1;
        } else if (mAdCount > 3) {
            mAdCount = 3;
        }
        // The full screen width and height become the accepted express view size.
        loadDrawAd(codeId, ScreenUtils.getScreenWidth((Context) activity), ScreenUtils.getScreenHeight(activity));
    }

    public void loadDrawAd(String codeId, float expressViewWidth, float expressViewHeight) {
        // markUnloaded is empty in this class, so the real reset is the two assignments below.
        markUnloaded();
        // Reset before the request so the state and the views reflect only this load.
        loaded = false;
        feedAdViewList = null;

        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(expressViewWidth, expressViewHeight).setAdCount(mAdCount).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String msg) {
                // The SDK's code and message are dropped, and every failure is reported as 180001
                // with NO_AD.
                load(180001, AdErrorCode.NO_AD);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (CollectionUtils.isCollectionEmpty(ads)) {
                    load(180001, AdErrorCode.NO_AD);
                    return;
                }

                for (TTNativeExpressAd ad : ads) {
                    ad.setCanInterruptVideoPlay(canInterruptVideo);

                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            // A click bumps the daily count, while a show bumps the total count
                            // and records the time. Both use the same placement and getPlacement()
                            // keys.
                            ConfigUtils.incrementDailyCount(mTTAdCacheManager, placement, getPlacement());
                            recordEvent(eventKey, AdConstants.EVENT_CLICK, getPlacement());
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            ConfigUtils.incrementCount(mTTAdCacheManager, placement, getPlacement());
                            ConfigUtils.recordTime(mTTAdCacheManager, placement, getPlacement());
                            recordEvent(eventKey, AdConstants.EVENT_SHOW, getPlacement());
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int i) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The list is created on the load's first successful render. onAdSuccess
                            // fires only when the list size equals mAdCount, so it is never called
                            // if fewer ads come back or any render fails.
                            if (feedAdViewList == null) {
                                feedAdViewList = new ArrayList<>();
                            }
                            feedAdViewList.add(view);
                            // 全部广告渲染完成后再回调
                            if (feedAdViewList.size() == mAdCount) {
                                dispatchAdSuccess();
                            }
                        }
                    });

                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        // These flags belong to one listener instance, so each ad reports play
                        // start and video error at most once.
                        boolean mOnVideoInterruption;
                        boolean mOnVideoPlay;

                        @Override
                        public synchronized void onVideoAdStartPlay() {
                            // Repeated start callbacks for the same ad report onVideoPlay and the
                            // play event only once.
                            if (mOnVideoPlay) return;
                            mOnVideoPlay = true;

                            if (null != adListener)
                                adListener.onVideoPlay();
                            recordEvent(eventKey, AdConstants.EVENT_VIDEO_PLAY, getPlacement());
                        }

                        @Override
                        public void onVideoAdPaused() {
                            if (null != adListener)
                                adListener.onVideoPause();
                        }

                        @Override
                        public void onVideoAdComplete() {
                            if (null != adListener)
                                adListener.onVideoComplete();
                            recordEvent(eventKey, AdConstants.EVENT_VIDEO_COMPLETE, getPlacement());
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                        }

                        @Override
                        public void onVideoLoad() {
                        }

                        @Override
                        public synchronized void onVideoError(int errorCode, int extraCode) {
                            // Only the first video error of this ad reaches the listener. Later
                            // errors are ignored.
                            if (mOnVideoInterruption) return;
                            mOnVideoInterruption = true;

                            if (null != adListener)
                                adListener.onVideoError();
                        }

                        @Override
                        public void onClickRetry() {
                        }
                    });

                    // Rendering each ad is what leads to onRenderSuccess, which fills the view
                    // list.
                    ad.render();
                }
            }
        });
        // The load event is recorded once per request, whatever the outcome of the request.
        recordEvent(eventKey, AdConstants.EVENT_LOAD, getPlacement());
    }

    @Override
    public String getPlacement() {
        // Returns adId, not the placement field, so events and counters are keyed by the target ad
        // id.
        return adId;
    }

    /**
     * These overrides are no-ops. This loader's state changes only through loadAd and the SDK
     * callbacks above.
     */
    @Override
    public void onShown() {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void markUnloaded() {
    }

    @Override
    public void setListener2(AdStateListener listener) {
    }

    @Override
    public void onAdClosed2() {
    }
}
