/*
 * Loads one info-flow ad for a caller-supplied container and shows it on demand. load checks the
 * network and the loader's version code. It then calls loadDetail directly, or first re-runs
 * LBSDK.init when ConfigUtils.isNotDisabled returns true for the id. loadDetail checks the id, the
 * network and checkState, resets the per-load flags and fetches a page. onSuccess parses that page
 * into mIAd, onFailed falls back to loadCached, and onAdReady stores the first ready
 * AdCallbackParam and tells the listener. The caller then uses isReady and show, and release ends
 * the ad and cancels the fetch. Every no-ad code, including those the loader sends to onNoAd,
 * passes through a guard that reports at most one per load.
 */
package com.lb.lbsdk.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lb.lbsdk.ad.i.LbInfoFlowSingleAdListener;
import com.lb.lbsdk.ad.i.LbSDKInitListener;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdCallbackParam;
import unnamed.AdController;
import unnamed.AdErrorCode;
import unnamed.AdReadyListener;
import unnamed.AdViewController;
import unnamed.AppContextHolder;
import unnamed.ConfigUtils;
import unnamed.AppIdHelper;
import unnamed.InfoFlowAdLoader;
import unnamed.LoadCallback;
import unnamed.PageLoader;
import unnamed.PrefsManager;

public class LbInfoFlowSingleAd extends AdController
        implements LoadCallback,
        AdReadyListener{

    /**
     * Replaced with a fresh false flag by init before each fetch.
     */
    private AtomicBoolean mLimit = new AtomicBoolean(false);
    private boolean mOpenEveryInit;
    private InfoFlowAdLoader mLbAdHelper;
    private LbInfoFlowSingleAdListener mLbInfoFlowSingleAdListener;
    private PageLoader mCommuHelper;
    private AdViewController mIAd;
    private AppIdHelper mIAppIdHelper;
    /**
     * Set after the first accepted onAdReady of a load so later ready callbacks are ignored; init
     * also replaces it.
     */
    private AtomicBoolean mIsReady = new AtomicBoolean(false);

    public LbInfoFlowSingleAd(Activity mAdActivity,
                              ViewGroup mContainer,
                              String mSelfAdId,
                              LbInfoFlowSingleAdListener mLbInfoFlowSingleAdListener) {
        this.mAdActivity = mAdActivity;
        this.mSelfAdId = mSelfAdId;
        // Type 6 and the excluded flag must be set before the loaders are built, since both
        // receive them.
        this.mAdType = 6;
        this.mLbInfoFlowSingleAdListener = mLbInfoFlowSingleAdListener;
        this.mAutoShow = false;
        this.mExcluded = true;
        mCommuHelper = new PageLoader(mAdActivity, mSelfAdId, mAdType, this);

        // Unlike the batch variant, the container is passed to the loader along with this object
        // as its ready and event listener.
        mLbAdHelper = new InfoFlowAdLoader(mAdActivity, mSelfAdId, mAdType, mContainer,
                this.mLbInfoFlowSingleAdListener, this, mAutoShow, mExcluded);

        mInternet = AppContextHolder.getInstance(mAdActivity).isReady();
        mIAppIdHelper = new AppIdHelper(mAdActivity);
    }

    /**
     * Creates new flag objects rather than resetting the old ones; it is called only from
     * loadDetail, right before the page fetch.
     */
    private void init(){
        mLimit = new AtomicBoolean(false);
        mIsReady = new AtomicBoolean(false);
    }

    public synchronized void load() {
        if (!haveInternet(mLbInfoFlowSingleAdListener)){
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
            // Without an app id the SDK cannot be re-initialised, so the load stops with code
            // 100000900.
            if (TextUtils.isEmpty(iAppId)) {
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

        if (!haveInternet(mLbInfoFlowSingleAdListener)){
            return;
        }

        int errorCode = checkState();
        // 90000100 is the only state value that allows the fetch; anything else becomes the no-ad
        // code.
        if (90000100 != errorCode) {
            setNoAdLisEvent(errorCode);
            return;
        }

        init();
        mCommuHelper.fetchPage();
    }

    /**
     * Calling show before onSuccess or onAdReady has set mIAd reports no-ad code 5000010.
     */
    public void show(){
        if (mIAd == null) {
            setNoAdLisEvent(5000010);
            return;
        }
        mIAd.setEnabled(true);
        mIAd.prepare();
    }

    @Override
    public void onSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            setNoAdLisEvent(100003);
            return;
        }

        // mIAd takes the parse result even when it is null; onAdReady may later replace it with
        // the ready ad.
        mIAd = mLbAdHelper.parseAdResponse(response);
    }

    @Override
    public void onFailed(int code, String msg) {
        if (!haveInternet(mLbInfoFlowSingleAdListener)){
            return;
        }

        if (contains(code, AdErrorCode.NO_RETRY_CODES)) {
            setNoAdLisEvent(code);
            return;
        }

        // Any other failure code falls back to the loader's loadCached.
        mLbAdHelper.loadCached();
    }

    @Override
    public void onAdReady(AdCallbackParam param) {
        // A null param still overwrites mIAd but leaves mIsReady false, so a later ready callback
        // in the same load can still be accepted.
        if (mIsReady.get()){
            return;
        }
        mIAd = param;
        if (mIAd == null){
            return;
        }

        if (mLbInfoFlowSingleAdListener != null){
            mLbInfoFlowSingleAdListener.onAdReady();
        }
        mIsReady.set(true);
    }

    @Override
    public void onAdShow() {
        onAdShow(mLbInfoFlowSingleAdListener);
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdClick() {
        onAdClick(mLbInfoFlowSingleAdListener);
    }

    /**
     * Unlike show and click events, loader no-ad reports go through the once-per-load guard.
     */
    @Override
    public void onNoAd(int code, String msg) {
        setNoAdLisEvent(code);
    }

    /**
     * Gives true only when mIAd holds an AdCallbackParam whose isAdReady is true; a controller of
     * another type gives false, and an exception from isAdReady is printed and gives false.
     */
    public boolean isReady() {
        if (mIAd == null) {
            return false;
        }

        boolean isReady = false;
        try {
            if (mIAd instanceof AdCallbackParam) {
                AdCallbackParam item = (AdCallbackParam) mIAd;
                isReady = item == null ? false : item.isAdReady();
                return isReady;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Marks the ad unloaded before cancelling the page fetch; any Throwable is printed and
     * swallowed.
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
            onNoAd(mLbInfoFlowSingleAdListener, code);
            mLimit.set(true);
        }
    }
}
