/*
 * Runs a delayed splash-style ad whose behaviour comes from stored settings. reset cancels all
 * pending handler tasks, reloads managers and per-placement flags through initViews, and records
 * the callback URL; show and dismiss both go through reset. onAdClosed2 then schedules
 * showAdDelayed on the main thread after a configured timeout, or falls back to prepare when the
 * view is destroyed. Errors reach the listener as numeric codes.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TimedAdView extends BaseSplashAd implements InfoAdMarker {

    private boolean isPaused;
    private List<String> trackingUrls;
    private boolean isLoadAllowed;
    /**
     * Replaced by a new counter at 0 on each initViews; onAdClosed2 sets it to 2 when it schedules
     * a show.
     */
    private AtomicInteger loadState = new AtomicInteger(0);

    @Override
    public void showWithAnimation(boolean a) {
        this.animated = a;
    }

    @Override
    public void setEnabled(boolean config) {
        this.visible = config;
    }

    public void initViews() {
        this.cacheManager = AdCacheManager.getInstance(this.activity);
        this.prefsManager = PrefsManager.getInstance(this.activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.loadStatus = StringCryptoUtil.findIndex(this.prefsManager, this.configKey);

        String HIS = BaseAdRequest.PRIMARY_KEY;
        String HOS = BaseAdRequest.READY_KEY;
        // Both flags are recomputed on every reset by exact comparison of the placement with
        // BaseAdRequest constants.
        this.isPrimaryChannel = TextUtils.equals(this.getPlacement(), HIS);
        this.ready = TextUtils.equals(this.getPlacement(), HOS);

        loadState = new AtomicInteger(0);
        this.isPaused = false;

        SettingsHelper helper = SettingsHelper.getInstance();
        boolean enabled = helper.getBooleanFlag(this.prefsManager, this.configKey, this.getPlacement());
        this.isLoadAllowed = enabled;
        // trackingUrls is replaced only when the flag is on and the joined value is non-empty;
        // otherwise it keeps its previous value.
        if (enabled) {
            String configValue = ConfigUtils.getJoinedValue(this.prefsManager, this.configKey, this.getPlacement());
            if (!TextUtils.isEmpty(configValue)) {
                this.trackingUrls = splitTokens(configValue);
            }
        }
    }

    public TimedAdView(String codeId, String appId, Activity activity, ViewGroup containerViewGroup, String placement, AdListener3 listener) {
        // A null or empty codeId falls back to AdConstants.DEFAULT_CODE_ID before the base class
        // sees it.
        super(TextUtils.isEmpty(codeId) ? AdConstants.DEFAULT_CODE_ID : codeId, appId, activity, containerViewGroup, placement, listener);
    }

    @Override
    public void show() {
        this.visible = true;
        // Reuses the stored callback URL, so if none was ever set the listener gets the 100002
        // no-ad error.
        this.reset(this.callbackUrl);
    }

    @Override
    public void dismiss() {
        this.visible = false;
        this.reset(this.callbackUrl);
    }

    @Override
    public void prepare() {
        this.checkContainer(this.container);
    }

    @Override
    public void markUnloaded() {
        if (this.handler == null) {
            return;
        }
        try {
            // Passing null removes every queued runnable and message, which also cancels a delayed
            // show scheduled by onAdClosed2.
            this.handler.removeCallbacksAndMessages(null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void reset(String url) {
        this.markUnloaded();
        this.initViews();
        this.destroyed = false;
        this.hidden = false;
        this.setCallbackUrl(url);
    }

    private void setCallbackUrl(String url) {
        // On an empty URL the listener is told there is no ad, and the previous callbackUrl stays
        // in place.
        if (TextUtils.isEmpty(url)) {
            InterstitialAdListenerHelper.notifyNoAd(this.adListener, 100002, AdErrorCode.EMPTY_CALLBACK_URL);
            return;
        }
        this.callbackUrl = url;
    }

    public void checkContainer(ViewGroup group) {
        // Only reports a missing container, with code 110004.
        if (group == null) {
            AdCallbackDispatcher.notifyError(
                    this.adListener,
                    110004,
                    AdErrorCode.NO_CONTAINER
            );
        }
    }

    @Override
    public String getPlacement() {
        return this.placement;
    }

    @Override
    public void setListener2(AdStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void onShown() {
        boolean isReady = this.ready;
    }

    @Override
    public synchronized void onAdClosed2() {
        // Both guards must pass: the status read in initViews must be exactly 1, and the placement
        // must be the ready one.
        if (this.loadStatus != 1) {
            return;
        }
        if (!this.ready) {
            return;
        }
        this.visible = true;
        if (this.destroyed) {
            this.handler.post(new Runnable(){

                @Override
                public void run() {
                    TimedAdView.this.prepare();
                }
            });
        } else {
            this.loadState.set(2);
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            SettingsHelper helper = SettingsHelper.getInstance();
            // The delay is read per config key and placement; the show runs on the main looper
            // after that many milliseconds.
            long timeout = helper.getTimeout(this.prefsManager, this.configKey, this.getPlacement());
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from the show is printed and reported to the listener as
                        // code 100009.
                        TimedAdView.this.showAdDelayed();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                            AdCallbackDispatcher.notifyError(
                                    TimedAdView.this.adListener,
                                    100009,
                                    AdErrorCode.EXCEPTION
                            );
                    }
                }
            }, timeout);
        }
    }

    private void showAdDelayed() {
        // destroyed is checked again when the delayed task runs, because it may have changed
        // during the wait.
        if (this.destroyed) {
            this.prepare();
            return;
        }
        this.visible = true;
        this.showAd(
                110001,
                AdErrorCode.UNKNOWN
        );
    }
}
