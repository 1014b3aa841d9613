/*
 * Loads a templated info-feed ad through FoxTempletInfoFeedHolder and places its view in a
 * container. loadAd tears down the previous ad, rebuilds helpers and flags through loadAdView, and
 * starts a request with this object as listener. infoAdSuccess keeps the first ad, may notify
 * readiness, and calls showAd when tryShow allows it. showAd adds the view and records counts and
 * a shown event. Failure callbacks funnel into load with one code, and onAdClosed2 schedules a
 * delayed check on a main-thread handler whose pending work destroyAd clears.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lechuan.midunovel.view.feed.IFoxTempletInfoFeedAd;
import com.lechuan.midunovel.view.holder.FoxNativeAdHelper;
import com.lechuan.midunovel.view.holder.FoxTempletInfoFeedHolder;

import java.util.List;

public class TempletInfoFeedAdView extends TimedAdRequest implements FoxTempletInfoFeedHolder.LoadInfoAdListener, AdCallbackParam {

    /**
     * First ad from the latest successful load; showAd reads its view and destroyAd releases it.
     */
    private IFoxTempletInfoFeedAd ad;

    /**
     * Holder from the latest loadAd, kept so destroyAd can release it before the next request.
     */
    private FoxTempletInfoFeedHolder holder;

    @Override
    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.success = enabled;
    }

    /**
     * Called from loadAd after destroyAd, so each load gets a fresh main-looper handler;
     * cacheEnabled and canShow come from comparing the placement id against the two type
     * constants.
     */
    public void loadAdView() {
        this.timer = AdCacheManager.getInstance(this.activity);
        this.adSource = PrefsManager.getInstance(this.activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.status = AdStatusResolver.resolveStatus(this.adSource, this.adUnitId);
        String primaryType = BaseAdRequest.TYPE_PRIMARY;
        String secondaryType = BaseAdRequest.TYPE_SECONDARY;
        this.cacheEnabled = TextUtils.equals(this.getAdType(), primaryType);
        this.canShow = TextUtils.equals(this.getAdType(), secondaryType);
    }

    public TempletInfoFeedAdView(String adSource, String placementId, Activity activity, ViewGroup container, String adUnitId, AdReadyListener readyListener) {
        // An empty ad source is replaced by the default before it reaches the superclass.
        super(TextUtils.isEmpty(adSource) ? AdConstants.DEFAULT_AD_SOURCE : adSource, placementId, activity, container, adUnitId, readyListener);
    }

    /**
     * onAdLoaded and onAdFailed both restart loading with sessionTag and differ only in the
     * success flag set first.
     */
    @Override
    public void onAdLoaded() {
        this.success = true;
        loadAd(this.sessionTag);
    }

    @Override
    public void onAdFailed() {
        this.success = false;
        loadAd(this.sessionTag);
    }

    @Override
    public String getAdType() {
        return this.placementId;
    }

    /**
     * Order matters: the previous ad, holder and pending callbacks are released before loadAdView
     * replaces the handler, and both flags are reset before the new request.
     */
    public void loadAd(String unitId) {
        destroyAd();
        loadAdView();
        this.cancelled = false;
        this.requesting = false;
        int adPositionId = ConfigUtils.parseInt(unitId);
        // When the unit id parses to 0, the request stops, error 100007 is dispatched and a
        // parse-error event is reported.
        if (adPositionId == 0) {
            AdCallbackDispatcher.dispatchError(this.readyListener, 100007, AdErrorCode.INVALID_AD_ID);
            reportEvent(this.adSource, AdConstants.EVENT_PARSE_ERROR, getAdType());
            return;
        }
        this.holder = FoxNativeAdHelper.getFoxTempletInfoFeedHolder();
        // Results come back to this object through infoAdSuccess or the failure callbacks below.
        this.holder.loadInfoAd(this.activity, adPositionId, this);
        reportEvent(this.adSource, AdConstants.EVENT_REQUEST_SENT, getAdType());
    }

    @Override
    public void showAd() {
        // Checks run in order (container, loaded ad, cancelled flag, view), and the first that
        // fails dispatches its own code with nothing added.
        if (this.container == null) {
            AdCallbackDispatcher.dispatchError(this.readyListener, 1000014, AdErrorCode.CONTAINER_NULL);
            return;
        }
        IFoxTempletInfoFeedAd ad = this.ad;
        if (ad == null) {
            AdCallbackDispatcher.dispatchError(this.readyListener, 1000012, AdErrorCode.AD_NOT_LOADED);
            return;
        }
        if (!this.cancelled) {
            AdCallbackDispatcher.dispatchError(this.readyListener, 1000011, AdErrorCode.NOT_READY);
            return;
        }
        View adView = this.ad.getView();
        if (adView == null) {
            AdCallbackDispatcher.dispatchError(this.readyListener, 1000015, AdErrorCode.VIEW_NULL);
            return;
        }
        // When the settings flag is set, existing children are cleared so the ad view replaces
        // them rather than joining them.
        boolean shouldReset = SettingsHelper.getInstance().getBooleanFlag(this.adSource, this.adUnitId, getAdType());
        if (shouldReset) {
            ViewGroupUtils.clearViews(this.container);
        }
        this.container.addView(adView);
        AdCallbackDispatcher.dispatchSuccess(this.readyListener);
        // Counters and the shown event are recorded only after the view is added and success is
        // dispatched.
        ConfigUtils.incrementCount(this.timer, this.adUnitId, getAdType());
        ConfigUtils.recordShow(this.timer, this.adUnitId, getAdType());
        reportEvent(this.adSource, AdConstants.EVENT_SHOWN, getAdType());
    }

    @Override
    public void destroyAd() {
        // Each release is null-checked, so a call before any load does nothing; exceptions are
        // printed and swallowed so loadAd can continue.
        try {
            if (this.ad != null) this.ad.destroy();
            if (this.holder != null) {
                this.holder.destroy();
            }
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isDestroyed() {
        return this.cancelled;
    }

    @Override
    public void infoAdSuccess(List<IFoxTempletInfoFeedAd> list) {
        // An empty list dispatches 1000018 and leaves the ad field unchanged.
        if (CollectionUtils.isCollectionEmpty(list)) {
            AdCallbackDispatcher.dispatchError(this.readyListener, 1000018, AdErrorCode.AD_LIST_EMPTY);
            return;
        }
        this.ad = list.get(0);
        IFoxTempletInfoFeedAd ad = this.ad;
        if (ad == null) {
            AdCallbackDispatcher.dispatchError(this.readyListener, 1000019, AdErrorCode.AD_NULL);
            return;
        }
        // Readiness is notified when caching is enabled or status is anything but 1; with status 1
        // and caching off, no notification is sent here.
        if (this.cacheEnabled) {
            notifyReady(this);
        } else if (this.status != 1) {
            notifyReady(this);
        }
        if (!tryShow(this)) return;
        showAd();
    }

    @Override
    public void onAdExposure() {

    }

    @Override
    public void onAdClick() {
        AdCallbackDispatcher.dispatchClick(this.readyListener);
        ConfigUtils.incrementDailyCount(this.timer, this.adUnitId, getAdType());
        reportEvent(this.adSource, AdConstants.EVENT_CLICK, getAdType());
    }

    @Override
    public void onCloseClick() {
        AdCallbackDispatcher.dispatchClose(this.readyListener);
    }

    /**
     * All three failure callbacks report the same code, 160002.
     */
    @Override
    public void onFailedToReceiveAd() {
        load(160002, AdErrorCode.LOAD_FAILED);
    }

    @Override
    public void onLoadFailed() {
        load(160002, AdErrorCode.LOAD_FAILED);
    }

    @Override
    public void onError(String message) {
        load(160002, AdErrorCode.LOAD_FAILED);
    }

    @Override
    public void onReceiveAd() {

    }

    @Override
    public void setDisplayListener(AdStateListener listener) {
        this.display = listener;
    }

    @Override
    public void onShown() {
        boolean b = this.canShow;
    }

    @Override
    public void onAdActivityClose(String idea) {

    }

    @Override
    public synchronized void onAdClosed2() {
        if (this.status != 1) {
            return;
        }
        if (!this.canShow) {
            return;
        }
        if (this.cancelled) {
            showWhenReady();
            return;
        }
        // The handler is still null if loadAdView has not run, so one is created here.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        long delay = SettingsHelper.getInstance().getTimeout(this.adSource, this.adUnitId, getAdType());
        // check again once the configured timeout has passed
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    retryLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception in the delayed check is reported as 100003 instead of
                    // propagating on the main thread.
                    AdCallbackDispatcher.dispatchError(readyListener, 100003, AdErrorCode.TIMER_ERROR);
                }
            }
        }, delay);
    }

    /**
     * Runs after the delay: shows if cancelled has been set by then, otherwise reports failure
     * 160002.
     */
    private void retryLoad() {
        if (this.cancelled) {
            showWhenReady();
            return;
        }
        reportFailure(160002, AdErrorCode.LOAD_FAILED);
    }

    /**
     * Notifies readiness when cancelled is set, then shows only if success is true.
     */
    private void showWhenReady() {
        if (this.cancelled) {
            notifyReady(this);
        }
        if (!this.success) {
            return;
        }
        showAd();
    }

}
