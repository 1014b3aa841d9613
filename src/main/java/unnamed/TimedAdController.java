/*
 * Drives a timed ad placement. Each load re-reads the settings for the url and placement, then
 * reports an error if the session tag is empty or starts a load with it. The success and failure
 * callbacks set the enabled flag and reload with the stored session tag. When the ad closes on a
 * status-1 placement that matches the second code id, a main-looper handler re-checks after a
 * configured timeout, finishing if cancelled and reporting a show failure otherwise.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.List;

public class TimedAdController extends TimedAdRequest implements AdCallbackParam {
    private boolean adReady;
    private List<String> urls;

    @Override
    public void setAdClosed(boolean z) {
        this.adClosed = z;
    }

    @Override
    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void initAd() {
        // Refreshes every derived field, so each call to load sees the current settings for the
        // url and placement.
        this.timer = AdCacheManager.getInstance(this.activity);
        this.adSource = PrefsManager.getInstance(this.activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.status = AdStatusHelper.getStatus(this.adSource, this.url);
        String str = BaseAdRequest.codeId;
        String str2 = BaseAdRequest.codeId2;
        // isPrimaryPlacement is true when the placement id equals codeId, and canShow when it
        // equals codeId2. Both are false while the static ids are unset, unless the placement id
        // is also null.
        this.isPrimaryPlacement = TextUtils.equals(getPlacementId(), str);
        this.canShow = TextUtils.equals(getPlacementId(), str2);
        finished = false;
        adReady = SettingsHelper.getInstance().getBooleanFlag(this.adSource, this.url, getPlacementId());
        if (adReady) {
            String adUrlValue = ConfigUtils.getJoinedValue(this.adSource, this.url, getPlacementId());
            // The url list is replaced only when the flag is on and the joined value is non-empty;
            // otherwise the earlier list is kept.
            if (!TextUtils.isEmpty(adUrlValue)) {
                this.urls = setCodeId2(adUrlValue);
            }
        }
    }

    public TimedAdController(String type, String str2, Activity activity, ViewGroup adContainer, String adPlacementId, AdReadyListener adReadyListener) {
        // A null or empty type falls back to AdCacheStore.DEFAULT_PLACEMENT.
        super(TextUtils.isEmpty(type) ? AdCacheStore.DEFAULT_PLACEMENT : type, str2, activity, adContainer, adPlacementId, adReadyListener);
    }

    @Override
    public void onSuccess() {
        this.enabled = true;
        load(this.sessionTag);
    }

    @Override
    public void onFailure() {
        this.enabled = false;
        load(this.sessionTag);
    }

    @Override
    public String getPlacementId() {
        return this.adId;
    }

    public void load(String type) {
        // Clears callbacks on the current handler before initAd replaces it, so a delayed re-check
        // from an earlier round cannot run against the reset state.
        cancelPending();
        initAd();
        this.cancelled = false;
        this.requesting = false;
        showError(type);
    }

    public void load(String str, int i) {
    }

    private void showError(final String str) {
        // An empty session tag never starts a load; it reports code 100002 with EMPTY_AD_ID to the
        // ready listener instead.
        if (TextUtils.isEmpty(str)) {
            AdErrorNotifier.notifyNoAd(this.readyListener, 100002, AdErrorCode.EMPTY_AD_ID);
        } else {
            this.sessionTag = str;
            load(str, 1);
        }
    }

    @Override
    public void checkContainer() {
        if (this.container == null) {
            AdCallbackDispatcher.dispatchError(this.readyListener, 1000014, AdErrorCode.NO_AD);
        }
    }

    @Override
    public void cancelPending() {
        try {
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception excE) {
            excE.printStackTrace();
        }
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setDisplay(AdStateListener adStateListener) {
        this.display = adStateListener;
    }

    @Override
    public void onShown() {
        boolean z = this.canShow;
    }

    @Override
    public synchronized void onAdClosed2() {
        // The method continues only for status 1 on a placement whose canShow is set. A cancelled
        // request finishes at once without scheduling anything.
        if (this.status != 1) {
            return;
        }
        if (!this.canShow) {
            return;
        }
        if (this.cancelled) {
            finishAd();
            return;
        }
        this.requestCount.set(2);
        // The handler is created here too, because this callback can arrive before initAd has ever
        // run.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // Re-check the ad state after the configured delay
        long timeout = SettingsHelper.getInstance().getTimeout(this.adSource, this.url, getPlacementId());
        Handler handler = this.handler;
        final Runnable runnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    TimedAdController.this.showAdOrRetry();
                }
                catch (Exception excS) {
                    excS.printStackTrace();
                    AdCallbackDispatcher.dispatchError(TimedAdController.this.readyListener, 100003, AdErrorCode.FINISH_FAILED);
                }
            }
        };
        // The delay comes from settings for this url and placement. Any exception in the delayed
        // check is reported as 100003 with FINISH_FAILED.
        handler.postDelayed(runnable, timeout);
    }

    private void showAdOrRetry() {
        // The cancelled flag is read again here because it can change during the delay.
        if (this.cancelled) {
            finishAd();
            return;
        }
        // A request still not cancelled after the delay is reported as a show failure with code
        // 160002.
        reportFailure(160002, AdErrorCode.SHOW_FAILED);
    }

    private void finishAd() {
        // The ready listener is notified only for a cancelled request. The container check then
        // runs whenever the request is enabled and reports NO_AD if the container is null.
        if (this.cancelled) {
            notifyReady(this);
        }
        if (!this.enabled) {
            return;
        }
        checkContainer();
    }
}
