/*
 * Runs one interstitial ad request from load() through to the listener. load() checks connectivity
 * and the helper's version code, and may first initialise LBSDK with the stored app id, before
 * loadDetail() validates the ad id and state and starts a PageLoader fetch. PageLoader answers
 * through onSuccess or onFailed: content is parsed by LbAdHelper, while failures either end the
 * request or fall back to cached content. Each error path goes through setNoAdLisEvent, so the
 * listener hears of at most one failure per fetch.
 */
package com.lb.lbsdk.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.lb.lbsdk.ad.i.LbInterAdListener;
import com.lb.lbsdk.ad.i.LbSDKInitListener;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdCloseListener;
import unnamed.AdController;
import unnamed.AdErrorCode;
import unnamed.AdViewController;
import unnamed.AppContextHolder;
import unnamed.ConfigUtils;
import unnamed.AppIdHelper;
import unnamed.LoadCallback;
import unnamed.PageLoader;
import unnamed.PrefsManager;
import unnamed.LbAdHelper;

public class LbInterAd extends AdController implements LoadCallback, AdCloseListener {

    private LbAdHelper mLbAdHelper;
    private PageLoader mCommuHelper;
    private AdViewController mIAd;
    private LbInterAdListener mLbInterAdListener;
    /**
     * Set once a no-ad event has been delivered. It is cleared only in loadDetail, so at most one
     * failure reaches the listener between two fetch attempts.
     */
    private AtomicBoolean mLimit = new AtomicBoolean(false);
    private AppIdHelper mIAppIdHelper;
    /**
     * True when the stored config does not disable this ad id; in that case each load() runs
     * LBSDK.init again before fetching.
     */
    private boolean mOpenEveryInit;

    public LbInterAd(Activity mAdActivity, String mSelfAdId, LbInterAdListener mLbInterAdListener) {
        this.mAdActivity = mAdActivity;
        this.mSelfAdId = mSelfAdId;
        this.mAdType = 3;
        this.mLbInterAdListener = mLbInterAdListener;

        // Both flags are passed into LbAdHelper below, so they must be set before it is
        // built.
        mAutoShow = true;
        mExcluded = true;
        mCommuHelper = new PageLoader(this.mAdActivity, this.mSelfAdId, mAdType, this);
        mLbAdHelper = new LbAdHelper(this.mAdActivity, this.mSelfAdId, mAdType, null, this.mLbInterAdListener, this, mAutoShow, mExcluded);
        mInternet = AppContextHolder.getInstance(this.mAdActivity).isReady();
        mIAppIdHelper = new AppIdHelper(mAdActivity);
    }

    public synchronized void load() {
        if (!haveInternet(mLbInterAdListener))
            return;
        // Any value other than -1 is treated as an error code and ends the load.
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
        if (TextUtils.isEmpty(mSelfAdId)) {
            setNoAdLisEvent(1000009);
            return;
        }
        if (!haveInternet(mLbInterAdListener))
            return;
        // Only 90000100 from checkState lets the fetch go ahead; any other value is passed to the
        // listener as the error.
        int code = checkState();
        if (90000100 != code) {
            setNoAdLisEvent(code);
            return;
        }
        // Clearing the latch before fetchPage re-arms failure reporting for this fetch before
        // PageLoader can call back.
        mLimit.set(false);
        mCommuHelper.fetchPage();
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
        if (!haveInternet(mLbInterAdListener))
            return;
        // Codes in NO_FALLBACK_CODES end the request; any other failure retries from cached
        // content through LbAdHelper.
        if (contains(errorCode, AdErrorCode.NO_FALLBACK_CODES)) {
            setNoAdLisEvent(errorCode);
            return;
        }
        mLbAdHelper.loadCached();
    }

    @Override
    public void onAdShow() {
        onAdShow(mLbInterAdListener);
    }

    @Override
    public void onAdClick() {
        onAdClick(mLbInterAdListener);
    }

    @Override
    public void onNoAd(int errorCode, String errorMsg) {
        setNoAdLisEvent(errorCode);
    }

    @Override
    public void onAdClose() {
        if (mLbInterAdListener != null) {
            mLbInterAdListener.onAdClose();
        }
    }

    /**
     * Synchronized, so the check and the set run together and two concurrent failure reports
     * cannot both pass the check.
     */
    private synchronized void setNoAdLisEvent(int error) {
        if (!mLimit.get()) {
            onNoAd(mLbInterAdListener, error);
            mLimit.set(true);
        }
    }

    /**
     * Marks any parsed ad unloaded and cancels a pending fetch; errors are printed rather than
     * thrown.
     */
    public void release() {
        try {
            if (mIAd != null)
                mIAd.markUnloaded();
            if (mCommuHelper != null)
                mCommuHelper.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
