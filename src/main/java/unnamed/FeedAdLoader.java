/*
 * Loads feed ads through the ad SDK, hands their views to a success callback, and records load,
 * show and click events against the placement. Each request, whether from requestAd or
 * loadFallback, first clears pending handler work. loadAd then rebuilds the shared helpers from
 * the activity, the app id is checked and the ad count is clamped before the SDK call. Results
 * arrive asynchronously in the FeedAdListener. Errors and empty lists go to the two-argument
 * loadFallback, while each loaded ad gets an interaction listener and a play config before its
 * view is collected.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader extends FeedAdBase implements IntValueListener {

    private List<View> feedViews;

    @Override
    public void setVideoSound(boolean videoSound) {
        this.videoSound = videoSound;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Runs on every request. It re-fetches the shared helpers, creates a fresh main-looper
     * Handler, and sets the rewarded and autoReload flags by comparing the placement with
     * BaseAdRequest's maxShow and waitTime strings.
     */
    public void loadAd() {
        listener = ConfigUtils5.getInstance(activity);
        adHelper = AdHelperManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        extra = AdStringStore.getInstance(adHelper, key);
        String maxShow = BaseAdRequest.maxShow;
        String waitTime = BaseAdRequest.waitTime;
        rewarded = TextUtils.equals(getPlacement(), maxShow);
        autoReload = TextUtils.equals(getPlacement(), waitTime);
    }

    public FeedAdLoader(String pid, String pos, Activity act, String scene, AdSuccessListener l) {
        // A null or empty pid is replaced with AdConstants.DEFAULT_VALUE before it reaches the
        // base class.
        super(TextUtils.isEmpty(pid) ? AdConstants.DEFAULT_VALUE : pid, pos, act, scene, l);
    }

    @Override
    public void setListener(AdStateListener l) {

    }

    @Override
    public void onIntValue(int value) {
        // Stored as given; the clamp to 1 to 3 is applied only when a request is made.
        adSet = value;
    }

    /**
     * Both entry points load from the same requestAd field and differ only in the enabled flag
     * they set first.
     */
    @Override
    public void requestAd() {
        enabled = true;
        requestAd(requestAd);
    }

    @Override
    public void loadFallback() {
        enabled = false;
        requestAd(requestAd);
    }

    private void requestAd(String appid) {
        // cancel runs before loadAd, so it clears callbacks on the previous request's handler
        // before loadAd replaces that handler.
        cancel();
        loadAd();
        cancelled = false;
        fallbackShown = false;
        long appId = ConfigUtils.parseLong(appid);
        // A parsed id of 0 means there is no usable config, so the error is reported with code
        // 100002, the load message is recorded, and the SDK is never called.
        if (appId == 0L) {
            AdCallbackDispatcher.load(placementId, 100002, AdErrorCode.NO_CONFIG);
            putConfig(adHelper, AdConstants.LOAD_MESSAGE, getPlacement());
            return;
        }
        // the SDK accepts between 1 and 3 ads per request
        if (adSet <= 0) {
            // For example, an adSet of 0 or -2 requests one ad, and an adSet of 5 requests three.
            adSet = 1;
        } else if (adSet > 3) {
            adSet = 3;
        }
        KsScene scene = new KsScene.Builder(appId).adNum(adSet).build();
        KsLoadManager manager = KsAdSDK.getLoadManager();
        // Without a load manager the failure goes through load with the no-SDK code and no request
        // is made.
        if (manager == null) {
            load(22001000, AdErrorCode.NO_SDK);
            return;
        }
        manager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // SDK errors and empty results both go to the two-argument fallback with code
                // 160002, and the SDK's own code and message are not passed on.
                FeedAdLoader.this.loadFallback(160002, AdErrorCode.LOAD_ERROR);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (CollectionUtils.isCollectionEmpty(list)) {
                    FeedAdLoader.this.loadFallback(160002, AdErrorCode.LOAD_ERROR);
                    return;
                }
                // Each load hands on only its own views.
                feedViews = null;
                for (KsFeedAd f : list) {
                    // Each ad gets its own listener, but all of them record against this loader's
                    // key and placement.
                    f.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdCallbackDispatcher.onClick(placementId);
                            // A click is dispatched and also counted toward a per-day tally.
                            ConfigUtils.incrementDailyCount(listener, key, getPlacement());
                            putConfig(adHelper, AdConstants.CLICK_TEXT, getPlacement());
                        }

                        @Override
                        public void onAdShow() {
                            AdCallbackDispatcher.show(placementId);
                            // A show updates both a timestamp and a config entry for the placement
                            // before the show state is stored.
                            ConfigUtils.recordTime(listener, key, getPlacement());
                            ConfigUtils.putConfig(listener, key, getPlacement());
                            putConfig(adHelper, AdConstants.SHOW_TEXT, getPlacement());
                        }

                        @Override
                        public void onDislikeClicked() {

                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });
                    bindAd(f);
                    View view = f.getFeedView(activity);
                    // The list is created on the load's first ad.
                    if (feedViews == null) {
                        feedViews = new ArrayList<>();
                    }
                    // Ads without a view are skipped, so a non-empty list whose views are all null
                    // gives the callback an empty list rather than null.
                    if (view == null) {
                        continue;
                    }
                    feedViews.add(view);
                }
                // placementId is the callback that receives the views; when it is null the loaded
                // views are dropped.
                if (placementId != null) {
                    placementId.onAdSuccess(feedViews);
                }
            }
        });
        //被回调之前进入加载中状态
        putConfig(adHelper, AdConstants.LOADING_TEXT, getPlacement());
    }

    private void bindAd(KsFeedAd feedAd) {
        // Sound comes from the stored settings flag for this key and placement, and autoplay on
        // mobile data is always off.
        boolean videoVoice = SettingsHelper.getInstance().getBooleanFlag(adHelper, key, getPlacement());
        feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(videoVoice)
                .dataFlowAutoStart(false)
                .build());
    }

    @Override
    public String getPlacement() {
        return posId;
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void cancel() {
        // Before the first loadAd there is no handler, so there is nothing to clear.
        if (handler == null) return;
        try {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onAdClosed2() {

    }

}
