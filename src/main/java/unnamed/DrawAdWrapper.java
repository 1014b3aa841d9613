/*
 * Wraps one draw (full-screen video feed) ad from the Ks ad SDK for a placement: show(String)
 * clears pending handler work, re-reads per-placement settings in initAd, then loadAd requests the
 * ad asynchronously. The load callback stores the ad, registers this object for its interaction
 * events, and calls prepare to attach its view to adContainer. If loading fails and the placement
 * has backup code ids, reportError pops the next id and loads again. Interaction callbacks forward
 * to videoAdListener and update counters and tracking in adCache and config.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DrawAdWrapper extends BaseAdLoader implements KsDrawAd.AdInteractionListener, DrawVideoAdController {

    /**
     * Set only by the load callback; prepare reads it, so it stays null until a load succeeds.
     */
    private KsDrawAd drawAd;
    /**
     * Backup code ids that reportError takes from the front, one per failed load; initAd rebuilds
     * the list, so retries restart on each show call.
     */
    private List<String> adIdList;
    private String currentAdId;
    /**
     * Per-placement flag read in initAd; when false, a failed load is reported without trying any
     * backup ids.
     */
    private boolean isOncePlay;

    @Override
    public void setOnAdClosed2(boolean onAdClosed2) {
        this.onAdClosed2 = onAdClosed2;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.autoPlay = enabled;
    }

    public void initAd() {
        adCache = AdCacheManager.getInstance(activity);
        config = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        // adIndex decides in the load callback whether placement-B loads call show on this
        // wrapper.
        adIndex = StringCryptoUtil.findIndex(config, url);
        String placementA = BaseAdRequest.PLACEMENT_A;
        String placementB = BaseAdRequest.PLACEMENT_B;
        isPlacementA = TextUtils.equals(getPlacement(), placementA);
        isPlacementB = TextUtils.equals(getPlacement(), placementB);
        // Reset on each initAd; reportError suppresses error reports while it holds 2.
        loadStatus = new AtomicInteger(0);
        // Clears the click guard so a new load counts its first click again.
        onAdClicked2 = false;
        isOncePlay = SettingsHelper.getInstance().getBooleanFlag(config, url, getPlacement());
        if (isOncePlay) {
            String codeId = ConfigUtils.getJoinedValue(config, url, getPlacement());
            if (!TextUtils.isEmpty(codeId)) adIdList = splitTokens(codeId);
        }
    }

    public DrawAdWrapper(String ecpmType,
                         String currentTimes,
                         Activity activity,
                         ViewGroup adContainer,
                         String ecpmAdType,
                         VideoAdListener videoAdListener) {
        // An empty ecpmType falls back to the default code id, and getPlacement returns this
        // value, so placement checks compare against it.
        super(TextUtils.isEmpty(ecpmType) ? AdConstants.DEFAULT_CODE_ID : ecpmType, currentTimes,
                activity, adContainer, ecpmAdType, videoAdListener);
    }

    @Override
    public void show() {
        // Sets autoPlay before reloading, whereas dismiss reloads the same adId with autoPlay
        // false.
        autoPlay = true;
        show(adId);
    }

    @Override
    public void dismiss() {
        autoPlay = false;
        show(adId);
    }

    public void show(String codeId) {
        // Must run before initAd, since initAd replaces handler; on the first call handler is
        // still null and this returns at once.
        markUnloaded();
        initAd();
        dismissed = false;
        loaded = false;
        loadAd(codeId);
    }

    private void loadAd(String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            AdCallbackNotifier.notifyNoAd(videoAdListener, 100002, AdErrorCode.EMPTY_AD_ID);
            return;
        }
        adId = codeId;
        // A parsed value of zero fails the load before the SDK is called, firing a no-ad callback
        // plus an invalid-position event.
        long errorCode = ConfigUtils.parseLong(codeId);
        if (errorCode == 0) {
            AdCallbackNotifier.notifyNoAd(videoAdListener, 100007, AdErrorCode.INVALID_POSITION);
            trackEvent(config, AdConstants.EVENT_INVALID_POSITION, getPlacement());
            return;
        }
        // Asks for one ad; only list element 0 is used below.
        KsScene tag = new KsScene.Builder(errorCode).adNum(1).build();
        KsLoadManager instance = KsAdSDK.getLoadManager();
        if (instance == null) {
            notifyError(22001000, AdErrorCode.SDK_NOT_INIT);
            return;
        }
        instance.loadDrawAd(tag, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                reportError(170001, AdErrorCode.LOAD_FAILED);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                if (CollectionUtils.isCollectionEmpty(list)) {
                    AdCallbackDispatcher.notifyNoAd(videoAdListener, 1000018, AdErrorCode.EMPTY_AD_LIST);
                    return;
                }
                drawAd = list.get(0);
                if (drawAd == null) {
                    AdCallbackDispatcher.notifyNoAd(videoAdListener, 1000019, AdErrorCode.NULL_AD);
                    return;
                }
                drawAd.setAdInteractionListener(DrawAdWrapper.this);
                // Placement A always calls show; any other placement does so unless adIndex is 1,
                // e.g. adIndex 1 on placement B skips it.
                if (isPlacementA) show(DrawAdWrapper.this);
                else if (adIndex != 1) {
                    show(DrawAdWrapper.this);
                }
                // prepare runs only when isReady accepts this wrapper.
                if (!isReady(DrawAdWrapper.this)) return;
                prepare();
            }
        });
        trackEvent(config, AdConstants.EVENT_LOAD_START, getPlacement());
    }

    @Override
    public void prepare() {
        if (adContainer == null) {
            AdCallbackDispatcher.notifyNoAd(videoAdListener, 1000014, AdErrorCode.NULL_CONTAINER);
            return;
        }
        if (drawAd == null) {
            AdCallbackDispatcher.notifyNoAd(videoAdListener, 1000012, AdErrorCode.NULL_DRAW_AD);
            return;
        }
        // prepare continues only when dismissed is true, and show(String) sets it false before
        // loading.
        if (!dismissed) {
            AdCallbackDispatcher.notifyNoAd(videoAdListener, 1000011, AdErrorCode.NOT_READY);
            return;
        }
        View drawView = drawAd.getDrawView(activity);
        if (drawView == null) {
            AdCallbackDispatcher.notifyNoAd(videoAdListener, 1000015, AdErrorCode.NULL_DRAW_VIEW);
            return;
        }
        // Uses the same flag as isOncePlay; when false, old children stay in adContainer and the
        // new view is added beside them.
        boolean enabled = SettingsHelper.getInstance().getBooleanFlag(config, url, getPlacement());
        if (enabled) ViewGroupUtils.clearViews(adContainer);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adContainer.addView(drawView, layoutParams);
        trackEvent(config, AdConstants.EVENT_RENDER, getPlacement());
    }

    @Override
    public void onAdShow() {
        if (videoAdListener != null) videoAdListener.onAdShow();
        // Show count and time are stored per url and placement in adCache.
        ConfigUtils.incrementCount(adCache, url, getPlacement());
        ConfigUtils.recordTime(adCache, url, getPlacement());
        trackEvent(config, AdConstants.EVENT_SHOW, getPlacement());
    }

    @Override
    public void onVideoPlayStart() {
        AdCallbackNotifier.notifyVideoPlay(videoAdListener);
        trackEvent(config, AdConstants.EVENT_VIDEO_PLAY_START, getPlacement());
    }

    @Override
    public void onAdClicked() {
        AdCallbackDispatcher.notifyVideoClick(videoAdListener);
        // The listener hears every click, but the daily count and click event happen once per
        // load, until initAd clears the flag.
        if (onAdClicked2) return;
        ConfigUtils.incrementDailyCount(adCache, url, getPlacement());
        onAdClicked2 = true;
        trackEvent(config, AdConstants.EVENT_CLICK, getPlacement());
    }

    @Override
    public void onVideoPlayPause() {
        AdCallbackNotifier.notifyVideoPause(videoAdListener);
        trackEvent(config, AdConstants.EVENT_VIDEO_PAUSE, getPlacement());
    }

    @Override
    public void onVideoPlayResume() {

    }

    @Override
    public void onVideoPlayEnd() {
        AdCallbackNotifier.notifyVideoComplete(videoAdListener);
        trackEvent(config, AdConstants.EVENT_VIDEO_END, getPlacement());
    }

    @Override
    public void onVideoPlayError() {
        AdCallbackNotifier.notifyVideoError(videoAdListener);
    }

    @Override
    public String getPlacement() {
        return ecpmType;
    }

    @Override
    public void markUnloaded() {
        if (handler == null) return;
        try {
            // Drops every pending callback and message so work queued for an earlier load does not
            // run after a reload.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent failures do not remove the same backup id twice. Example: two
     * backups and two failures load each backup in turn; a third failure finds the list empty and
     * reports the error unless loadStatus is 2.
     */
    private synchronized void reportError(int errorCode, String errorMsg) {
        if (!isOncePlay) {
            if (loadStatus.get() != 2) notifyError(errorCode, errorMsg);
            return;
        }
        if (CollectionUtils.isCollectionEmpty(adIdList)) {
            if (loadStatus.get() != 2) notifyError(errorCode, errorMsg);
            return;
        }
        // retry with the next backup code id
        currentAdId = adIdList.remove(0);
        // Recursive reload with the backup id; it skips initAd, so adIdList keeps its shrunken
        // state.
        loadAd(currentAdId);
    }

    @Override
    public void setListener2(AdStateListener listener) {
        this.adStateListener = listener;
    }

    @Override
    public void onShown() {
        notifyShown();
    }

    @Override
    public synchronized void onAdClosed2() {
        loadAd(DrawAdWrapper.this);
    }
}
