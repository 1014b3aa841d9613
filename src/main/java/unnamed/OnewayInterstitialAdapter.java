/*
 * Adapts the Oneway interstitial SDK to the app's ad request base class. A call to preload or
 * cancelPreload rebuilds per-load state from stored settings and starts a load, and the SDK's
 * callbacks then drive showing, counting and error handling. A load that becomes ready is shown at
 * once. On an SDK error the adapter works through a configured list of fallback sources before
 * passing the failure to loadAd2. For the second configured placement, a close either shows again
 * or schedules a delayed task on the main-thread handler, which the next reset removes.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OnewayInterstitialAdapter extends AdRequest2 implements OWInterstitialAdListener, AdLifecycle, AdStateListener {
    private OWInterstitialAd interstitialAd;
    /**
     * Load state: 2 is set once a delayed close task is scheduled, and it stops handleError from
     * reporting through loadAd2.
     */
    private AtomicInteger loadState=new AtomicInteger(0);
    private boolean canLoad;
    private boolean adClicked;
    /**
     * Fallback sources parsed from settings. handleError takes them from the front, so the list
     * shrinks with each retry.
     */
    private List<String> urlList;
    private String currentSource;
    private int retryCount;
    /**
     * Retry budget, equal to the list size when the list was last parsed.
     */
    private int maxRetry;

    @Override
    public void setPreloadEnabled(boolean preload) {
        this.preloadEnabled=preload;
    }

    @Override
    public void setEnabled(boolean value){
        this.enabled=value;
    }
    /**
     * Rebuilds per-load state on every preload or cancel: the load state and the retry count go
     * back to 0 and the click flag is cleared, so each load reports one click.
     */
    public void loadConfig() {
        this.container = AdCacheManager.getInstance(activity);
        this.listener = PrefsManager.getInstance(activity);
        this.handler = new Handler(Looper.getMainLooper());
        // status gates onAdClosed2, which acts only when status is 1.
        this.status = StringCryptoUtil.findIndex(listener, appKey);
        String firstPlacement = BaseAdRequest.FIRST_PLACEMENT;
        String secondPlacement = BaseAdRequest.SECOND_PLACEMENT;
        this.waiting = placementId.equals(firstPlacement);
        this.cached = placementId.equals(secondPlacement);
        this.loadState = new AtomicInteger(0);
        this.retryCount = 0;
        this.adClicked = false;
        this.canLoad = SettingsHelper.getInstance().getBooleanFlag(listener,appKey,getPlacementId());
        // urlList and maxRetry are replaced only when loading is allowed and a non-empty value is
        // stored; otherwise they keep what an earlier call set.
        if (canLoad) {
            String joinedValue = ConfigUtils.getJoinedValue(listener, appKey, getPlacementId());
            if (!TextUtils.isEmpty(joinedValue)) {
                this.urlList = parseUrls(joinedValue);
                this.maxRetry = !CollectionUtils.isCollectionEmpty(urlList) ? urlList.size() : 0;
            }
        }
    }
    public OnewayInterstitialAdapter(String placementId, String appKey, Activity activity, String adTag, AdCloseListener callback) {

        // A null or empty placement id falls back to the default id before the base class sees it.
        super(TextUtils.isEmpty(placementId) ? AdConstants.DEFAULT_PLACEMENT_ID : placementId, appKey, activity, adTag, callback);
    }

    @Override
    public void preload() {
        this.enabled=true;
        resetAndLoad(super.sourceUrl);
    }

    @Override
    public void cancelPreload() {
        this.enabled=false;
        // Differs from preload only in clearing enabled; it still resets and loads from the
        // current sourceUrl.
        resetAndLoad(super.sourceUrl);
    }
    private void resetAndLoad(String url) {
        // Removing pending handler tasks first keeps a delayed close task from an earlier load
        // from firing against the state rebuilt below.
        cancelTimeout();
        loadConfig();
        cancelled = false;
        loading = false;
        loadAd3(url);
    }

    private void loadAd3(String url) {
        if (TextUtils.isEmpty(url)) {
            AdListenerHelper.notifyNoAd(adInfo,100002, AdErrorCode.EMPTY_URL);
            return;
        }
        // Storing the url makes it the source that the next preload or cancelPreload reloads from.
        this.sourceUrl = url;
        // A fresh SDK object is made for each load with this adapter as its listener, so the SDK's
        // callbacks arrive in the methods below.
        this.interstitialAd = new OWInterstitialAd(activity, sourceUrl, this);
        this.interstitialAd.loadAd();
        report(listener, AdConstants.LOAD_START, getPlacementId());
    }

    @Override
    public void showAd() {
        // The guards run in order, so a missing activity is reported with 1000016 even when no ad
        // exists.
        if (activity == null) {
            AdCallbackDispatcher.notifyError( adInfo, 1000016,  AdErrorCode.ACTIVITY_NULL);
            return;
        }
        OWInterstitialAd owInterstitialAd = this.interstitialAd;
        if (owInterstitialAd == null) {
            AdCallbackDispatcher.notifyError( adInfo, 1000012,  AdErrorCode.AD_NULL);
            return;
        }
        if (!owInterstitialAd.isReady()) {
            AdCallbackDispatcher.notifyError( adInfo, 1000011,  AdErrorCode.NOT_READY);
            return;
        }
        interstitialAd.show(activity);
        report(listener, AdConstants.SHOW_START, getPlacementId());
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void cancelTimeout() {
        if (handler != null){
            try {
                // Passing null removes every pending runnable and message on this handler,
                // including the task posted by onAdClosed2.
                handler.removeCallbacksAndMessages(null);
            }
            catch (Throwable throwable) {
                throwable.printStackTrace();
                AdCallbackDispatcher.notifyError(adInfo,100009,AdErrorCode.EXCEPTION);
            }
        }
    }

    @Override
    public void onAdReady() {
        // A ready ad is shown right away instead of waiting for a separate showAd call.
        if (!isReady()){
            return;
        }
        showAd();
    }

    @Override
    public void onAdShow(String tag) {
        if (adInfo != null) {
            adInfo.onAdShow();
        }
        // Each show raises a stored count and records the time under this app key and placement.
        ConfigUtils.incrementCount(container, appKey, getPlacementId());
        ConfigUtils.recordTime(container, appKey, getPlacementId());
        report(listener,AdConstants.EVENT_SHOW,getPlacementId());
    }

    @Override
    public void onAdClick(String tag) {
        // Every click reaches adInfo, but the daily count and the click report happen once per
        // load, because loadConfig clears adClicked.
        if (adInfo != null) {
            adInfo.onAdClick();
        }
        if(adClicked){
            return;
        }
        ConfigUtils.incrementDailyCount(container,appKey,getPlacementId());
        adClicked=true;
        report(listener,AdConstants.EVENT_CLICK,getPlacementId());
    }

    @Override
    public void onAdClose(String tag, OnewayAdCloseType onewayAdCloseType) {
        if (adInfo != null) {
            adInfo.onAdClose();
        }
    }

    @Override
    public void onSdkError(OnewaySdkError onewaySdkError, String message) {
        handleError(130001,AdErrorCode.SDK_ERROR);
    }

    // Falls back to the next configured source until the retry budget or the list runs out.
    private synchronized void handleError(int code, String message) {
        // Example with two stored sources, so maxRetry is 2. The first error raises retryCount to
        // 1 and loads source one, and the second raises it to 2 and loads source two. The third
        // raises it to 3, finds the list empty and calls loadAd2 unless loadState is 2. A fourth
        // error does nothing, because 3 > 2.
        if (!canLoad) {
            if (loadState.get()!=2) {
                loadAd2(code,message);
            }
        } else if (retryCount > maxRetry) {
        } else {
            retryCount++;
            if (CollectionUtils.isCollectionEmpty(urlList)) {
                if (loadState.get()!=2) {
                    loadAd2(code,message);
                }
                return;
            }
            // An empty string in the list is not skipped; loadAd3 then reports it as an empty url.
            loadAd3(currentSource = urlList.remove(0));
        }
    }

    @Override
    public void onAdFinish(String tag, OnewayAdCloseType onewayAdCloseType, String extra) {

    }

    @Override
    public void setAdListener(AdStateListener adLifecycle) {
        this.callback=adLifecycle;
    }

    @Override
    public void onShown() {
        if (cached){

        }
    }

    @Override
    public synchronized void onAdClosed2() {
        // Acts only when status is 1 and for the second configured placement. It is synchronized
        // with handleError, so loadState and the retry fields change under one lock.
        if (status != 1) {
            return;
        }
        if (!cached){
            return;
        }
        if (cancelled) {
            showAdDirectly();
        } else {
            // Setting state 2 before scheduling keeps a later SDK error from also calling loadAd2.
            this.loadState.set(2);
            // The handler is null if loadConfig never ran, so it is created here on the main
            // looper.
            if (handler==null){
                handler = new Handler(Looper.getMainLooper());
            }
            // The delay is read from stored settings for this app key and placement and is passed
            // to postDelayed as milliseconds.
            long timeout = SettingsHelper.getInstance().getTimeout(listener, appKey, getPlacementId());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        OnewayInterstitialAdapter.this.retryLoad();
                    }catch (Exception e){
                        e.printStackTrace();
                        AdCallbackDispatcher.notifyError(adInfo,100009,AdErrorCode.EXCEPTION);
                    }
                }
            },timeout);
        }
    }

    private void retryLoad() {
        // cancelled is read when the delayed task runs, not when it was posted, so a change in
        // between decides the branch.
        if (cancelled) {
            showAdDirectly();
        }else {
            deliverAd(130001, AdErrorCode.SDK_ERROR);
        }
    }

    private void showAdDirectly(){
        showAd();
    }
}
