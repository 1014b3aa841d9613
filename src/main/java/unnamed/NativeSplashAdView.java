/*
 * Shows a splash ad obtained through FoxNativeSplashHolder inside a caller's container. loadAd
 * tears down the previous holder, rebuilds per-load state and requests the ad with this object as
 * listener. splashAdSuccess stores the ad, and onReceiveAd shows it through prepare and showAd.
 * Failure callbacks go to handleLoadError unless loadState is 2, which onAdClosed2 sets when it
 * schedules a delayed fallback on the main-thread handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lechuan.midunovel.view.holder.FoxNativeAdHelper;
import com.lechuan.midunovel.view.holder.FoxNativeSplashHolder;
import com.lechuan.midunovel.view.holder.FoxSplashAd;

import java.util.concurrent.atomic.AtomicInteger;

public class NativeSplashAdView extends BaseSplashAd implements FoxNativeSplashHolder.LoadSplashAdListener, InfoAdMarker {

  private FoxNativeSplashHolder splashHolder;
  private FoxSplashAd splashAd;
  /**
   * Reset to 0 by each initViews and set to 2 only by onAdClosed2; the three failure callbacks
   * skip error reporting while it is 2.
   */
  private AtomicInteger loadState = new AtomicInteger(0);

  @Override public void showWithAnimation(boolean withAnimation) {
    this.animated = withAnimation;
  }

  @Override public void setEnabled(boolean isEnabled) {
    this.enabled = isEnabled;
  }

  /**
   * Called by loadAd after markUnloaded, so each load gets a fresh handler and loadState 0, and a
   * fallback posted by an earlier load cannot run.
   */
  public void initViews() {
    cacheManager = AdCacheManager.getInstance(activity);
    prefs = PrefsManager.getInstance(activity);
    handler = new Handler(Looper.getMainLooper());
    index = StringCryptoUtil.findIndex(prefs, url);
    String AD_ID = AdIdConstants.AD_ID_TYR_SHOW;
    String fillId = AdIdConstants.AD_ID_FILL;
    showMatched = TextUtils.equals(getPlacement(), AD_ID);
    // fillMatched is true only when the placement equals AdIdConstants.AD_ID_FILL; onAdClosed2
    // does nothing otherwise.
    fillMatched = TextUtils.equals(getPlacement(), fillId);
    loadState = new AtomicInteger(0);
  }

  public NativeSplashAdView(String appId, String appSecret, Activity activity, ViewGroup container, String url,
      AdListener3 listener) {
    // A null or empty appId is replaced by AppConfigs.DEFAULT_KEY before the base constructor
    // runs.
    super(TextUtils.isEmpty(appId) ? AppConfigs.DEFAULT_KEY : appId, appSecret, activity, container, url, listener);
  }

  /**
   * show and dismiss both restart loading; they differ only in the enabled flag left for later
   * callbacks.
   */
  @Override public void show() {
    enabled = true;
    loadAd(posId);
  }

  @Override public void dismiss() {
    enabled = false;
    loadAd(posId);
  }

  @Override
  public void prepare() {
    showAd(container);
  }

  @Override public void markUnloaded() {
    // Throwable is caught so teardown can never abort the loadAd that calls it.
    try {
      if (splashHolder != null) {
        splashHolder.destroy();
      }
      if (handler != null) {
        handler.removeCallbacksAndMessages(null);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void loadAd(String id) {
    markUnloaded();
    initViews();
    // Flags are cleared before validation, so the early returns still leave them reset.
    cancelled = false;
    loading = false;
    if (TextUtils.isEmpty(id)) {
      InterstitialAdListenerHelper.notifyNoAd(adListener, 100002, ErrorMessages.NO_ID);
      return;
    }
    splashHolder = FoxNativeAdHelper.getNativeSplashHolder();
    int posId = ConfigUtils.parseInt(id);
    // An id that parses to 0 is reported as error 100007 and logged, and no request is sent.
    if (posId == 0) {
      InterstitialAdListenerHelper.notifyNoAd(adListener, 100007, ErrorMessages.NO_POS_ID);
      reportEvent(prefs, AppConfigs.NO_POS_MSG, getPlacement());
      return;
    }
    // 发起请求
    splashHolder.loadSplashAd(posId, this);
    reportEvent(prefs, AppConfigs.LOAD_START_MSG, getPlacement());
  }

  public void showAd(ViewGroup container) {
    // Checks run in order container, ad, view; the first null dispatches a no-ad code and stops,
    // so the listener never gets onAdShow.
    if (container == null) {
      AdCallbackDispatcher.dispatchNoAd(adListener, 110004, ErrorMessages.NULL_POS_BOTTOM);
      return;
    }
    if (splashAd == null) {
      AdCallbackDispatcher.dispatchNoAd(adListener, 110004, ErrorMessages.NULL_AD);
      return;
    }
    splashAd.setScaleType(ImageView.ScaleType.FIT_XY);
    View splashView = splashAd.getView();
    if (splashView == null) {
      AdCallbackDispatcher.dispatchNoAd(adListener, 110005, ErrorMessages.NULL_VIEW);
      return;
    }
    // The container is emptied first so that it holds only the splash view.
    ViewGroupUtils.clearViews(container);
    container.addView(splashView);
    if (adListener != null) {
      adListener.onAdShow();
    }
    // Counters, time and the show event are recorded only after the view is actually added.
    ConfigUtils.incrementCount(cacheManager, url, getPlacement());
    ConfigUtils.recordTime(cacheManager, url, getPlacement());
    reportEvent(prefs, AppConfigs.SHOW_MSG, getPlacement());
  }


  @Override
  public String getPlacement() {
    return adId;
  }

  @Override public void splashAdSuccess(FoxSplashAd splashAd) {
    // Only stores the ad; display waits for onReceiveAd.
    this.splashAd = splashAd;
  }

  @Override public void onReceiveAd() {
    // When tryShow returns false, the stored ad is kept but not shown.
    if (!tryShow()) return;
    prepare();
  }

  @Override public void onAdClick() {
    if (adListener != null) {
      adListener.onAdClick();
    }
    ConfigUtils.incrementDailyCount(cacheManager, url, getPlacement());
    reportEvent(prefs, AppConfigs.CLICK_MSG, getPlacement());
  }

  @Override public void onCloseClick() {
    if (adListener != null) {
      adListener.onAdSkip();
    }
    reportEvent(prefs, AppConfigs.CLOSE_MSG, getPlacement());
  }

  @Override public void onAdActivityClose(String s) {
    if (adListener != null) {
      adListener.onAdSkip();
    }
  }

  @Override public void onTimeOut() {
    if (adListener != null) {
      adListener.onAdTimeOver();
    }
  }

  @Override public void onError(String errorCode) {
    if (loadState.get() != 2) {
      handleLoadError(110001, ErrorMessages.LOAD_AD_ERROR);
    }
  }

  @Override public void onFailedToReceiveAd() {
    if (loadState.get() != 2) {
      handleLoadError(110001, ErrorMessages.LOAD_AD_ERROR);
    }
  }

  @Override public void onLoadFailed() {
    if (loadState.get() != 2) {
      handleLoadError(110001, ErrorMessages.LOAD_AD_ERROR);
    }
  }

  @Override public void setListener2(AdStateListener listener) {
    this.stateListener = listener;
  }

  @Override public void onShown() {
    boolean fillMatched = this.fillMatched;
  }

  /**
   * Synchronized and acts only when index is 1 and fillMatched is true. If cancelled is already
   * set, the ad is shown at once; otherwise fallbackShow is scheduled after the timeout read from
   * SettingsHelper.
   */
  @Override public synchronized void onAdClosed2() {
    if (index != 1) return;
    if (!fillMatched) return;
    enabled = true;
    if (cancelled) {
      prepare();
      return;
    }
    // state 2: a delayed fallback is pending, so load failure callbacks are ignored
    loadState.set(2);
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    long timeout = SettingsHelper.getInstance().getTimeout(prefs, url, getPlacement());
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        try {
          fallbackShow();
        } catch (Exception e) {
          e.printStackTrace();
          // An exception from the fallback is reported as 100009 rather than propagating on the
          // main thread.
          AdCallbackDispatcher.dispatchNoAd(adListener, 100009, ErrorMessages.EXCEPTION);
        }
      }
    }, timeout);
  }

  private void fallbackShow() {
    // cancelled is checked again because it may change during the delay; if it is still false, the
    // fallback error is reported.
    if (cancelled) {
      prepare();
      return;
    }
    enabled = true;
    handleFallbackError(110001, ErrorMessages.LOAD_AD_ERROR);
  }

  @Override public void onAdExposure() {

  }
}
