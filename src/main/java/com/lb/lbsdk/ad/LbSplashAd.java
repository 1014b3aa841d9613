/*
 * Loads a splash ad into the given container and forwards its events to the caller's listener,
 * with a main-thread timer that reports a no-ad error if no ad event arrives in time. load()
 * checks connectivity and the helper's version code, and may first initialise the SDK with the app
 * id. loadDetail() then starts the page fetch and posts the timeout. The fetched page goes to
 * LbAdHelper for parsing, and ad events come back through the AdListener3 methods. Atomic flags
 * shared by these callbacks keep the no-ad report and onNext to one call each, and release() stops
 * the timer and cancels the fetch.
 */
package com.lb.lbsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lb.lbsdk.ad.i.LbSDKInitListener;
import com.lb.lbsdk.ad.i.LbSplashAdListener;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppIdHelper;
import unnamed.AppContextHolder;
import unnamed.AdErrorCode;
import unnamed.AdListener3;
import unnamed.PageLoader;
import unnamed.AdController;
import unnamed.LoadCallback;
import unnamed.ConfigUtils;
import unnamed.AdViewController;
import unnamed.LbAdHelper;
import unnamed.PrefsManager;

/**
 * 开屏广告、应用开屏
 */
public class LbSplashAd extends AdController implements AdListener3, LoadCallback {

    /**
     * Set once a no-ad error has been reported; while set, show, click, skip, time-over and close
     * events are dropped. loadDetail resets it to false.
     */
    private AtomicBoolean mLimit = new AtomicBoolean(false);
    /**
     * Makes the listener's onNext fire only once, even when both time-over and close arrive.
     */
    private AtomicBoolean mNext = new AtomicBoolean(false);
    /**
     * Records that the timeout runnable was removed, so later cancelCheckTask calls return at
     * once.
     */
    private AtomicBoolean mCancel = new AtomicBoolean(false);
    /**
     * Set by every ad event except onNoAd and never reset; once true, the timeout and
     * setNoAdLisEvent report nothing.
     */
    private AtomicBoolean mResponded = new AtomicBoolean(false);

    private LbAdHelper mLbAdHelper;
    private PageLoader mCommuHelper;
    private AdViewController mIAd;

    private ViewGroup mAdContainer;
    private LbSplashAdListener mLbSplashAdListener;

    private Handler mHandler;
    /**
     * Delay passed to postDelayed, so it is in milliseconds; read from config in the constructor.
     */
    private int mSplashOutTime;

    private boolean mOpenEveryInit;

