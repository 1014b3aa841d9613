/*
 * Loads a splash ad through the QySdk native loader and adds its view, full size, to a container,
 * moving on to fallback code ids when a load fails. requestAd cancels pending handler work, resets
 * per-request state through loadAd(), then calls fetchSplashAd, which sends the slot request. Load
 * results are handled on the main-looper handler: a missing ad or view goes to reportError, which
 * either loads the next fallback id or reports the failure. Show, click, skip and time-over
 * callbacks are forwarded to adListener on that handler and recorded as events. onAdClosed2 sets
 * loadState to 2, which stops failure handling, and schedules a delayed no-ad countdown.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQySplash;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class QySplashAd extends BaseSplashAd implements IQySplash.IAdInteractionListener, SplashAdCallback {
    /**
     * Set to 0 by each loadAd() and to 2 by onAdClosed2. While it is 2, onLoadFailed ignores
     * failures and reportError does not call loadAd(code, message).
     */
    private AtomicInteger loadState = new AtomicInteger(0);
    private boolean clicked;
    // fallback code ids, tried in order after a failed load
    private List<String> pendingUrls;
    private String currentUrl;
    private View splashView;
    private AtomicBoolean reported = new AtomicBoolean();
    private boolean adValid;

    @Override
    public void showWithAnimation(boolean animation) {
        animationFlag = animation;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Resets per-request state and must run before fetchSplashAd, because the fetch and its
     * callbacks use mHandler and prefs. pendingUrls is reassigned only when the flag is set and
     * the joined value is non-empty.
     */
    public void loadAd() {
        slotId = AdIdProvider.getInstance(activity);
        prefs = PrefsManager.getInstance(activity);
        mHandler = new Handler(Looper.getMainLooper());

        sourceIndex = AdLoaderFactory.findIndex(prefs, url);
        typeShow = TextUtils.equals(getPlacement(), AdBase.TYPE_SHOW);
        typeLoad = TextUtils.equals(getPlacement(), AdBase.TYPE_LOAD);

        loadState = new AtomicInteger(0);
        reported.set(false);
        clicked = false;

        // The assignment inside the condition stores the flag in adValid. reportError checks
        // adValid before it tries any fallback id.
        if (adValid = AdManager.getInstance().getBooleanFlag(prefs, url, getPlacement())) {
            String urls = AdReporter.getJoinedValue(prefs, url, getPlacement());
            if (!TextUtils.isEmpty(urls)) {
                // The joined value becomes the fallback list, which reportError consumes from the
                // front.
                pendingUrls = splitTokens(urls);
            }
        }
    }

    public QySplashAd(String str, String url, Activity activity, ViewGroup viewGroup, String tu, AdConfig adConfig) {
        // A null or empty placement is replaced by the default placement before reaching the base
        // class.
        super(TextUtils.isEmpty(str) ? AdCacheStore.DEFAULT_PLACEMENT : str, url, activity, viewGroup, tu, adConfig);
    }

    /**
     * show and dismiss both start a fresh request for the current codeId. They differ only in the
     * enabled value set first.
     */
    @Override
    public void show() {
        enabled = true;
        requestAd(codeId);
    }

    @Override
    public void dismiss() {
        enabled = false;
        requestAd(codeId);
    }

    @Override
    public void prepare() {
        attachSplashView(container);
    }

    /**
     * Removes every queued runnable on the handler, including a pending onAdClosed2 countdown, so
     * work from an earlier request cannot run. mHandler is null before the first loadAd().
     */
    @Override
    public void markUnloaded() {
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void requestAd(String adSlotId) {
        // This must come before loadAd(), which replaces mHandler. Otherwise callbacks still
        // queued on the old handler would no longer be reachable for removal.
        markUnloaded();
        loadAd();
        cancelled = false;
        reloadRequired = false;
        fetchSplashAd(adSlotId);
    }

    private void fetchSplashAd(String adSlotId) {
        // With an empty id the request ends with error 100002 and no fallback id is tried.
        if (TextUtils.isEmpty(adSlotId)) {
            AdLogger.notifyNoAd(adListener, 100002, AdErrorMessages.NO_SLOT_ID);
            return;
        }
        codeId = adSlotId;
        QyAdSlot slot = QyAdSlot.newQySplashAdSlot()
                .supportPreRequest(true)// 是否支持预请求
                .codeId(adSlotId)//广告id
                .timeout(1600)//超时容忍时间
                .build();
        IQYNative.SplashAdListener splashListener = new IQYNative.SplashAdListener() {
            @Override
            public void onError(int code) {
                onLoadFailed();
            }

            @Override
            public void onTimeout() {
                onLoadFailed();
            }

            @Override
            public void onSplashAdLoad(IQySplash ad) {
                // Both the null-ad case and the null-view case go through reportError, so either
                // one can start a fallback load.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ad == null) {
                            reportError(110001, AdErrorMessages.NO_AD);
                            return;
                        }
                        splashView = ad.getSplashView();
                        if (splashView == null) {
                            reportError(110001, AdErrorMessages.NO_AD);
                            return;
                        }
                        AdLogger.notifyAdLoaded(adListener);
                        // The view is attached only when tryShow returns true. Otherwise
                        // splashView keeps the loaded view, and a later prepare() can attach it.
                        if (!tryShow()) {
                            return;
                        }
                        prepare();
                    }
                });
            }
        };
        IQYNative adNativeLoader = QySdk.getAdClient().createAdNative(activity);
        adNativeLoader.loadSplashAd(slot, splashListener);
        // A request event is recorded for every loadSplashAd call, fallback retries included.
        report(prefs, AdCacheStore.EVENT_REQUEST, getPlacement());
    }

    /**
     * A null container gives error 110004 and a missing view gives error 110005. Only a successful
     * attach clears the container, adds the view with MATCH_PARENT in both directions, and records
     * the attached event.
     */
    public void attachSplashView(ViewGroup container) {
        //判断container合法性
        if (container == null) {
            //开屏广告展示必须传入container，请检查
            AdLogger2.notifyError(this.adListener, 110004, AdErrorMessages.NULL_GROUP);
            return;
        }
        if (splashView == null) {
            AdLogger2.notifyError(this.adListener, 110005, AdErrorMessages.NO_SPLASH_VIEW);
            return;
        }
        AdViewHelper.clearViews(container);
        //把SplashView
        // 添加到容器
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(splashView, layoutParams);
        report(prefs, AdCacheStore.EVENT_ATTACHED, getPlacement());
    }

    @Override
    public String getPlacement() {
        return adId;
    }

    @Override
    public void onAdShow() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }
        });
        // The reports and the show-success event run on the calling thread, while the listener
        // call is posted to the handler.
        AdReporter.reportShow(slotId, url, getPlacement());
        AdReporter.reportImpression(slotId, url, getPlacement());
        report(prefs, AdCacheStore.EVENT_SHOW_SUCCESS, getPlacement());
    }

    @Override
    public void onAdClick() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onAdClick();
            }
        });
        // adListener receives every click. reportClick and the click event run once per request,
        // until loadAd() resets clicked.
        if (clicked) return;
        AdReporter.reportClick(slotId, url, getPlacement());
        clicked = true;
        report(prefs, AdCacheStore.EVENT_CLICK, getPlacement());
    }

    @Override
    public void onAdSkip() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdSkip();
                }
            }
        });
        report(prefs, AdCacheStore.EVENT_SKIP, getPlacement());
    }

    @Override
    public void onAdTimeOver() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdTimeOver();
                }
            }
        });
        report(prefs, AdCacheStore.EVENT_TIME_OVER, getPlacement());
    }

    /**
     * Used for both SDK errors and timeouts. The failure is posted to the main looper, so
     * reportError runs on that thread.
     */
    private void onLoadFailed() {
        if (loadState.get() == 2) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                reportError(110001, AdErrorMessages.NO_AD);
            }
        });
    }

    /**
     * Synchronized so that two failures cannot remove the same fallback id. Example: with
     * pendingUrls [a, b], the first failure loads a, the second loads b, and the third finds the
     * list empty and calls loadAd(code, message) unless loadState is 2.
     */
    private synchronized void reportError(int code, String message) {
        // no fallback code id left: report the failure
        if (!adValid || ListUtils.isCollectionEmpty(pendingUrls)) {
            if (loadState.get() != 2) {
                loadAd(code, message);
            }
            return;
        }

        // retry with the next fallback code id
        String url = pendingUrls.remove(0);
        currentUrl = url;
        fetchSplashAd(currentUrl);
    }

    @Override
    public void onShown() {
        if (typeLoad) {
        }
    }

    @Override
    public void setListener2(AdConfig3 adConfig3) {
        stateListener = adConfig3;
    }

    /**
     * Acts only when sourceIndex is 1 and the placement is the load type. If cancelled is set, the
     * view is attached at once. Otherwise loadState is set to 2 and onCountdownEnd is scheduled
     * after the configured timeout; an exception inside it is reported as 100009.
     */
    @Override
    public synchronized void onAdClosed2() {
        if (sourceIndex != 1) return;
        if (!typeLoad) return;

        enabled = true;
        if (cancelled) {
            prepare();
            return;
        }
        loadState.set(2);
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        long timeout = AdManager.getInstance().getTimeout(prefs, url, getPlacement());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    onCountdownEnd();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLogger2.notifyError(adListener, 100009, AdErrorMessages.LOAD_EXCEPTION);
                }
            }
        }, timeout);
    }

    /**
     * cancelled is checked again because it may have changed during the delay. If it is still
     * false, the countdown ends in a no-ad error.
     */
    private void onCountdownEnd() {
        if (cancelled) {
            prepare();
            return;
        }
        enabled = true;
        dispatchError(110001, AdErrorMessages.NO_AD);
    }
}
