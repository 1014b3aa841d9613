/*
 * Adapts a FoxTbScreen ad to the app's ad callbacks: it reports load, show and click events and
 * fires close at most once. show and hide both set enabled and rebuild the ad through loadAd.
 * loadAd first tears down the previous screen and handler via release, re-reads shared state in
 * prepare, then loads using the numeric type parsed from codeId. The screen callbacks update
 * counters and report events using the container, listener and url set in prepare, so prepare must
 * run before they arrive.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lechuan.midunovel.view.FoxListener;
import com.lechuan.midunovel.view.FoxTbScreen;

public class FoxAdAdapter extends AdRequest2 implements FoxListener,
        AdLifecycle, AdStateListener {

    private FoxTbScreen foxScreen;
    private boolean closed;

    public FoxAdAdapter(String codeId, String adUrl, Activity activity,
            String adId, AdCloseListener closeListener) {
        // An empty codeId is replaced by AdConstants.DEFAULT_CODE_ID before the parent constructor
        // runs.
        super(TextUtils.isEmpty(codeId) ? AdConstants.DEFAULT_CODE_ID : codeId, adUrl, activity, adId, closeListener);
    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void prepare() {
        this.container = AdCacheManager.getInstance(activity);
        this.listener = PrefsManager.getInstance(activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.status = StringCryptoUtil.findIndex(listener, url);
        String codeA = BaseAdRequest.FOX_CODE_A;
        String codeB = BaseAdRequest.FOX_CODE_B;
        // These flags compare getCodeId, which returns adId, against the two FOX codes; cached
        // later gates the delayed fallback in onAdClosed2.
        this.waiting = TextUtils.equals(getCodeId(), codeA);
        this.cached = TextUtils.equals(getCodeId(), codeB);
    }

    @Override
    public void show() {
        enabled = true;
        loadAd(codeId);
    }

    @Override
    public void hide() {
        enabled = false;
        loadAd(codeId);
    }

    private void loadAd(String codeId) {
        // Releasing first destroys any earlier screen and drops pending handler posts before
        // prepare creates a new handler; cancelled and loading are then reset for this attempt.
        release();
        prepare();
        cancelled = false;
        loading = false;

        if (TextUtils.isEmpty(codeId)) {
            AdListenerHelper.notifyNoAd(adInfo, 100002, AdErrorCode.ERROR_INVALID_ID);
            return;
        }

        foxScreen = new FoxTbScreen(activity);  // 注入了Activity
        foxScreen.setAdListener(this);

        // A parsed value of 0 counts as no usable ad type and is reported as an error instead of
        // being passed to loadAd.
        int inviteType = ConfigUtils.parseInt(codeId);
        if (inviteType == 0) {
            AdListenerHelper.notifyNoAd(adInfo, 100007, AdErrorCode.ERROR_UNKNOWN_TYPE);
            reportEvent(listener, AdConstants.STATUS_NO_AD_TYPE,
                    getCodeId());
        } else {
            foxScreen.loadAd(inviteType);
            reportEvent(listener,
                    AdConstants.STATUS_LOADING, getCodeId());
        }
    }

    @Override
    public String getCodeId() {
        return adId;
    }

    @Override
    public void release() {
        destroyScreen();
        if (handler != null) {
            try {
                // A null token removes every pending callback and message, including a fallback
                // posted by onAdClosed2.
                handler.removeCallbacksAndMessages(null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void destroyScreen() {
        FoxTbScreen savedFoxScreen = foxScreen;
        if (null == savedFoxScreen) {
            return;
        }
        try {
            savedFoxScreen.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveAd() {

    }

    @Override
    public void onAdExposure() {
        if (adInfo != null) {
            adInfo.onAdShow();
        }
        ConfigUtils.incrementCount(container, url,
                getCodeId());
        ConfigUtils.recordTime(container, url,
                getCodeId());
        reportEvent(listener,
                AdConstants.STATUS_SHOWN, getCodeId());

    }

    @Override
    public void onAdClick() {
        if (adInfo != null) {
            adInfo.onAdClick();
        }
        ConfigUtils.incrementDailyCount(container, url,
                getCodeId());
        reportEvent(listener,
                AdConstants.STATUS_CLICKED, getCodeId());
    }

    @Override
    public void onCloseClick() {
        notifyAdClose();
    }

    @Override
    public void onAdActivityClose(String couponInfo) {
        notifyAdClose();
    }

    @Override
    public void onFailedToReceiveAd() {
        loadAd2(130001, AdErrorCode.ERROR_LOAD_FAILED);
    }

    /**
     * Together, synchronized and the closed flag make onAdClose fire at most once, even when both
     * onCloseClick and onAdActivityClose arrive. closed stays false when adInfo is null, so a
     * later call can still notify.
     */
    private synchronized void notifyAdClose() {
        if (closed) {
            return;
        }
        AdViewInfo passedAdInfo = adInfo;
        if (null == passedAdInfo) {
            return;
        }
        adInfo.onAdClose();
        closed = true;
    }

    @Override
    public void onAdStop() {

    }


    @Override
    public void onLoadFailed() {
        loadAd2(130001, AdErrorCode.ERROR_LOAD_FAILED);
    }

    @Override
    public void setListener(AdStateListener listener) {
        this.callback = listener;
    }

    @Override
    public void onShown() {
        if (cached) {

        }
    }

    @Override
    public synchronized void onAdClosed2() {
        boolean flag;
        // Nothing is scheduled unless status is exactly 1 and cached is true.
        if (status != 1) {
            flag = false;
        } else {
            flag = true;
        }
        if (!flag) {
            return;
        }
        if (!cached) {
            return;
        }

        if (cancelled) {
            onAdStop();
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The delay comes from SettingsHelper for this url and code id; an exception in
        // fallbackLoad is reported as a timeout error instead of escaping on the main thread.
        long delay = SettingsHelper.getInstance()
                .getTimeout(listener, url,
                        getCodeId());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    fallbackLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdCallbackDispatcher.notifyError(
                            adInfo, 100009,
                            AdErrorCode.ERROR_TIMEOUT);
                }
            }
        }, delay);
    }

    private void fallbackLoad() {
        // cancelled is checked again because it may have been set during the delay.
        if (cancelled) {
            onAdStop();
            return;
        }
        enabled = true;
        deliverAd(130001, AdErrorCode.ERROR_LOAD_FAILED);
    }
}
