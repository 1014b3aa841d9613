/*
 * Loads an ad into a container view while respecting cached and paused state. loadAd checks the
 * inputs and the blocked status first, then either loads directly or, when loadMode is 1, branches
 * on cached and paused. prepareShow sets the enabled flag, and loadAdInternal later reads it to
 * decide whether the loaded controller is shown or dismissed. Each failure path reports through
 * AdCallbacks, which skips a null callback.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

public class ContainerAdLoader extends BaseAdRequest {
    public Handler handler;
    public PageCallback callback;
    public int loadMode;
    public PrefsManager provider;
    public ViewGroup container;
    /**
     * cached and paused together choose the branch in loadAd and prepareShow, and their
     * combination decides whether a show is allowed.
     */
    public boolean cached;
    public boolean loading, paused;
    public AdStateListener adSession;
    public KeyValueStore statusTimer;
    /**
     * The timeout starts at 10 and is passed to AdViewLoader.load. cancelled starts false.
     */
    public ContainerAdLoader(
                String adId, String url, Activity context, ViewGroup container, String codeId, PageCallback callback) {
        this.adId = adId;
        this.url = url;
        this.activity = context;
        this.container = container;
        this.codeId = codeId;
        this.callback = callback;
        this.timeout = 10;
        this.cancelled = false;
    }

    /**
     * The method is synchronized, and because loading is set before any check, a second call
     * returns at once while the flag is still true. The input failure paths pass mode and loadTs
     * as the code and error.
     */
    public synchronized void loadAd(int mode, String loadTs) {

        if (this.loading) {
            return;
        }

        this.loading = true;
        this.cancelled = false;
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.adId) || this.activity == null) {
            AdCallbacks.notifyNoAd(this.callback, mode, loadTs);
            return;
        }

        // The PrefsManager is created lazily from the activity on first use and then reused.
        if (this.provider == null) {
            this.provider = PrefsManager.getInstance(this.activity);
        }

        SettingsHelper manager = SettingsHelper.getInstance();

        try {
            // A match here reports code 1100001 with ERROR_BLOCKED and does not load.
            if (manager.matchesSingleToken(this.provider, this.url, this.adId)) {
                AdCallbacks.notifyNoAd(this.callback, 1100001, AdErrorCodes.ERROR_BLOCKED);
                return;
            }
            // Any loadMode other than 1 skips the cached and paused logic and loads directly.
            if (this.loadMode != 1) {
                this.loadAdInternal(mode, loadTs);
                return;
            }
            if (this.cached && this.paused) {
                AdCallbacks.notifyNoAd(this.callback, 100009, AdErrorCodes.ERROR_UNKNOWN);
                return;
            }
            if (this.cached) {
                AdStateListener wrapper = this.adSession;
                if (wrapper != null) {
                    wrapper.onCachedLoad();
                }
                return;
            }
            // When paused and nothing is cached, the call only clears cancelled and returns
            // without loading or any callback.
            if (this.paused) {
                this.cancelled = false;
                return;
            }
            this.loadAdInternal(mode, loadTs);
        } catch (Exception e) {
            e.printStackTrace();
            AdCallbacks.notifyNoAd(this.callback, 100009, AdErrorCodes.ERROR_UNKNOWN);
        }
    }

    /**
     * Returns true only when not paused and either nothing is cached or enabled is already true.
     * For example, cached, not paused and enabled false gives false, while paused always gives
     * false.
     */
    public boolean prepareShow() {
        this.cancelled = true;
        if (cached && paused) {
            return false;
        }

        if (cached) {
            AdStateListener listener = this.adSession;
            if (listener != null) {
                listener.onShown();
            }
        }

        // Nothing cached and not paused: show directly once loaded.
        if (!cached && !paused) {
            this.enabled = true;
            return true;
        } else if (!this.enabled) {
            return false;
        }

        return !paused;
    }

    /**
     * Unlike loadAd, this also requires a non-empty codeId. A null controller from AdViewLoader is
     * reported as no ad.
     */
    public void loadAdInternal(int mode, String loadTs) {
        if (this.activity == null || TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.codeId) || TextUtils.isEmpty(this.adId)) {
            AdCallbacks.notifyNoAd(this.callback, mode, loadTs);
            return;
        }
        AdViewController controller = AdViewLoader.load(this.url, this.timeout, this.adId, this.activity, null, this.callback);

        if (controller == null) {
            AdCallbacks.notifyNoAd(this.callback, mode, loadTs);
            return;
        }
        // enabled is set by prepareShow, so calling it before the load finishes decides whether
        // the controller is shown.
        if (this.enabled) {
            controller.show();
        } else {
            controller.dismiss();
        }
    }
}
