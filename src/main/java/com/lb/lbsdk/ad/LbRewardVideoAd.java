/*
 * Loads and shows a reward video ad along the same load, init and fetch path as the interstitial,
 * but display waits for the caller. After fetched content is parsed, onAdReady stores the
 * RewardVideoAdController and tells the listener once. The caller then calls showRewardVideo,
 * which enables and prepares the ad on the main thread after a short delay. Optional server
 * verification options are cached per ad id at fetch time and passed to the controller on show.
 * Failures reach the listener at most once per fetch.
 */
package com.lb.lbsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lb.lbsdk.ad.i.LbRewardVideoListener;
import com.lb.lbsdk.ad.i.LbSDKInitListener;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdConfig;
import unnamed.AdController;
import unnamed.AdErrorCode;
import unnamed.RewardVideoAdController;
import unnamed.AdViewController;
import unnamed.AppContextHolder;
import unnamed.ConfigUtils;
import unnamed.AppIdHelper;
import unnamed.LoadCallback;
import unnamed.PageLoader;
import unnamed.PrefsManager;
import unnamed.LbAdHelper;
import unnamed.StringCache;

public class LbRewardVideoAd extends AdController implements LoadCallback, AdConfig {
    /**
     * Main-thread handler that runs the delayed show; release clears its queue.
     */
    private Handler mHandler;
    private PageLoader mCommuHelper;
    private LbAdHelper mLbAdHelper;
    /**
     * Failure-report latch; init() replaces it with a fresh instance on each fetch that gets past
     * the checks.
     */
    private AtomicBoolean mLimit = new AtomicBoolean(false);
    private AdViewController mIAd;
    private LbRewardVideoListener mLbRewardVideoListener;
    /**
     * Makes onAdReady take effect only once per fetch.
     */
    private AtomicBoolean mIsReady = new AtomicBoolean(false);
    /**
     * Null unless setServerVerificationOptions was called. While null, nothing is cached at fetch
     * time and load2 receives null.
     */
    private LbSerVerificationOptions mSerVerifyOptions;
    private AppIdHelper mIAppIdHelper;
    private boolean mOpenEveryInit;


    public LbRewardVideoAd(Activity mAdActivity, String mSelfAdId, LbRewardVideoListener mLbRewardVideoListener) {
        this.mAdActivity = mAdActivity;
        this.mSelfAdId = mSelfAdId;
        this.mAdType = 2;
        this.mLbRewardVideoListener = mLbRewardVideoListener;

        mAutoShow = false;
        mExcluded = false;
        mHandler = new Handler(Looper.getMainLooper());
        mCommuHelper = new PageLoader(this.mAdActivity, this.mSelfAdId, mAdType, this);
        mLbAdHelper = new LbAdHelper(this.mAdActivity, this.mSelfAdId, mAdType, null, this.mLbRewardVideoListener, this, mAutoShow, mExcluded);
        mInternet = AppContextHolder.getInstance(this.mAdActivity).isReady();
        // Empties StringCache, which later holds the verification user id and custom data keyed by
        // ad id.
        StringCache.clear();
        mIAppIdHelper = new AppIdHelper(mAdActivity);
    }

    public void setServerVerificationOptions(LbSerVerificationOptions mSerVerifyOptions) {
        this.mSerVerifyOptions = mSerVerifyOptions;
    }

    /**
     * Time of the last attempt that passed the throttle; it starts at 0, so the first call passes.
     */
    private long lastTime;

    public synchronized void load() {
        if (!haveInternet(mLbRewardVideoListener))
            return;
        int errorCode = mLbAdHelper.getVersionCode();
        if (errorCode != -1) {
            setNoAdLisEvent(errorCode);
            return;
        }

        this.mOpenEveryInit = ConfigUtils.isNotDisabled(PrefsManager.getInstance(mAdActivity), mSelfAdId);
        if (!mOpenEveryInit) {
            loadDetail();
            return;
        }
        String appId = mIAppIdHelper.getAppId();
        if (TextUtils.isEmpty(appId)) {
            setNoAdLisEvent(100000900);
            return;
        }
        LBSDK.init(mAdActivity.getApplicationContext(), appId, new LbSDKInitListener() {
            @Override
            public void onInitSuccess() {
                loadDetail();
            }

            @Override
            public void onInitFail(int errCode) {
                setNoAdLisEvent(errCode);
            }
        });
    }

