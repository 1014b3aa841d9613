/*
 * Loads a FoxWallView ad into the container for a numeric slot parsed from the tag. It turns the
 * view's listener callbacks into callback notifications, counters and reported events. Each
 * requestAd tears down the previous view and any pending posts, then prepareAd refreshes settings,
 * loadState and the two placement flags before loading. Exposure and click update counters in
 * settings, and both failure callbacks go to startLoad. onAdClosed2 acts only when loadState is 1
 * and retryOnFail is set: it calls onReady at once if cancelled, or otherwise schedules onTimeout
 * on the main looper.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lechuan.midunovel.view.FoxListener;
import com.lechuan.midunovel.view.FoxWallView;

public class WallAdLoader extends AdLoadTask implements FoxListener, SplashExtraListener {
    /**
     * Replaced on every requestAd; onDestroy releases the previous instance first.
     */
    private FoxWallView wallView;

    @Override
    public void setAdClosed(boolean v) {
        adClosed = v;
    }

    @Override
    public void setEnabled(boolean v) {
        enabled = v;
    }

    public void prepareAd() {
        // Must run before any load, because exposure, click and event reporting all read settings
        // and adSdk.
        settings = AdCacheManager.getInstance(activity);
        adSdk = PrefsManager.getInstance(activity);
        mainHandler = new Handler(Looper.getMainLooper());
        loadState = StringCryptoUtil.findIndex(adSdk, url);
        String codeA = BaseAdRequest.CODE_A;
        String codeB = BaseAdRequest.CODE_B;
        // loaded is true only when the placement equals CODE_A, and retryOnFail only when it
        // equals CODE_B.
        loaded = TextUtils.equals(getPlacement(), codeA);
        retryOnFail = TextUtils.equals(getPlacement(), codeB);
    }

    public WallAdLoader(String adCode, String adSubTag, Activity activity,
                         final ViewGroup container, String tag, AdLoaderListener callback) {
        // An empty adCode becomes DEFAULT_ID, which getPlacement then returns.
        super(TextUtils.isEmpty(adCode) ? AdConstants.DEFAULT_ID : adCode, adSubTag, activity, container, tag, callback);
    }

    @Override
    public void onLoaded() {
        requestAd();
    }

    @Override
    public void onDestroy() {
        // Throwable is caught so that teardown can never abort the requestAd that calls it.
        try {
            if (wallView != null) {
                wallView.destroy();
            }
            if (mainHandler != null) {
                // Passing null removes every pending callback and message, including a scheduled
                // onTimeout.
                mainHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void requestAd() {
        requestAd(this.tag);
    }

    public void requestAd(String adTag) {
        // Teardown runs before prepareAd replaces mainHandler, so posts queued on the old handler
        // are dropped rather than left to fire later.
        onDestroy();
        prepareAd();
        cancelled = false;
        loading = false;
        if (TextUtils.isEmpty(adTag)) {
            AdCallbackUtil.reportNoAd(callback, 100002, AdErrorCode.EMPTY_CODE);
            return;
        }
        int slotId = ConfigUtils.parseInt(adTag);
        // A parsed slot of 0 counts as an invalid code and also emits the no-ad event.
        if (slotId == 0) {
            AdCallbackUtil.reportNoAd(callback, 100007, AdErrorCode.INVALID_CODE);
            reportEvent(adSdk, AdConstants.EVENT_NO_AD, getPlacement());
            return;
        }
        showWall(slotId, 50, 50);
    }

    public void showWall(int slotId, int width, int height) {
        wallView = new FoxWallView(activity, 0);
        // Requires a non-null container, and attaches the view before loadAd is called.
        container.addView(wallView, width, height);
        wallView.setAdListener(this);
        wallView.loadAd(slotId);
        reportEvent(adSdk, AdConstants.EVENT_WALL_SHOW, getPlacement());
    }

    @Override
    public String getPlacement() {
        return adId;
    }

    @Override
    public void onAdExposure() {
        if (callback != null) {
            callback.onAdShow();
        }
        // Exposure bumps the count and stamps the time, keyed by url and placement.
        ConfigUtils.incrementCount(settings, url, getPlacement());
        ConfigUtils.recordTime(settings, url, getPlacement());
        reportEvent(adSdk, AdConstants.EVENT_EXPOSE, getPlacement());
    }

    @Override
    public void onAdActivityClose(String s) {
    }

    @Override
    public void onAdClick() {
        AdCallbackDispatcher.notifyClick(callback);
        // Clicks update a daily counter rather than the exposure count.
        ConfigUtils.incrementDailyCount(settings, url, getPlacement());
        reportEvent(adSdk, AdConstants.EVENT_CLICK, getPlacement());
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onFailedToReceiveAd() {
        // Both failure callbacks take the same path with 190001.
        startLoad(190001, AdErrorCode.LOAD_FAILED);
    }

    @Override
    public void onLoadFailed() {
        startLoad(190001, AdErrorCode.LOAD_FAILED);
    }

    @Override
    public void setListener(AdStateListener rewardListener) {
        listener = rewardListener;
    }

    @Override
    public void onReceiveAd() {
    }

    @Override
    public void onShown() {
        boolean retry = retryOnFail;
    }

    @Override
    public synchronized void onAdClosed2() {
        // Only a loadState of 1 together with a CODE_B placement continues.
        if (loadState != 1) {
            return;
        }
        if (!retryOnFail) {
            return;
        }
        if (cancelled) {
            // onReady is empty here, so a cancelled request just stops.
            onReady();
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Fall back to another load after the configured delay
        long l = SettingsHelper.getInstance().getTimeout(adSdk, url, getPlacement());
        // The delay is read per url and placement; an exception inside the posted task is reported
        // to callback as 100009.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    WallAdLoader.this.onTimeout();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.reportError(WallAdLoader.this.callback, 100009, AdErrorCode.EXCEPTION);
                }
            }
        }, l);
    }

    private void onTimeout() {
        // cancelled is checked again because it can change during the delay; otherwise enabled is
        // set before tryLoad runs.
        if (cancelled) {
            onReady();
            return;
        }
        enabled = true;
        tryLoad(190001, AdErrorCode.LOAD_FAILED);
    }

    @Override
    public void onReady() {
    }
}
