/*
 * Loads template info-feed ads through a FoxTempletInfoFeedHolder and hands the resulting views to
 * the success listener held in placementId. show() and dismiss() set the enabled flag and call
 * loadAd. loadAd tears down the previous holder and handler callbacks, rebuilds shared helpers via
 * initAdData, validates the numeric position id, then starts the holder load with this object as
 * listener. The holder answers through infoAdSuccess or onError, and both fall back with code
 * 160002 when no view arrives. Exposure and click callbacks update counters in AdCacheManager and
 * report events.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lechuan.midunovel.view.feed.IFoxTempletInfoFeedAd;
import com.lechuan.midunovel.view.holder.FoxNativeAdHelper;
import com.lechuan.midunovel.view.holder.FoxTempletInfoFeedHolder;

import java.util.ArrayList;
import java.util.List;

public class InfoFeedAdLoader extends FeedAdBase implements FoxTempletInfoFeedHolder.LoadInfoAdListener,
        IntValueListener {

    private List<View> adViews;
    private FoxTempletInfoFeedHolder holder;

    @Override
    public void showWithAnimation(boolean isAnim) {
        this.animated = isAnim;
    }

    @Override
    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }

    public void initAdData() {
        listener = AdCacheManager.getInstance(activity);
        adHelper = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        state = StringCryptoUtil.findIndex(adHelper, url);
        String rewardedType = BaseAdRequest.REWARDED_TYPE;
        String reloadType = BaseAdRequest.RELOAD_TYPE;
        // Both flags come from comparing the placement id (adId) against the request-type
        // constants, so they are refreshed on every load.
        this.rewarded = TextUtils.equals(getPlacement(), rewardedType);
        this.autoReload = TextUtils.equals(getPlacement(), reloadType);
    }

    public InfoFeedAdLoader(String posId, String url, Activity activity,
                            String adType, AdSuccessListener listener) {
        // TextUtils.isEmpty covers null as well as "", so either one falls back to
        // AdConstants.DEFAULT_ID.
        super(TextUtils.isEmpty(posId) ? AdConstants.DEFAULT_ID : posId,
                url, activity, adType, listener);
    }

    @Override
    public void onIntValue(int i) {
        this.adType = i;
    }

    public void notifySuccess() {
        if (placementId != null) {
            placementId.onAdSuccess(adViews);
        }
    }

    @Override
    public void show() {
        this.enabled = true;
        loadAd(posId);
    }

    @Override
    public void dismiss() {
        this.enabled = false;
        loadAd(posId);
    }

    @Override
    public String getPlacement() {
        return adId;
    }

    public void loadAd(String posId) {
        // markUnloaded must run before initAdData. It clears callbacks on the old handler before
        // initAdData replaces it, and it destroys the previous holder so its ad does not stay
        // alive.
        markUnloaded();
        initAdData();
        this.loading = false;
        this.cancelled = false;
        this.adViews = null;
        int posId2 = ConfigUtils.parseInt(posId);
        // A parse result of 0 is rejected. For example, posId "0" dispatches error 100007, reports
        // a load-empty event and never creates a holder.
        if (posId2 == 0) {
            AdCallbackDispatcher.dispatchError(this.placementId, 100007, AdErrorCode.ERROR_INVALID_TYPE);
            report(this.adHelper, AdConstants.EVENT_LOAD_EMPTY, getPlacement());
            return;
        }
        this.holder = FoxNativeAdHelper.getFoxTempletInfoFeedHolder();
        this.holder.loadInfoAd(activity, posId2, this);
        report(this.adHelper, AdConstants.EVENT_LOAD_START, getPlacement());
    }

    @Override
    public void markUnloaded() {
        // Failures while tearing down are caught and printed, so a broken previous holder cannot
        // stop the next load.
        try {
            if (this.holder != null) {
                this.holder.destroy();
            }
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void infoAdSuccess(List<IFoxTempletInfoFeedAd> adSource) {
        // A null or empty list goes straight to the no-ad fallback.
        if (CollectionUtils.isCollectionEmpty(adSource)) {
            loadFallback(160002, AdErrorCode.ERROR_NO_AD);
            return;
        }
        for (IFoxTempletInfoFeedAd entry : adSource) {
            View contentView = entry.getView();
            if (contentView == null) {
                continue;
            }
            // loadAd resets adViews, so the list holds this load's views alone. Null views are
            // skipped.
            if (this.adViews == null) {
                this.adViews = new ArrayList<>();
            }
            adViews.add(contentView);
        }
        // No view at all takes the no-ad path too.
        if (this.adViews == null) {
            loadFallback(160002, AdErrorCode.ERROR_NO_AD);
            return;
        }
        notifySuccess();
    }

    @Override
    public void onAdExposure() {
        // Each exposure bumps the count and records the time for this url and placement in
        // AdCacheManager before the event is reported.
        ConfigUtils.incrementCount(this.listener, this.url, getPlacement());
        ConfigUtils.recordTime(this.listener, this.url, getPlacement());
        report(this.adHelper, AdConstants.EVENT_EXPOSURE, getPlacement());
    }

    @Override
    public void onAdActivityClose(String p0) {
    }

    @Override
    public void onAdClick() {
        AdCallbackDispatcher.dispatchClick(this.placementId);
        // A click updates the daily counter after the click has been dispatched to the listener.
        ConfigUtils.incrementDailyCount(this.listener, this.url, getPlacement());
        report(this.adHelper, AdConstants.EVENT_CLICK, getPlacement());
    }

    @Override
    public void onAdClosed2() {
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onError(String message) {
        // The message is ignored, and any error is treated as no ad.
        loadFallback(160002, AdErrorCode.ERROR_NO_AD);
    }

    /**
     * These lifecycle callbacks do nothing in this loader.
     */
    @Override
    public void onFailedToReceiveAd() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onReceiveAd() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public void prepare() {
    }

    /**
     * The given listener is discarded.
     */
    @Override
    public void setListener2(AdStateListener listener2) {
    }
}