    private void loadDetail() {
        // Throttle repeated loads to one per 15 seconds unless configured otherwise
        if (!ConfigUtils.isExplicitOne(PrefsManager.getInstance(mAdActivity), mSelfAdId)) {
            // The time is stamped before the ad id, network and state checks, so even an attempt
            // that then fails opens a new 15-second window. For example, after an accepted call at
            // 100000 ms, a call at 110000 ms returns with no callback, while one at 115000 ms goes
            // ahead.
            if (System.currentTimeMillis() - lastTime < 15 * 1000) {
                return;
            } else {
                lastTime = System.currentTimeMillis();
            }
        }

        if (TextUtils.isEmpty(mSelfAdId)) {
            setNoAdLisEvent(1000009);
            return;
        }
        if (!haveInternet(mLbRewardVideoListener))
            return;
        int code = checkState();
        if (90000100 != code) {
            setNoAdLisEvent(code);
            return;
        }
        // Resets both latches so this fetch can report one failure and one ready event.
        init();
        mCommuHelper.fetchPage();
        // Stores the verification user id and custom data under the ad id after the fetch has
        // started.
        if (mSerVerifyOptions != null) {
            StringCache.put(mSelfAdId, mSerVerifyOptions.getUserId());
            StringCache.putByAltKey(mSelfAdId, mSerVerifyOptions.getCustomData());
        }
    }

    private void init() {
        mLimit = new AtomicBoolean(false);
        mIsReady = new AtomicBoolean(false);
    }

    public void showRewardVideo() {
        // Without a parsed ad the caller gets error 5000010 at once, not a delayed attempt.
        if (mIAd == null) {
            setNoAdLisEvent(5000010);
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // The show work runs on the main looper 300 ms later. A failed cast or any other exception
        // inside it is reported as 100003.
        mHandler.postDelayed(new Runnable() {
            @Override
            public synchronized void run() {
                try {
                    if (mIAd == null) return;
                    mIAd.setEnabled(true);
                    ((RewardVideoAdController) mIAd).load2(mSerVerifyOptions);
                    mIAd.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    setNoAdLisEvent(100003);
                }
            }
        }, 300);
    }

    @Override
    public void onSuccess(String adContent) {
        if (TextUtils.isEmpty(adContent)) {
            setNoAdLisEvent(100003);
            return;
        }
        mIAd = mLbAdHelper.parseAdResponse(adContent);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (!haveInternet(mLbRewardVideoListener))
            return;
        if (contains(errorCode, AdErrorCode.NO_FALLBACK_CODES)) {
            setNoAdLisEvent(errorCode);
            return;
        }
        mLbAdHelper.loadCached();
    }

    @Override
    public void onAdReady(RewardVideoAdController viewController) {
        // Later ready calls in the same fetch are ignored. A null controller still overwrites mIAd
        // but leaves the flag false, so a later call can still succeed.
        if (mIsReady.get())
            return;
        mIAd = viewController;
        if (mIAd != null) {
            if (mLbRewardVideoListener != null) {
                mLbRewardVideoListener.onAdReady();
            }
            mIsReady.set(true);
        }
    }

    @Override
    public void onAdShow() {
        onAdShow(mLbRewardVideoListener);
        // When display starts, load2 is called again with the verification options, in addition to
        // the call made in showRewardVideo.
        if (mIAd != null && mIAd instanceof RewardVideoAdController) {
            ((RewardVideoAdController) mIAd).load2(mSerVerifyOptions);
        }
    }

    @Override
    public void onAdClick() {
        onAdClick(mLbRewardVideoListener);
    }

    @Override
    public void onNoAd(int errorCode, String errorMsg) {
        setNoAdLisEvent(errorCode);
    }

    @Override
    public void onAdClose() {
        if (mLbRewardVideoListener != null) {
            mLbRewardVideoListener.onAdClose();
        }
    }

    @Override
    public void onReward() {
        if (mLbRewardVideoListener != null) {
            mLbRewardVideoListener.onReward();
        }
    }

    @Override
    public void onRewardVerify(Map<String, Object> functions) {
        if (mLbRewardVideoListener != null) {
            mLbRewardVideoListener.onRewardVerify(functions);
        }
    }

    /**
     * Returns false when no ad is held, when the ad is not an RewardVideoAdController, or when the check
     * throws.
     */
    public synchronized boolean isReady() {
        if (mIAd == null)
            return false;
        try {
            if (mIAd instanceof RewardVideoAdController) {
                return ((RewardVideoAdController) mIAd).isReady();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void release() {
        try {
            if (mIAd != null) {
                mIAd.markUnloaded();
            }
            // Dropping queued callbacks also cancels a show that is still waiting out its 300 ms
            // delay.
            if (mHandler != null)
                mHandler.removeCallbacksAndMessages(null);
            if (mCommuHelper != null)
                mCommuHelper.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so concurrent failures pass the latch one at a time; only the first since the
     * last init() reaches the listener.
     */
    private synchronized void setNoAdLisEvent(int error) {
        if (!mLimit.get()) {
            onNoAd(mLbRewardVideoListener, error);
            mLimit.set(true);
        }
    }
}
