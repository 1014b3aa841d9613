/*
 * Loads a text-link ad through the FoxNativeAdHelper SDK holder and puts its view into the
 * container, reporting each stage to the page callback. onPrepared and onRetry call loadAd, which
 * tears down the previous request, refreshes state in prepareLoad and starts a request with this
 * object as listener. infoAdSuccess stores the result and shows it through prepare when
 * isNotDisabled allows. Failure callbacks report error 1100001. After a close, onAdClosed2 may
 * schedule retryLoad on the main-thread handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lechuan.midunovel.view.holder.FoxNativeAdHelper;
import com.lechuan.midunovel.view.holder.FoxTextLintAd;
import com.lechuan.midunovel.view.interfaces.FoxTextLinkHolder;

public class TextLinkAdLoader  extends AdLoader4 implements FoxTextLinkHolder.LoadInfoAdListener, DialogResultHandler {


    /**
     * Kept even when infoAdSuccess skips showing, so a later prepare can display it; while null,
     * showAd reports NO_AD_DATA.
     */
    private FoxTextLintAd loadedAd;
    private FoxTextLinkHolder textLinkHolder;


    public TextLinkAdLoader(String adId, String slotId, Activity activity, ViewGroup container, String placement, PageCallback callback) {
        super(TextUtils.isEmpty(adId) ? AdConstants.DEFAULT_ID : adId, slotId, activity, container, placement, callback);
    }

    @Override
    public void setListener(AdStateListener job) {
        this.adSession = job;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onShownChanged(boolean isShown) {
        this.shown = isShown;
    }

    /**
     * Runs on every load. statusTimer and provider are taken from stores keyed by the activity,
     * and the placement sets cached and paused. paused, together with loadMode equal to 1, is what
     * lets onAdClosed2 act.
     */
    public void prepareLoad() {
        statusTimer = AdIdProvider.remove(activity);
        provider = AdProviderStore.remove(activity);
        handler = new Handler(Looper.getMainLooper());
        loadMode = StringCryptoUtil.getString(provider, slotId);
        cached = TextUtils.equals(getPlacement(), AdTypeConstants.AD_TYPE_TEXT);
        paused = TextUtils.equals(getPlacement(), AdTypeConstants.AD_TYPE_SPLASH);
    }

    @Override
    public void onPrepared() {
        enabled = true;
        loadAd(adId);
    }

    @Override
    public void onRetry() {
        enabled = false;
        loadAd(adId);
    }

    /**
     * markUnloaded runs before prepareLoad so callbacks pending on the old handler are removed
     * before a new handler replaces it; otherwise a delayed retry could fire after this reload.
     */
    public void loadAd(String adId) {
        markUnloaded();
        prepareLoad();
        cancelled = false;
        loading = false;
        if (TextUtils.isEmpty(adId)) {
            AdLoadErrorDispatcher.notifyNoAd(callback, 100002, AdErrorCode.SPLASH_NO_ID);
            return;
        }
        // The adId field is parsed to an int and passed to the SDK as the height. A value of 0
        // ends the load with error 100007 and sends no request.
        int height = ConfigUtils.parseInt(this.adId);
        if(height==0){
            AdLoadErrorDispatcher.notifyNoAd(callback, 100007, AdErrorCode.LOAD_TIMEOUT);
            showAd(provider, AdConstants.EMPTY_MESSAGE, getPlacement());
            return;
        }
        textLinkHolder = FoxNativeAdHelper.getFoxTextLinkHolder();
        textLinkHolder.loadInfoAd(activity, height, this);
        this.showAd(provider, AdConstants.LOADING_MESSAGE, getPlacement());
    }

    @Override
    public void prepare() {
        showAd(container);
    }

    /**
     * Checks run container, then ad, then view, so a null container reports 1000014 even when no
     * ad is loaded. The container is cleared first only if SettingsHelper allows it for this
     * provider, slot and placement; otherwise the view is appended. Counts are recorded only after
     * the view is added.
     */
    public void showAd(ViewGroup js) {
        if (js == null) {
            AdCallbackDispatcher.notifyNoAd(callback, 1000014, AdErrorCode.EMPTY_CONTAINER);
            return;
        }
        FoxTextLintAd foxAd = this.loadedAd;
        if (foxAd == null) {
            AdCallbackDispatcher.notifyNoAd(callback, 1000012, AdErrorCode.NO_AD_DATA);
            return;
        }
        View adView = foxAd.getView();
        if (adView == null) {
            AdCallbackDispatcher.notifyNoAd(callback, 1000015, AdErrorCode.NO_VIEW);
            return;
        }
        if (SettingsHelper.getInstance().isAllowed(provider, slotId, getPlacement())) {
            AdViewHelper.clearViews(js);
        }
        js.addView(adView);
        if (callback != null) {
            callback.onAdShow();
        }
        ConfigUtils.incrementCount(statusTimer, slotId, getPlacement());
        ConfigUtils.recordTime(statusTimer, slotId, getPlacement());
        showAd(provider, AdConstants.SHOW_MESSAGE, getPlacement());
    }

    @Override
    public void markUnloaded() {
        // Errors during teardown are printed and swallowed so loadAd still proceeds. Removing all
        // handler messages cancels any retry posted by onAdClosed2.
        try {
            if (this.textLinkHolder != null) {
                this.textLinkHolder.destroy();
            }
            if (this.handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPlacement() {
        return this.placement;
    }

    @Override
    public void infoAdSuccess(FoxTextLintAd ad) {
        if (ad == null) {
            AdCallbackDispatcher.notifyNoAd(callback, 1000012, AdErrorCode.NO_AD_DATA);
            return;
        }
        loadedAd = ad;
        if (!isNotDisabled()) {
            return;
        }
        prepare();
        showAd(provider, AdConstants.SUCCESS_MESSAGE, getPlacement());
    }

    @Override
    public void onReceiveAd() {

    }

    @Override
    public void onFailedToReceiveAd() {
        showAd(1100001, AdErrorCode.NETWORK_FAILED);
    }

    @Override
    public void onAdExposure() {

    }

    @Override
    public void onAdClick() {
        if (callback != null) {
            callback.onAdClick();
        }
        ConfigUtils.incrementDailyCount(statusTimer, slotId, getPlacement());
        showAd(provider, AdConstants.CLICK_MESSAGE, getPlacement());

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onAdActivityClose(String s) {

    }

    @Override
    public void onLoadFailed() {
        showAd(1100001, AdErrorCode.NETWORK_FAILED);
    }

    @Override
    public void onError(String errorInfo) {
        // Unlike onLoadFailed, this passes the SDK's own error text instead of NETWORK_FAILED.
        showAd(1100001, errorInfo);
    }

    @Override
    public void onShown() {
        if (this.paused) {

        }
    }

    @Override
    public synchronized void onAdClosed2() {
        if (loadMode != 1) {
            return;
        }
        if (!paused) {
            return;
        }
        if (cancelled) {
            prepare();
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        long delay = SettingsHelper.getInstance().getTimeout(provider, slotId, this.getPlacement());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    retryLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.notifyNoAd(callback, 100009, AdErrorCode.CALLBACK_FAILED);
                }
            }
        }, delay);
    }

    private void retryLoad() {
        // cancelled is checked again because it can change during the delay. Otherwise enabled is
        // set before notifyTimeout reports 1100001.
        if (cancelled) {
            prepare();
            return;
        }
        enabled = true;
        notifyTimeout(1100001, AdErrorCode.NETWORK_FAILED);
    }
}
