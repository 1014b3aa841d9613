/*
 * Loads a batch of info-flow ad views for one ad id and forwards them to an LbInfoFlowAdListener.
 * load checks the network and the loader's version code. It then calls loadDetail directly, or
 * first re-runs LBSDK.init with the app id when ConfigUtils.isNotDisabled returns true, and
 * continues from the init success callback. loadDetail checks the id, the network and checkState
 * before the PageLoader fetch. The page result reaches onSuccess or onFailed, which hand it to
 * InfoFlowAdLoader, and the loader's show, click, no-ad and success callbacks are forwarded to the
 * user listener.
 */
package com.lb.lbsdk.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lb.lbsdk.ad.i.LbInfoFlowAdListener;
import com.lb.lbsdk.ad.i.LbSDKInitListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdController;
import unnamed.AdErrorCode;
import unnamed.AdSuccessListener;
import unnamed.AdViewController;
import unnamed.AppContextHolder;
import unnamed.ConfigUtils;
import unnamed.AppIdHelper;
import unnamed.InfoFlowAdLoader;
import unnamed.IntValueListener;
import unnamed.LoadCallback;
import unnamed.PageLoader;
import unnamed.PrefsManager;

public class LbInfoFlowAd extends AdController
        implements LoadCallback,
        AdSuccessListener{

    /**
     * Guards the no-ad report raised by this class's own checks; loadDetail clears it just before
     * each fetch.
     */
    private AtomicBoolean mLimit = new AtomicBoolean(false);
    /**
     * Result of the last isNotDisabled check; true makes load re-initialise the SDK before
     * loading.
     */
    private boolean mOpenEveryInit;
    /**
     * Requested number of ads, handed to the parsed controller in onSuccess when it implements
     * IntValueListener.
     */
    private int mAdNum = 1;
    private LbInfoFlowAdListener mLbInfoFlowAdListener;
    private InfoFlowAdLoader mLbAdHelper;
    private PageLoader mCommuHelper;
    private AppIdHelper mIAppIdHelper;
    /**
     * Controller from the last successful parse; release marks it unloaded.
     */
    private AdViewController mIAd;

    public LbInfoFlowAd(Activity mAdActivity,
                        String mSelfAdId,
                        LbInfoFlowAdListener mLbInfoFlowAdListener) {
        this.mAdActivity = mAdActivity;
        this.mSelfAdId = mSelfAdId;
        // Type, auto-show and excluded flags must be set before the two loaders below are built,
        // because both receive them.
        this.mAdType = 16;
        this.mLbInfoFlowAdListener = mLbInfoFlowAdListener;
        this.mAutoShow = false;
        this.mExcluded = false;

        mCommuHelper = new PageLoader(mAdActivity, mSelfAdId, mAdType, this);
        // No container is passed, and this object is registered as the loader's listener for show,
        // click, no-ad and view-success events.
        mLbAdHelper = new InfoFlowAdLoader(mAdActivity, mSelfAdId, mAdType, null,
                this.mLbInfoFlowAdListener, this, mAutoShow, mExcluded);

        mInternet = AppContextHolder.getInstance(mAdActivity).isReady();
        mIAppIdHelper = new AppIdHelper(mAdActivity);
    }

    /**
     * Takes effect only if called before the page response arrives, since mAdNum is read in
     * onSuccess.
     */
    public void adNums(int adNum){
        mAdNum = adNum;
    }

    public synchronized void load() {
        if (!haveInternet(mLbInfoFlowAdListener)){
            return;
        }
        // -1 means no error; any other value is reported as the no-ad code.
        int errorCode = mLbAdHelper.getVersionCode();

        if (errorCode != -1) {
            setNoAdLisEvent(errorCode);
            return;
        }

        mOpenEveryInit = ConfigUtils.isNotDisabled(PrefsManager.getInstance(mAdActivity), mSelfAdId);
        if (!mOpenEveryInit) {
            loadDetail();
        } else {
            // Re-initialise the SDK before loading
            String iAppId = mIAppIdHelper.getAppId();
            if (TextUtils.isEmpty(iAppId)) {
                // Without an app id the SDK cannot be re-initialised, so the load stops with code
                // 100000900.
                setNoAdLisEvent(100000900);
                return;
            }

            LBSDK.init(mAdActivity.getApplicationContext(), iAppId, new LbSDKInitListener() {
                @Override
                public void onInitSuccess() {
                    loadDetail();
                }

                @Override
                public void onInitFail(int errorCode) {
                    setNoAdLisEvent(errorCode);
                }
            });
        }
    }

    private void loadDetail(){
        if (TextUtils.isEmpty(mSelfAdId)) {
            setNoAdLisEvent(1000009);
            return;
        }

        if (!haveInternet(mLbInfoFlowAdListener)){
            return;
        }

        int errorCode = checkState();
        // 90000100 is the only state value that allows the fetch; any other value is reported as
        // the no-ad code.
        if (90000100 != errorCode) {
            setNoAdLisEvent(errorCode);
            return;
        }

        // Re-arms the single no-ad report for this fetch.
        mLimit.set(false);
        mCommuHelper.fetchPage();
    }

    @Override
    public void onSuccess(String response) {
        // An empty page body becomes no-ad code 100003.
        if (TextUtils.isEmpty(response)) {
            setNoAdLisEvent(100003);
            return;
        }

        mIAd = mLbAdHelper.parseRemote(response);
        // A null parse ends here with no listener call from this method.
        if (mIAd == null) {
            return;
        }

        // Only controllers implementing IntValueListener receive the requested count.
        if (mIAd instanceof IntValueListener) {
            ((IntValueListener) mIAd).onIntValue(mAdNum);
        }

        mIAd.dismiss();
    }

    @Override
    public void onFailed(int code, String msg) {
        if (!haveInternet(mLbInfoFlowAdListener)){
            return;
        }

        if (contains(code, AdErrorCode.NO_RETRY_CODES)) {
            setNoAdLisEvent(code);
            return;
        }

        // Any other failure code falls back to the loader's loadRemote.
        mLbAdHelper.loadRemote();
    }

    @Override
    public void onAdShow() {
        onAdShow(mLbInfoFlowAdListener);
    }

    /**
     * Close events are not forwarded to the listener.
     */
    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdClick() {
        onAdClick(mLbInfoFlowAdListener);
    }

    /**
     * Loader no-ad reports go straight to the listener and bypass the once-per-load guard in
     * setNoAdLisEvent.
     */
    @Override
    public void onNoAd(int code, String msg) {
        onNoAd(mLbInfoFlowAdListener, code);
    }

    /**
     * Marks the parsed controller unloaded before cancelling the page fetch; any Throwable is
     * printed and swallowed.
     */
    public void release() {
        try {
            if (mIAd != null) {
                mIAd.markUnloaded();
            }
            if (mCommuHelper != null){
                mCommuHelper.cancel();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Reports no-ad at most once per load
    private synchronized void setNoAdLisEvent(int code){
        if (!mLimit.get()){
            onNoAd(mLbInfoFlowAdListener, code);
            mLimit.set(true);
        }
    }

    /**
     * Views from the loader are passed to the listener unchanged; a null listener drops them.
     */
    @Override
    public void onAdSuccess(List<View> views) {
        if (mLbInfoFlowAdListener != null) {
            mLbInfoFlowAdListener.onAdSuccess(views);
        }
    }
}
