/*
 * Loads one banner ad into a container through the SDK AdView, passes SDK callbacks on to the
 * placement listener and records show and click counts per slot. showAd tears down the previous
 * view and its handler messages, rereads config, clears the pending and loading flags and creates
 * a new AdView, which prepare adds to the container. onAdReady sets pending, and onAdClosed2 and
 * loadFallback read it: when it is set the view is shown at once, and otherwise a delayed check
 * reports a load failure.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;

import org.json.JSONObject;

public class BannerAdController extends SplashAdLoader4 implements AdViewListener, SettingsStore {
    /**
     * 广告内容视图
     */
    private AdView adView;

    @Override
    public void showWithAnimation(boolean startAnimation) {
        this.animated = startAnimation;
    }

    @Override
    public void setEnabled(boolean enable) {
        // Writes the same loaded flag that show, dismiss and loadFallback set.
        this.loaded = enable;
    }

    /**
     * 初始化配置
     */
    public void initConfig() {
        // showAd calls this on every load, so loadMode and both placement flags follow the stored
        // settings at that moment; activity and adKey must already be set.
        slotConfig = AdCacheManager.getInstance(activity);
        adManager = PrefsManager.getInstance(activity);
        handler = new Handler(Looper.getMainLooper());
        loadMode = StringCryptoUtil.findIndex(adManager, adKey);
        String keyEnabled = BaseAdRequest.keyEnabled;
        String keyDisabled = BaseAdRequest.keyDisabled;
        cacheEnabled = TextUtils.equals(getPlacement(), keyEnabled);
        // Each flag is true only when the slot id equals its fixed key; onAdClosed2 does nothing
        // unless fallbackEnabled is set.
        fallbackEnabled = TextUtils.equals(getPlacement(), keyDisabled);
    }

    public BannerAdController(String str, String str2, Activity activity, ViewGroup viewGroup, String str3, AdPlacement split4Listener) {
        // An empty key is replaced with AdConstants.DEFAULT_KEY before the superclass receives it.
        super(!TextUtils.isEmpty(str) ? str : AdConstants.DEFAULT_KEY, str2, activity, viewGroup, str3, split4Listener);

    }

    @Override
    public void show() {
        loaded = true;
    showAd(requestId);
    }

    @Override
    public void dismiss() {
        loaded = false;
        // Like show, this rebuilds the view for requestId; the two differ only in the value of
        // loaded.
        showAd(requestId);
    }

    @Override
    public void prepare() {
        showIn(container);
    }

    @Override
    public void markUnloaded() {
        try {
            //取消广告
            if (adView != null) {
                // Catching Throwable keeps teardown from throwing, so showAd always goes on to
                // initConfig.
                adView.destroy();
            }
            //清空消息队列
            if (handler != null) {
                // A null token removes every pending callback, including a delayed fallback posted
                // by onAdClosed2.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void showAd(String posId) {
        // Teardown must come before initConfig, which replaces handler; in the other order,
        // callbacks on the old handler would never be removed.
        markUnloaded();
        initConfig();

        // Clearing pending stops a ready flag from the previous view from making a fallback show
        // the new one.
        pending = false;
        loading = false;
        initAd(posId);
    }

    private void initAd(String posId) {
        if (TextUtils.isEmpty(posId)) {
            // An empty id is reported as 100002 and no new view is created or reported.
            ListenerNotifier.notifyNoAd(placement,
                    100002, AdErrorCode.EMPTY_ID);
            return;
        }
        adView = new AdView(activity, posId);
        // The listener is set before the view is added, so SDK callbacks for this load reach this
        // controller.
        adView.setListener(this);
        //1、创建动作
        prepare();
        //2、埋点
        reportEvent(adManager, AdConstants.LOADING_MESSAGE, getPlacement());
    }

    /**
     * 显示广告视图
     *
     * @param viewGroup 父控件
     */
    public void showIn(ViewGroup viewGroup) {
        if (viewGroup == null) {
            AdCallbackDispatcher.dispatchError(placement, 1000014, AdErrorCode.NULL_CONTAINER);
            return;
        }
        if (adView == null) {
            AdCallbackDispatcher.dispatchError(placement, 1000015, AdErrorCode.NO_VIEW);
            return;
        }
        ViewParent parent = adView.getParent();
        // initAd has already put the view in this container to load it: it shows there as it is.
        if (parent == viewGroup) {
            return;
        }
        // A view that already has another parent is reported as 140003 and is not added again.
        if (parent != null) {
            AdCallbackDispatcher.dispatchError(placement, 140003, AdErrorCode.ALREADY_ATTACHED);
        } else {
            // With a 1080 by 2340 screen, min is 1080 and the height is 1080 * 3 / 20 = 162,
            // giving a full-width 1080 by 162 banner pinned to the top.
            int[] screenSizePixels = DeviceInfoUtils.getScreenSizePixels(activity);
            if (screenSizePixels != null && screenSizePixels.length == 2) {
                int min = Math.min(screenSizePixels[0], screenSizePixels[1]);
                int i = min * 3 / 20;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(min, i);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                viewGroup.addView(adView, layoutParams);
                return;
            }
            // This branch runs only when the screen size is not a two-element array; the stored
            // flag decides whether the container's children are cleared before the view is added
            // with default layout.
            boolean bannerAutoFitOnBaidu = SettingsHelper.getInstance().getBooleanFlag(adManager, adKey, getPlacement());
            if (bannerAutoFitOnBaidu) {
                ViewGroupUtils.clearViews(viewGroup);
            }
            viewGroup.addView(adView);
        }
    }

    @Override
    public void onAdClick(JSONObject jSONObject) {
        if (placement != null) {
            placement.onAdClick();
        }
        // The daily click count is raised even when no placement listener is set.
        ConfigUtils.incrementDailyCount(slotConfig, adKey, getPlacement());
        reportEvent(adManager, AdConstants.CLICK_EVENT, getPlacement());
    }

    @Override
    public void onAdClose(JSONObject jSONObject) {
        if (placement != null) {
            placement.onAdClose();
        }
    }

    @Override
    public void onAdFailed(String str) {
        // The SDK's message string is dropped; every SDK failure is reported as 140001.
        load(140001, AdErrorCode.LOAD_FAILED);
    }

    @Override
    public void onAdReady(AdView adView) {
        // Only this flag marks the view as ready; onAdClosed2 and loadFallback read it.
        pending = true;
    }

    @Override
    public void setListener2(AdStateListener adStateListener) {
        this.callback = adStateListener;
    }

    @Override
    public void onAdShow(JSONObject jSONObject) {
        if (placement != null) {
            placement.onAdShow();
        }
        // The show time and count are recorded per slot before the show event is reported.
        ConfigUtils.recordTime(slotConfig, adKey, getPlacement());
        ConfigUtils.incrementCount(slotConfig, adKey, getPlacement());
        reportEvent(adManager, AdConstants.SHOW_EVENT, getPlacement());
    }

    @Override
    public void onAdSwitch() {
    }

    @Override
    public String getPlacement() {
        return slotId;
    }

    @Override
    public synchronized void onAdClosed2() {
        // Runs only when loadMode is 1 and fallbackEnabled is set; a ready view is shown at once,
        // and otherwise the check waits for the stored timeout.
        if (loadMode != 1) {
            return;
        }
        if (!fallbackEnabled) {
            return;
        }
        if (pending) {
            prepare();
            return;
        }
        if (handler == null) {
            // The main looper makes the delayed check run on the UI thread, where the view is
            // touched.
            handler = new Handler(Looper.getMainLooper());
        }
        long timeout = SettingsHelper.getInstance().getTimeout(adManager, adKey, getPlacement());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadFallback();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception in the fallback is reported as 100009 and does not reach the
                    // looper.
                    AdCallbackDispatcher.dispatchError(
                            placement, 100009, AdErrorCode.INTERNAL_ERROR);
                }
            }
        }, timeout);
    }

    private void loadFallback() {
        if (pending) {
            prepare();
        } else {
            // loaded is set to true before failure 140001 is reported.
            loaded = true;
            notifyFailure(140001, AdErrorCode.LOAD_FAILED);
        }
    }

    @Override
    public void onShown() {
        boolean z = fallbackEnabled;
    }

}
