/*
 * Loads a rewarded video through the QySdk ad client and shows it. Both show and preload go
 * through reload, which tears down the previous ad, re-reads the placement's settings in
 * initialize, and calls requestAd. When a load fails, the next fallback slot id from
 * pendingSlotIds is tried until none is left. The SDK callbacks hop to the main handler, then
 * update the shared flags, counters and tracking events. prepare puts the loaded ad on screen. For
 * placements that need it, onAdClosed2 waits a configured timeout before showing the ad or
 * reporting failure.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lb.lbsdk.ad.LbSerVerificationOptions;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class QyRewardVideoAd extends RewardVideoAdBase
        implements IQyRewardVideoAd.IAdInteractionListener,
        RewardVideoAdController {

    private IQyRewardVideoAd rewardVideoAd;
    /**
     * The value 2 is set only by the wait path in onAdClosed2; while it holds, loadNextPending
     * stays silent and retryLoad reports the failure instead.
     */
    private AtomicInteger loadState = new AtomicInteger(0);
    /**
     * Set once prepare has shown the ad, so later prepare calls return early; initialize clears
     * it.
     */
    private AtomicBoolean shown = new AtomicBoolean();
    /**
     * Makes the daily click count run once per load, however many clicks the SDK reports.
     */
    private boolean clicked;
    /**
     * Set on the main thread by onRewardVerify and cleared by reload; while true, prepare refuses
     * to show again.
     */
    private boolean rewardVerified;
    private ActionCallback actionCallback;
    private AdStatusListener credentials;
    private boolean queueEnabled;
    /**
     * Filled only when the queue flag is on and the joined ids are not empty, so it may stay null;
     * loadNextPending removes ids from the front.
     */
    private List<String> pendingSlotIds;
    private String currentSlotId;

    public QyRewardVideoAd(String adId, String url, Activity activity, String codeId, AdRequestOptions requestOptions) {
        // An empty adId falls back to AdCacheStore.DEFAULT_TYPE, and getPlacement later returns
        // that value.
        super(TextUtils.isEmpty(adId) ? AdCacheStore.DEFAULT_TYPE : adId, url, activity, codeId, requestOptions);
    }

    @Override
    public void load2(final LbSerVerificationOptions adOptions) {
        this.adOptions = adOptions;
        // prepareAdTimer builds a proxy only when this field is null, so one built here is kept
        // until markUnloaded clears it.
        this.actionCallback = new VerificationProxy(
                activity,
                url,
                codeId,
                getPlacement(),
                adOptions, requestOptions
        );
    }

    public void initialize() {
        config = AdIdProvider.getInstance(activity);
        sessionFactory = PrefsManager.getInstance(activity);
        mainHandler = new Handler(Looper.getMainLooper());

        // Compared with 1 both when a load succeeds and in onAdClosed2.
        state = AdLoaderFactory.findIndex(sessionFactory, url);
        // Cleared before requestAd writes REQUEST_START, so an empty code id leaves this entry
        // empty.
        getRequestCache().setCodeId2("");

        useCache = TextUtils.equals(getPlacement(), AdTypes.TYPE_ONE);

        visible = TextUtils.equals(getPlacement(), AdTypes.TYPE_TWO);

        credentials = new AdCredentials(url, adId, codeId);
        credentials.setLoading(false);

        // Replaced on every initialize, so a 2 left by an earlier onAdClosed2 wait does not carry
        // into a new load.
        loadState = new AtomicInteger(0);
        shown.set(false);
        clicked = false;
        queueEnabled = AdManager.getInstance().getBooleanFlag(sessionFactory, url, getPlacement());
        if (queueEnabled) {
            // Fallback slot ids to try in turn when a load fails
            String ids = AdReporter.getJoinedValue(sessionFactory, url, getPlacement());
            if (!TextUtils.isEmpty(ids)) {
                pendingSlotIds = splitTokens(ids);
            }
        }
    }

    @Override
    public void show() {
        // enabled decides whether handleVisibleShow goes on to prepare; show sets it and preload
        // clears it.
        enabled = true;
        reload(codeId);
    }

    @Override
    public void preload() {
        enabled = false;
        reload(codeId);
    }

    public void reload(String codeId) {
        // markUnloaded runs first so the old ad is destroyed and pending posts on the old handler
        // are dropped before initialize makes a new handler.
        markUnloaded();
        initialize();
        destroyed = false;
        loading = false;
        rewardVerified = false;
        requestAd(codeId);
    }

    private void requestAd(String codeId) {
        // An empty id also ends the fallback chain, because loadNextPending passes its ids
        // straight here.
        if (TextUtils.isEmpty(codeId)) {
            AdTimeoutLogger.notifyNoAd(requestOptions, 100002, AdErrorMessages.EMPTY_CODE_ID);
            return;
        }
        this.codeId = codeId;
        boolean convert = !AdManager.getInstance().isEnabled(sessionFactory, url, getPlacement());
        // If AdManager reports the flag disabled, orientation is 1, otherwise 2.
        int orientation = convert ? 1 : 2;

        QyAdSlot slot = QyAdSlot.newQyAwardAdSlot()
                .codeId(codeId)
                .rewardVideoAdOrientation(orientation)
                .build();
        QySdk.getAdClient().createAdNative(activity).loadRewardVideoAd(slot, new IQYNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(final IQyRewardVideoAd ad) {
                // Posting to the main handler makes the ad assignment and the ready notifications
                // run on the UI thread.
                nonNullHandler(mainHandler).post(new Runnable() {
                    @Override
                    public void run() {
                        rewardVideoAd = ad;
                        if (rewardVideoAd == null) {
                            AdTimeoutLogger.notifyNoAd(requestOptions, 1000019, AdErrorMessages.AD_NULL);
                            return;
                        }
                        rewardVideoAd.setRewardVideoAdInteractionListener(QyRewardVideoAd.this);
                        // With useCache false and state 1, only notifyLoaded runs here and the
                        // ready notice is skipped.
                        if (useCache) {
                            AdTimeoutLogger.notifyAdReady(requestOptions, QyRewardVideoAd.this);
                        } else if (state != 1) {
                            AdTimeoutLogger.notifyAdReady(requestOptions, QyRewardVideoAd.this);
                        }
                        notifyLoaded(QyRewardVideoAd.this);
                    }
                });
            }

            @Override
            public void onError(int code) {
                nonNullHandler(mainHandler).post(new Runnable() {
                    @Override
                    public void run() {
                        // The error code is ignored; every failure just moves to the next fallback
                        // slot.
                        loadNextPending();
                    }
                });
            }
        });
        // These run right after loadRewardVideoAd is called, without waiting for its callback.
        credentials.setCodeId(codeId);
        getRequestCache().setCodeId(codeId);
        getRequestCache().setCodeId2(AdCacheStore.REQUEST_START);
        trackEvent(sessionFactory, AdCacheStore.LOAD_START, getPlacement());
    }

    // Tries the next fallback slot id, or reports failure when none is left
    private synchronized void loadNextPending() {
        // With the queue off, a failure is reported as 120001 at once, unless the onAdClosed2 wait
        // owns the outcome.
        if (!queueEnabled) {
            if (loadState.get() != 2) {
                load3(120001, AdErrorMessages.NOT_READY);
            }
            return;
        }

        if (ListUtils.isCollectionEmpty(pendingSlotIds)) {
            if (loadState.get() != 2) {
                load3(120001, AdErrorMessages.NOT_READY);
            }
            return;
        }

        // Each fallback id is tried once. For example, with two ids queued, two failures use both,
        // and a third failure reports 120001.
        currentSlotId = pendingSlotIds.remove(0);
        requestAd(currentSlotId);
    }

    @Override
    public void prepare() {
        // Checked in this order: a show already made, then a missing activity, an unloaded ad, and
        // a reward already granted.
        if (shown.get()) {
            return;
        }

        if (activity == null) {
            AdLogger2.notifyError(requestOptions, 1000016, AdErrorMessages.NO_ACTIVITY);
            return;
        }

        IQyRewardVideoAd ad = this.rewardVideoAd;
        if (ad == null) {
            AdLogger2.notifyError(requestOptions, 1000012, AdErrorMessages.AD_NOT_LOADED);
            return;
        }

        if (rewardVerified) {
            AdLogger2.notifyError(requestOptions, 1000016, AdErrorMessages.ALREADY_REWARDED);
            return;
        }

        ad.showRewardVideoAd(activity);
        // Set only after showRewardVideoAd returns, so an exception there leaves the ad showable.
        shown.set(true);
        trackEvent(sessionFactory, AdCacheStore.SHOW, getPlacement());
    }

    @Override
    public void markUnloaded() {
        // Any teardown exception is only printed, so reload always goes on to initialize.
        try {
            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
                rewardVideoAd = null;
            }
            if (credentials != null) {
                credentials.setLoading(false);
            }
            if (actionCallback != null) {
                // Clearing the proxy after onGranted makes prepareAdTimer build a new one on the
                // next reward.
                actionCallback.onGranted();
                actionCallback = null;
            }
            Handler handler = mainHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPlacement() {
        return adId;
    }

    @Override
    public void onAdShow() {
        // Only the listener call is posted; the counters and tracking below run at once on the
        // calling thread.
        if (requestOptions != null) {
            nonNullHandler(mainHandler).post(new Runnable() {
                @Override
                public void run() {
                    requestOptions.onAdShow();
                }
            });
        }
        AdReporter.incrementCount(config, url, getPlacement());
        AdReporter.recordTime(config, url, getPlacement());
        getRequestCache().setCodeId2(AdCacheStore.AD_SHOW);
        trackEvent(sessionFactory, AdCacheStore.AD_SHOWN, getPlacement());
    }

    @Override
    public void onAdClick() {
        if (requestOptions != null) {
            nonNullHandler(mainHandler).post(new Runnable() {
                @Override
                public void run() {
                    requestOptions.onAdClick();
                }
            });
        }
        // The listener hears every click, but the daily count and the click event record only the
        // first.
        if (clicked) {
            return;
        }
        AdReporter.incrementDailyCount(config, url, getPlacement());
        clicked = true;
        trackEvent(sessionFactory, AdCacheStore.AD_CLICK, getPlacement());
    }

    @Override
    public void onRewardVerify() {
        nonNullHandler(mainHandler).post(new Runnable() {
            @Override
            public void run() {
                // Set on the main thread, so prepare sees it on later calls made from that thread.
                rewardVerified = true;
                if (credentials == null) {
                    credentials = new AdCredentials(
                            url,
                            getPlacement(),
                            codeId
                    );
                }
                credentials.setLoading(true);
                // Rebuilds the proxy if markUnloaded cleared it, before onDenied is called; an
                // exception there is reported with 2100001.
                prepareAdTimer();
                try {
                    actionCallback.onDenied();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdTimeoutLogger.notifyNoAd(requestOptions, 2100001, AdErrorMessages.VERIFY_FAILED);
                }
            }
        });
    }

    @Override
    public void onAdClose() {
        nonNullHandler(mainHandler).post(new Runnable() {
            @Override
            public void run() {
                if (requestOptions != null) {
                    requestOptions.onAdClose();
                }
                trackEvent(sessionFactory, AdCacheStore.AD_CLOSE, getPlacement());
            }
        });
    }

    @Override
    public boolean isReady() {
        // Returns the destroyed field, which reload resets to false.
        return destroyed;
    }

    @Override
    public void setAdClosed(boolean adClosed) {
        this.adClosed = adClosed;
    }

    @Override
    public void setListener(AdConfig3 listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError(int errorCode) {
    }

    @Override
    public void onAdNextShow() {
    }

    @Override
    public void onShown() {
        if (visible) {
        }
    }

    @Override
    public synchronized void onAdClosed2() {
        // Only placements with state 1 and the visible flag wait here; any others return at once.
        if (state != 1) {
            return;
        }

        if (!visible) {
            return;
        }

        // A handler may be missing if this runs before initialize, so one is made on the main
        // looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        // When destroyed is already true, the show path is posted right away with no timeout.
        if (destroyed) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleVisibleShow();
                }
            });
            return;
        }

        // Not loaded yet: wait for the configured timeout, then show or report failure
        loadState = new AtomicInteger(2);
        // After this delay retryLoad checks destroyed again; an exception thrown there is reported
        // as 100009.
        long timeout = AdManager.getInstance().getTimeout(sessionFactory, url, getPlacement());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    retryLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLogger2.notifyError(requestOptions, 100009, AdErrorMessages.RETRY_LOAD);
                }
            }
        }, timeout);
    }

    private void retryLoad() {
        if (destroyed) {
            handleVisibleShow();
            return;
        }
        // Reached when destroyed is still false after the timeout.
        notifyLoadFailed(120001, AdErrorMessages.NOT_READY);
    }

    private void prepareAdTimer() {
        // Builds the proxy only when missing, and logs TIMER_SET only when a session factory
        // exists.
        if (actionCallback == null) {
            actionCallback = new VerificationProxy(
                    activity,
                    url,
                    codeId,
                    getPlacement(),
                    adOptions, requestOptions
            );
            if (sessionFactory != null) {
                trackEvent(sessionFactory, AdCacheStore.TIMER_SET, getPlacement());
            }
        }
    }

    private void handleVisibleShow() {
        // Readiness is reported whenever destroyed is true, but the ad is shown only when show set
        // enabled.
        if (destroyed) {
            AdTimeoutLogger.notifyAdReady(requestOptions, this);
        }
        if (!enabled) {
            return;
        }
        prepare();
    }

    public Handler nonNullHandler(Handler handler) {
        // Falls back to a fresh main-looper handler when the field is null, so callbacks that
        // arrive before initialize can still post.
        return handler == null ? new Handler(Looper.getMainLooper()) : handler;
    }

}
