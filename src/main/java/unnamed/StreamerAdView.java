/*
 * Shows a banner-style ad through a FoxStreamerView and reports its lifecycle to the listener and
 * to stored counters. A request first destroys any previous view, rebuilds the shared settings
 * state, checks the slot id, then creates a new view and starts loading it with this object as its
 * callback. When the load succeeds, the view is added to the container only if the ready flag
 * allows it. The ready flag is set by show, cleared by dismiss and also set by setEnabled. A
 * closed ad can schedule a delayed retry on the main looper, gated by loadState and canShow.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lechuan.midunovel.view.FoxListener;
import com.lechuan.midunovel.view.FoxSize;
import com.lechuan.midunovel.view.FoxStreamerView;

/**
 * Ad loader backed by {@link FoxStreamerView}.
 */
public class StreamerAdView extends SplashAdLoader4 implements FoxListener, SettingsStore {

    /**
     * Current ad view; null before the first successful request, after markUnloaded, or when a
     * request is rejected for its id.
     */
    private FoxStreamerView streamerView;

    public StreamerAdView(String adId, String adKey, Activity activity, ViewGroup container, String adId2, AdListener listener2) {
        // An empty id falls back to the default id before it reaches the base class.
        super(TextUtils.isEmpty(adId) ? AdConstants.DEFAULT_AD_ID : adId, adKey, activity, container, adId2, listener2);
    }

    @Override
    public void onAdActivityClose(String cause) {
        if (this.listener != null) {
            this.listener.onAdClose();
        }
    }

    @Override
    public void setListener2(AdStateListener listener) {
        this.adConfig = listener;

    }

    @Override
    public void show() {
        // Ready is set before re-requesting, so the onReceiveAd that follows goes on to display
        // the ad.
        this.ready = true;
        this.requestAdForSlot(this.requestId);
    }

    @Override
    public void dismiss() {
        this.ready = false;
        // Still reloads, but with ready cleared the received ad stays in streamerView without
        // being added.
        this.requestAdForSlot(this.requestId);
    }

    @Override
    public void prepare() {
        this.showAd(this.container);
    }

    @Override
    public void onReceiveAd() {
        // If not ready, the loaded view is kept so a later prepare can still show it.
        if (!this.isReady()) {
            return;
        }
        this.prepare();
    }

    @Override
    public void onFailedToReceiveAd() {
        // Both failure callbacks report the same code, 140001, with the load-failed message.
        this.load(140001, AdErrorCode.MSG_LOAD_FAILED);

    }

    @Override
    public void onLoadFailed() {
        this.load(140001, AdErrorCode.MSG_LOAD_FAILED);

    }

    @Override
    public void setEnabled(boolean enabled) {
        this.ready = enabled;
    }

    @Override
    public void showWithAnimation(boolean flag) {
        this.isLoaded = flag;
    }

    @Override
    public void markUnloaded() {
        final FoxStreamerView streamerView = this.streamerView;
        if (streamerView == null) {
            return;
        }
        // Dropped first, so prepare and showAd never add a destroyed view.
        this.streamerView = null;
        try {
            streamerView.destroy();
        } catch (Exception exception) {
            exception.printStackTrace();

        }


    }

    public void requestAdForSlot(String adId) {
        // Every request from show and dismiss uses a fixed 640 by 100 size.
        this.requestAd(adId, 640, 100);
    }

    public void requestAd(String adId, int width, int height) {
        // The old view is destroyed before state is rebuilt, and the destroyed and loading flags
        // are cleared on every request, even one that is then rejected.
        this.markUnloaded();
        this.resetState();
        this.destroyed = false;
        this.loading = false;
        if (TextUtils.isEmpty(adId)) {
            ListenerNotifier.notifyNoAd(this.listener, 100002, AdErrorCode.MSG_EMPTY_ID);
            return;
        }
        final FoxSize rect = new FoxSize(width, height, "");

        final int providerId = ConfigUtils.parseInt(adId);
        // A parsed slot of 0 is rejected with code 100007 and a no-data event, leaving
        // streamerView null.
        if (providerId == 0) {
            ListenerNotifier.notifyNoAd(this.listener, 100007, AdErrorCode.MSG_ZERO_SLOT);
            this.reportEvent(this.adManager, AdConstants.EVENT_NO_DATA, this.getPlacement());
            return;

        }
        (this.streamerView = new FoxStreamerView(this.activity, rect)).setAdListener(this);
        this.streamerView.loadAd(providerId);
        this.reportEvent(this.adManager, AdConstants.EVENT_LOAD, this.getPlacement());
    }

