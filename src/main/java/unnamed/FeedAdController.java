/*
 * Loads one feed ad through KsAdSDK for a placement ID and adds its view to a container. Each
 * fresh request resets per-load state in loadAd, then fetchFeedAd asks the SDK for a single ad; on
 * failure reportLoadError either tries the next ID from a configured fallback list or reports the
 * error. On success the ad is stored, readiness is notified depending on the position mode, and
 * showFeedAd inserts the view when tryShow agrees. For the auto-play position with lastDisplayTime
 * 1, startDelayedLoad posts a timed check on the main-thread handler and sets stateCounter to 2,
 * so immediate load failures are left to that check.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class FeedAdController extends TimedAdRequest implements KsFeedAd.AdInteractionListener, AdCallbackParam {
    private KsFeedAd ksFeedAd;
    /**
     * Set per load from settings; when true, load errors consume adIdList before any error is
     * reported.
     */
    private boolean retryFlag;
    private List<String> adIdList;
    /**
     * Holds the fallback ID most recently taken from adIdList for the request in flight.
     */
    private String currentAdUnitId;

    @Override
    public void setPauseLoad(boolean pauseLoad) {
        this.pauseLoad = pauseLoad;
    }

    @Override
    public void setFillEmpty(boolean fillEmpty) {
        this.fillEmpty = fillEmpty;
    }

    public void loadAd() {
        adRequestId = AdCacheManager.getInstance(this.posId);
        this.adConfigManager = PrefsManager.getInstance(this.posId);
        // A new handler is built on each load; requestFeedAd cancels the old handler's callbacks
        // before this runs.
        this.handler = new Handler(Looper.getMainLooper());
        this.lastDisplayTime = AdPositionUtils.findIndex(this.adConfigManager, this.adUnitId);
        String preloadPosId = BaseAdRequest.LOAD_ON_START_POS;
        String autoRefreshPosId = BaseAdRequest.AUTO_PLAY_POS;
        
        // Both mode flags compare the placement ID returned by getPosId, not the posId field.
        this.loadOnStart = TextUtils.equals(this.getPosId(), preloadPosId);
        this.refreshAfterShow = TextUtils.equals(this.getPosId(), autoRefreshPosId);
        this.adClicked = false;
        // A new load starts with no delayed path pending, so its failure is reported again.
        this.stateCounter.set(0);
        this.retryFlag = SettingsHelper.getInstance().getBooleanFlag(this.adConfigManager, this.adUnitId, this.getPosId());
        this.adIdList = null;
        if (this.retryFlag) {
            String adIds = ConfigUtils.getJoinedValue(this.adConfigManager, this.adUnitId, this.getPosId());
            // adIdList holds IDs only when retry is on and the joined value is non-empty.
            if (!TextUtils.isEmpty(adIds)) {
                this.adIdList = this.splitAdIds(adIds);
            }
        }
    }


    public FeedAdController(
        String placementId,
        String adUnitId,
        Activity activity,
        ViewGroup viewGroup,
        String s,
        AdReadyListener listener) {
        
        // An empty placement ID falls back to AdConstants.DEFAULT_AD_ID before reaching the base
        // class.
        super(TextUtils.isEmpty(placementId) ? AdConstants.DEFAULT_AD_ID : placementId, 
              adUnitId, activity, viewGroup, s, listener);
    }

    @Override
    public void onResume() {
        // Resume and pause both reload with the last requested ID; fillEmpty only decides whether
        // renderIfReady also shows the ad.
        this.fillEmpty = true;
        this.requestFeedAd(this.pendingReason);
    }

    @Override
    public void onPause() {
        this.fillEmpty = false;
        this.requestFeedAd(this.pendingReason);
    }

    private void requestFeedAd(String reason) {
        // Cancelling first keeps a delayed check from firing against the new request; loadAd then
        // resets flags and the fallback list.
        this.cancelTimeout();
        this.loadAd();
        this.adReady = false;
        this.requesting = false;
        this.fetchFeedAd(reason);
    }

    // Loads the ad for the given ID without resetting state; also used to try the next fallback ID.
    private void fetchFeedAd(String reason) {
        // A reason that parses to 0 counts as missing configuration, and no SDK request is made.
        long value = ConfigUtils.parseLong(reason);
        if (value == 0L) {
            AdCallbackDispatcher.dispatchError(this.logTag, 100002, AdErrorCode.INVALID_AD_ID);
            this.reportEvent(this.adConfigManager, AdConstants.CONFIG_MISSING, this.getPosId());
        } else {
            // Remembered so onResume and onPause reload the same ID, which may be a fallback ID.
            this.pendingReason = reason;
            // Only one ad is requested, so the listener reads just the first list element.
            KsScene loadConfig = new KsScene.Builder(value).adNum(1).build();
            KsLoadManager adLoadManager = KsAdSDK.getLoadManager();
            if (adLoadManager == null) {
                // Returning here skips LOAD_START_EVENT, so no start event is reported when the
                // SDK has no load manager.
                this.load(22001000, AdErrorCode.NO_LOAD_MANAGER);
                return;
            }

            adLoadManager.loadConfigFeedAd(loadConfig, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int errorCode, String reqId) {
                    // The SDK error code and request ID are dropped; the fixed 160002 code goes
                    // through the fallback logic.
                    FeedAdController.this.reportLoadError(160002, AdErrorCode.LOAD_FAILED);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> feedAds) {
                    if (CollectionUtils.isCollectionEmpty(feedAds)) {
                        AdCallbackDispatcher.dispatchError(FeedAdController.this.logTag, 1000018, AdErrorCode.EMPTY_FEED_LIST);
                    } else {
                        KsFeedAd ksFeedAd = feedAds.get(0);
                        // Stored before the null check, so a null first element replaces any
                        // earlier ad and showFeedAd then reports FEED_AD_NOT_LOADED.
                        FeedAdController.this.ksFeedAd = ksFeedAd;
                        if (ksFeedAd == null) {
                            AdCallbackDispatcher.dispatchError(FeedAdController.this.logTag, 1000019, AdErrorCode.NULL_FEED_AD);
                        } else {
                            FeedAdController.this.ksFeedAd.setAdInteractionListener(FeedAdController.this);
                            // Readiness is notified at once except when this is not the start-up
                            // position and lastDisplayTime is 1; that case is left to
                            // startDelayedLoad.
                            boolean preload = FeedAdController.this.loadOnStart;
                            if (preload) {
                                FeedAdController.this.notifyReady(FeedAdController.this);
                            } else {
                                if (FeedAdController.this.lastDisplayTime != 1) {
                                    FeedAdController.this.notifyReady(FeedAdController.this);
                                }
                            }

                            if (FeedAdController.this.tryShow(FeedAdController.this)) {
                                FeedAdController.this.showFeedAd();
                            }
                        }
                    }
                }
            });
            // Reported right after the request is issued, before the listener has run.
            this.reportEvent(this.adConfigManager, AdConstants.LOAD_START_EVENT, this.getPosId());
        }
    }

    @Override
    public String getPosId() {
        return this.placementId;
    }

    @Override
    public void cancelTimeout() {
        if (this.handler != null) {
            try {
                // The null token removes every pending callback on this handler, including the
                // delayed check posted by startDelayedLoad.
                this.handler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showFeedAd() {
        // Checks run in this order and stop at the first failure; the posId field is what
        // getFeedView receives.
        if (this.posId == null) {
            AdCallbackDispatcher.dispatchError(this.logTag, 1000016, AdErrorCode.NULL_ACTIVITY);
        } else if (this.container == null) {
            AdCallbackDispatcher.dispatchError(this.logTag, 1000014, AdErrorCode.NULL_CONTAINER);
        } else if (this.ksFeedAd == null) {
            AdCallbackDispatcher.dispatchError(this.logTag, 1000012, AdErrorCode.FEED_AD_NOT_LOADED);
        } else if (!this.adReady) {
            AdCallbackDispatcher.dispatchError(this.logTag, 1000011, AdErrorCode.NOT_READY);
        } else {
            View feedView = this.ksFeedAd.getFeedView(this.posId);
            if (feedView == null) {
                AdCallbackDispatcher.dispatchError(this.logTag, 1000015, AdErrorCode.NULL_FEED_VIEW);
            } else {
                boolean muteKey = SettingsHelper.getInstance().isEnabled(this.adConfigManager, this.adUnitId, this.getPosId());
                KsAdVideoPlayConfig build = new KsAdVideoPlayConfig.Builder().videoSoundEnable(muteKey).dataFlowAutoStart(false).build();
                this.ksFeedAd.setVideoPlayConfig(build);
                // Same settings call that sets retryFlag in loadAd; clearing keeps repeated shows
                // from stacking several feed views in the container.
                boolean reshowKey = SettingsHelper.getInstance().getBooleanFlag(this.adConfigManager, this.adUnitId, this.getPosId());
                if (reshowKey) {
                    ViewGroupUtils.clearViews(this.container);
                }

                this.container.addView(feedView);
            }
        }
    }

    @Override
    public boolean isAdReady() {
        return this.adReady;
    }

    @Override
    public void onAdClicked() {
        AdCallbackDispatcher.logClick(this.logTag);
        // Every click is logged, but only the first click per load is counted and reported, since
        // loadAd resets adClicked.
        if (!this.adClicked) {
            ConfigUtils.incrementDailyCount(this.adRequestId, this.adUnitId, this.getPosId());
            this.adClicked = true;
            this.reportEvent(this.adConfigManager, AdConstants.CLICK_EVENT, this.getPosId());
        }
    }

    @Override
    public void onDislikeClicked() {

    }

    @Override
    public void onAdShow() {
        AdCallbackDispatcher.logShow(this.logTag);
        // Unlike clicks, every show increments the count and records the time.
        ConfigUtils.incrementCount(this.adRequestId, this.adUnitId, this.getPosId());
        ConfigUtils.recordTime(this.adRequestId, this.adUnitId, this.getPosId());
        this.reportEvent(this.adConfigManager, AdConstants.SHOW_EVENT, this.getPosId());
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

    /**
     * Example with adIdList [A, B]: the first failure fetches A, the second fetches B, and the
     * third reports the error. fetchFeedAd does not call loadAd, so the shortened list survives
     * between attempts.
     */
    private synchronized void reportLoadError(int errorCode, String errorMsg) {
        if (!this.retryFlag) {
            // When stateCounter is 2, the delayed check is pending and reports failure itself, so
            // the error is not reported here.
            if (this.stateCounter.get() != 2) {
                this.load(errorCode, errorMsg);
            }
        } else if (CollectionUtils.isCollectionEmpty(this.adIdList)) {
            if (this.stateCounter.get() != 2) {
                this.load(errorCode, errorMsg);
            }
        } else {
            this.currentAdUnitId = this.adIdList.remove(0);
            this.fetchFeedAd(this.currentAdUnitId);
        }

    }

    @Override
    public void setListener(AdStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void checkVisible() {
        boolean checkVisible = this.refreshAfterShow;
    }

    @Override
    public synchronized void startDelayedLoad() {
        // Only the auto-play position with lastDisplayTime 1 takes the delayed path, matching the
        // case where onFeedAdLoad skipped notifyReady.
        if (this.lastDisplayTime == 1) {

            if (this.refreshAfterShow) {

                if (this.adReady) {
                    this.renderIfReady();
                } else {

                    // Marks the delayed path as pending so reportLoadError stops reporting
                    // failures until loadAd resets the counter.
                    this.stateCounter.set(2);
                    if (this.handler == null) {
                        // startDelayedLoad may run before loadAd has created the handler.
                        this.handler = new Handler(Looper.getMainLooper());
                    }

                    // The delay comes from the timeout setting for this ad unit and placement.
                    long delay = SettingsHelper.getInstance().getTimeout(this.adConfigManager, this.adUnitId, this.getPosId());
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FeedAdController.this.retryFeedAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                                AdCallbackDispatcher.dispatchError(
                                    FeedAdController.this.logTag, 100003, AdErrorCode.TIMER_ERROR);
                            }

                        }
                    }, delay);
                }

            }
        }
    }

    private void retryFeedAd() {
        if (this.adReady) {
            this.renderIfReady();
        } else {
            // If no ad became ready within the delay, the load failure is reported through this
            // path instead of reportLoadError.
            this.reportFailure(160002, AdErrorCode.LOAD_FAILED);
        }

    }

    private void renderIfReady() {
        if (this.adReady) {
            this.notifyReady(this);
        }

        // showFeedAd runs even when the ad is not ready; it then dispatches NOT_READY instead of
        // adding a view.
        if (this.fillEmpty) {
            this.showFeedAd();
        }

    }
}
