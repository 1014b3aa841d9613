/*
 * Requests draw-style video ads through the ad SDK and hands the resulting views to adListener.
 * Both show and dismiss start a fresh loadAd with the inherited ad unit id, and differ only in the
 * needReload flag they set first. onStatus sets how many ads the next request asks for. loadAd
 * checks the id, clamps the count, builds a scene and issues an asynchronous request. The SDK
 * callback gives each returned ad an interaction listener that forwards clicks, shows and video
 * events, updates counters in adSlot and reports events.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class DrawAdLoader extends AdLoadTask2 implements IntResultCallback {

    /**
     * Number of ads asked for per load; set by onStatus and clamped in place by loadAd before each
     * request.
     */
    private int adCount = 1;
    /**
     * Views from the most recent successful callback, rebuilt each time and passed to onAdSuccess.
     */
    private List<View> drawViews;
    private PrefsManager reporter;
    /**
     * Store whose per-slot counters and show time are updated by the interaction listeners.
     */
    private KeyValueStore adSlot;

    @Override
    public void dismiss() {
        // show and dismiss differ only in this flag, and setEnabled writes the same flag, so the
        // last of these calls decides its value.
        this.needReload = false;
        loadAd(this.adUnitId);
    }

    @Override
    public void show() {
        this.needReload = true;
        loadAd(this.adUnitId);
    }

    public DrawAdLoader(String str2, String str3, Activity activity, String str4, VideoAdListener2 videoAdListener2) {
        // A null or empty first argument is replaced by AdConstants.DEFAULT_AD_ID before the
        // superclass receives it.
        super(str2 == null || str2.isEmpty() ? AdConstants.DEFAULT_AD_ID : str2, str3, activity, str4, videoAdListener2);
        // Both stores come from the activity here and are used later by loadAd and its callbacks.
        this.adSlot = AdCacheManager.getInstance(activity);
        this.reporter = PrefsManager.getInstance(activity);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void onAdClosed2() {
    }

    @Override
    public void markUnloaded() {
    }

    @Override
    public void setListener2(AdStateListener adStateListener) {
    }

    @Override
    public void showWithAnimation(boolean z) {
        this.refreshEnabled = z;
    }

    @Override
    public void setEnabled(boolean z) {
        this.needReload = z;
    }

    @Override
    public void onShown() {
    }

    /**
     * The id must be non-empty and parse to a nonzero long; both failures dispatch INVALID_PARAM
     * with code 100002, but only the zero case also reports EVENT_INVALID_ID.
     */
    public void loadAd(String str) {
        markUnloaded();
        this.isLoading = false;
        if (TextUtils.isEmpty(str)) {
            AdCallbackDispatcher.dispatchError(this.adListener, 100002, AdErrorCode.INVALID_PARAM);
            return;
        }
        long s = ConfigUtils.parseLong(str);
        if (s == 0) {
            AdCallbackDispatcher.dispatchError(this.adListener, 100002, AdErrorCode.INVALID_PARAM);
            report(this.reporter, AdConstants.EVENT_INVALID_ID, getPlacement());
            return;
        }
        // clamp the requested ad count to 1..3
        if (adCount <= 0) {
            // For example, a count of 0 from onStatus becomes 1 here, 7 becomes 3 in the next
            // branch, and 2 is left as it is.
            adCount = 1;
        } else if (adCount > 3) {
            adCount = 3;
        }
        KsScene build = new KsScene.Builder(s).adNum(adCount).build();
        KsLoadManager loadRequest = KsAdSDK.getLoadManager();
        // Without a load manager the failure goes through load with SDK_NOT_INIT, and the method
        // returns before the request event is reported.
        if (loadRequest == null) {
            load(22001000, AdErrorCode.SDK_NOT_INIT);
            return;
        }
        loadRequest.loadDrawAd(build, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String str) {
                // The SDK's own code and message are not passed on; every SDK error becomes 180001
                // NO_FILL.
                DrawAdLoader.this.load(180001, AdErrorCode.NO_FILL);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                // An empty result dispatches NO_FILL straight to adListener rather than through
                // load.
                if (CollectionUtils.isCollectionEmpty(list)) {
                    AdCallbackDispatcher.dispatchError(DrawAdLoader.this.adListener, 180001, AdErrorCode.NO_FILL);
                    return;
                }
                // Each load hands on only its own views.
                DrawAdLoader.this.drawViews = null;
                for (KsDrawAd ksDrawAd : list) {
                    // Null entries get no listener and add no view.
                    if (ksDrawAd == null) {
                    } else {
                        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                AdCallbackDispatcher.dispatchClick(DrawAdLoader.this.adListener);
                                // A click increments a daily counter, while a show increments a
                                // plain count and records a time, all keyed by slotKey and
                                // placement.
                                ConfigUtils.incrementDailyCount(DrawAdLoader.this.adSlot, slotKey, DrawAdLoader.this.getPlacement());
                                DrawAdLoader drawAdLoader = DrawAdLoader.this;
                                DrawAdLoader.this.report(drawAdLoader.reporter, AdConstants.EVENT_CLICK, drawAdLoader.getPlacement());
                            }

                            @Override
                            public void onAdShow() {
                                AdCallbackDispatcher.dispatchShow(DrawAdLoader.this.adListener);
                                ConfigUtils.incrementCount(DrawAdLoader.this.adSlot, slotKey, DrawAdLoader.this.getPlacement());
                                ConfigUtils.recordTime(DrawAdLoader.this.adSlot, slotKey, DrawAdLoader.this.getPlacement());
                                DrawAdLoader drawAdLoader = DrawAdLoader.this;
                                DrawAdLoader.this.report(drawAdLoader.reporter, AdConstants.EVENT_SHOW, drawAdLoader.getPlacement());
                            }

                            @Override
                            public void onVideoPlayStart() {
                                if (DrawAdLoader.this.adListener != null) {
                                    DrawAdLoader.this.adListener.onVideoPlay();
                                }
                                DrawAdLoader drawAdLoader = DrawAdLoader.this;
                                DrawAdLoader.this.report(drawAdLoader.reporter, AdConstants.EVENT_VIDEO_START, drawAdLoader.getPlacement());
                            }

                            @Override
                            public void onVideoPlayPause() {
                                if (DrawAdLoader.this.adListener != null) {
                                    DrawAdLoader.this.adListener.onVideoPause();
                                }
                            }

                            // Resume events are neither forwarded nor reported.
                            @Override
                            public void onVideoPlayResume() {
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                if (DrawAdLoader.this.adListener != null) {
                                    DrawAdLoader.this.adListener.onVideoComplete();
                                }
                                DrawAdLoader drawAdLoader = DrawAdLoader.this;
                                DrawAdLoader.this.report(drawAdLoader.reporter, AdConstants.EVENT_VIDEO_END, drawAdLoader.getPlacement());
                            }

                            @Override
                            public void onVideoPlayError() {
                                if (DrawAdLoader.this.adListener != null) {
                                    DrawAdLoader.this.adListener.onVideoError();
                                }
                            }
                        });
                        // The list is created on the load's first view.
                        if (DrawAdLoader.this.drawViews == null) {
                            DrawAdLoader.this.drawViews = new ArrayList<>();
                        }
                        // A null view is dropped, so the list can hold fewer views than ads
                        // returned.
                        View drawView = ksDrawAd.getDrawView(DrawAdLoader.this.activity);
                        if (drawView != null) {
                            DrawAdLoader.this.drawViews.add(drawView);
                        }
                    }
                }
                // Called once per callback with the views gathered from this batch.
                DrawAdLoader.this.adListener.onAdSuccess(DrawAdLoader.this.drawViews);
            }
        });
        // Reported once the request is handed to the SDK, without waiting for its outcome.
        report(this.reporter, AdConstants.EVENT_REQUEST, getPlacement());
    }

    @Override
    public void onStatus(int i) {
        // Stored as given; the next loadAd clamps it to 1..3.
        this.adCount = i;
    }

    @Override
    public String getPlacement() {
        // posId tags every report and counter update made by this loader.
        return this.posId;
    }
}