    // Reports a timeout if no ad event arrived within mSplashOutTime
    private Runnable mCheckOutTimeRun = new Runnable() {
        @Override
        public synchronized void run() {
            try {
                // No ad callback came in time, so code 110003 is reported; if one did, the
                // runnable only marks the task cancelled.
                if (!mResponded.get()) {
                    setNoAdLisEvent(110003);
                } else {
                    cancelCheckTask();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // setNoAdLisEvent keeps its own guards, so this cannot report a second error once
                // one has been sent.
                setNoAdLisEvent(100009);
            }
        }
    };

    private AppIdHelper mIAppIdHelper;

    /**
     * 开屏广告
     */
    public LbSplashAd(final Activity tAdActivity, final ViewGroup tAdContainer, final
    String tSelfAdId, final LbSplashAdListener tLbSplashAdListener) {
        mAdActivity = tAdActivity;
        mAdContainer = tAdContainer;
        mSelfAdId = tSelfAdId;
        mAdType = 1;
        mLbSplashAdListener = tLbSplashAdListener;
        mAutoShow = true;
        mExcluded = true;

        // PageLoader receives this object as its callback, so fetch results come back through
        // onSuccess and onFailed.
        mCommuHelper = new PageLoader(mAdActivity, mSelfAdId, mAdType, this);

        mLbAdHelper = new LbAdHelper(mAdActivity, mSelfAdId, mAdType, mAdContainer,
                mLbSplashAdListener, this, mAutoShow, mExcluded);

        // Connectivity is read once here, not again on each load.
        mInternet = AppContextHolder.getInstance(mAdActivity).isReady();
        final PrefsManager tPreferencesHelper = PrefsManager.getInstance(mAdActivity);
        mSplashOutTime = ConfigUtils.getConfigStringSafe(tPreferencesHelper, mSelfAdId);

        mIAppIdHelper = new AppIdHelper(tAdActivity);
    }

    public synchronized void load() {
        if (!haveInternet(mLbSplashAdListener)) {
            return;
        }
        final int tErrorCode = mLbAdHelper.getVersionCode();
        // -1 means no error; any other value is reported as the no-ad code and stops the load.
        if (-1 != tErrorCode) {
            setNoAdLisEvent(tErrorCode);
            return;
        }

        final PrefsManager tPreferencesHelper = PrefsManager.getInstance(mAdActivity);
        mOpenEveryInit = ConfigUtils.isNotDisabled(tPreferencesHelper, mSelfAdId);
        // When config turns this off, the SDK init step is skipped; otherwise loadDetail runs only
        // after onInitSuccess.
        if (!mOpenEveryInit) {
            loadDetail();
            return;
        }

        final String tAppId = mIAppIdHelper.getAppId();
        if (TextUtils.isEmpty(tAppId)) {
            setNoAdLisEvent(100000900);
            return;
        }

        LBSDK.init(mAdActivity.getApplicationContext(), tAppId, new LbSDKInitListener() {

            @Override
            public void onInitSuccess() {
                loadDetail();
            }

            @Override
            public void onInitFail(int result) {
                setNoAdLisEvent(result);
            }
        });
    }

    private void loadDetail() {
        if (TextUtils.isEmpty(mSelfAdId)) {
            setNoAdLisEvent(1000009);
            return;
        }

        // Checked again because loadDetail can run later from the init callback.
        if (!haveInternet(mLbSplashAdListener)) {
            return;
        }

        // Cleared so a new load can report errors again; mResponded and mCancel keep their values
        // from earlier loads.
        mLimit.set(false);

        mCommuHelper.fetchPage();

        // The timer runs on the main thread whichever thread called loadDetail, and it starts only
        // after the fetch has begun.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(mCheckOutTimeRun, mSplashOutTime);
    }

    @Override
    public void onSuccess(String adPage) {
        if (TextUtils.isEmpty(adPage)) {
            setNoAdLisEvent(100003);
            return;
        }

        // The parsed ad is kept so release() can mark it unloaded.
        mIAd = mLbAdHelper.parseAdResponse(adPage);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (!haveInternet(mLbSplashAdListener)) {
            return;
        }

        // These codes end the request; others fall back to the helper
        if (contains(errorCode, AdErrorCode.NO_RETRY_CODES)) {
            setNoAdLisEvent(errorCode);
            return;
        }

        mLbAdHelper.loadCached();
    }

    @Override
    public void onAdLoaded() {
        if (!mResponded.get()) {
            mResponded.set(true);
        }
    }

    @Override
    public void onAdShow() {
        if (!mResponded.get()) {
            mResponded.set(true);
        }

        // After a no-ad report, later events are swallowed and the timer is left to the flags.
        if (mLimit.get()) {
            return;
        }
        cancelCheckTask();
        onAdShow(mLbSplashAdListener);
    }

    @Override
    public void onAdClick() {
        if (!mResponded.get()) {
            mResponded.set(true);
        }

        if (mLimit.get()) {
            return;
        }
        cancelCheckTask();
        onAdClick(mLbSplashAdListener);
    }

    @Override
    public void onNoAd(int errorCode, String errorMsg) {
        // Even here the error is dropped if an earlier event has already set mResponded.
        cancelCheckTask();
        setNoAdLisEvent(errorCode);
    }

    @Override
    public void onAdSkip() {
        if (!mResponded.get()) {
            mResponded.set(true);
        }

        if (mLimit.get()) {
            return;
        }
        cancelCheckTask();
        if (null != mLbSplashAdListener) {
            mLbSplashAdListener.onAdSkip();
        }
    }

    @Override
    public void onAdTimeOver() {
        if (!mResponded.get()) {
            mResponded.set(true);
        }

        if (mLimit.get()) {
            return;
        }
        cancelCheckTask();
        // Time-over and close both end in onNext, and mNext lets only the first one through.
        onNext();
    }

    @Override
    public void onAdClose() {
        if (!mResponded.get()) {
            mResponded.set(true);
        }

        if (mLimit.get()) {
            return;
        }
        cancelCheckTask();
        onNext();
    }

    private synchronized void setNoAdLisEvent(int errorCode) {
        // For example, after onAdLoaded sets mResponded, a later onNoAd or timeout reports
        // nothing.
        if (!mLimit.get() && !mResponded.get()) {
            onNoAd(mLbSplashAdListener, errorCode);
            mLimit.set(true);
        }
    }

    private synchronized void onNext() {
        if (!mNext.get()) {
            if (!mLimit.get()) {
                // mNext is set only when a listener exists, so with a null listener the flag stays
                // false.
                if (null != mLbSplashAdListener) {
                    mLbSplashAdListener.onNext();
                    mNext.set(true);
                }
            }
        }
    }

    private synchronized void cancelCheckTask() {
        if (mCancel.get()) {
            return;
        }
        // mHandler is null when loadDetail never ran, such as after an early return in load;
        // mCancel then stays false.
        if (null != mHandler && null != mCheckOutTimeRun) {
            try {
                mHandler.removeCallbacks(mCheckOutTimeRun);
                mCancel.set(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void release() {
        try {
            if (mIAd != null) {
                mIAd.markUnloaded();
            }

            if (mHandler != null) {
                // Passing null removes the pending timeout along with any other messages on this
                // handler.
                mHandler.removeCallbacksAndMessages(null);
            }

            if (mCommuHelper != null) {
                mCommuHelper.cancel();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