    public void resetState() {
        this.adPosition = AdCacheManager.getInstance(this.activity);
        this.adManager = PrefsManager.getInstance(this.activity);
        this.handler = new Handler(Looper.getMainLooper());
        // onAdClosed2 only proceeds when this value is exactly 1.
        this.loadState = StringCryptoUtil.findIndex(this.adManager, this.adKey);
        this.cacheEnabled = TextUtils.equals(this.getPlacement(), BaseAdRequest.CACHE_KEY);
        // canShow is true only when the placement equals the fallback key; it gates onShown and
        // onAdClosed2.
        this.canShow = TextUtils.equals(this.getPlacement(), BaseAdRequest.FALLBACK_KEY);

    }

    public void showAd(ViewGroup container) {
        if (container == null) {
            AdCallbackDispatcher.notifyError(this.listener, 1000014, AdErrorCode.MSG_NULL_CONTAINER);
            return;
        }
        if (this.streamerView == null) {
            AdCallbackDispatcher.notifyError(this.listener, 1000015, AdErrorCode.MSG_NOT_LOADED);
            return;
        }

        // When this setting is true, existing children are removed so the ad replaces them.
        final boolean b = SettingsHelper.getInstance().getBooleanFlag(this.adManager, this.adKey, this.getPlacement());
        try {
            if (b) {
                ViewGroupUtils.clearViews(container);

            }
            // Show callback, time, count and show event follow only a successful addView; an
            // exception anywhere in this block reports 140005 instead.
            container.addView(this.streamerView);
            if (this.listener != null) {
                this.listener.onAdShow();
            }
            ConfigUtils.recordTime(this.adPosition, this.adKey, this.getPlacement());
            ConfigUtils.incrementCount(this.adPosition, this.adKey, this.getPlacement());
            this.reportEvent(this.adManager, AdConstants.EVENT_SHOW, this.getPlacement());

        } catch (Exception exception) {
            exception.printStackTrace();
            AdCallbackDispatcher.notifyError(this.listener, 140005, AdErrorCode.MSG_ADD_VIEW_FAILED);

        }
    }

    @Override
    public String getPlacement() {
        // This placement keys every counter, setting and reported event.
        return adId;
    }

    @Override
    public void onShown() {
        if (!this.canShow) {
            return;
        }

    }

    @Override
    public synchronized void onAdClosed2() {
        // Three gates in order: loadState must be 1, canShow must hold, and a destroyed state
        // displays at once instead of waiting.
        if (this.loadState != 1) {
            return;
        }
        if (!this.canShow) {
            return;
        }
        if (this.destroyed) {
            this.prepare();
            return;
        }
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // The delay comes from stored settings for this key and placement; the retry runs on the
        // main thread.
        final long timeout = SettingsHelper.getInstance().getTimeout(this.adManager, this.adKey, this.getPlacement());
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    handleTimeout();
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AdCallbackDispatcher.notifyError(listener, 100009, AdErrorCode.MSG_TIMEOUT);
                    return;
                }
            }
        }, timeout);
    }

    private void handleTimeout() {
        if (destroyed) {
            prepare();
            return;
        }
        // Ready is set before the failure is reported, so a later received ad would be displayed.
        this.ready = true;
        reportFailure(140001, AdErrorCode.MSG_LOAD_FAILED);
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onAdExposure() {

    }

    @Override
    public void onAdClick() {
        if (this.listener != null) {
            this.listener.onAdClick();
        }

        // A click updates the daily count and sends the click event after notifying the listener.
        ConfigUtils.incrementDailyCount(this.adPosition, this.adKey, this.getPlacement());
        this.reportEvent(this.adManager, AdConstants.EVENT_CLICK, this.getPlacement());
    }
}
