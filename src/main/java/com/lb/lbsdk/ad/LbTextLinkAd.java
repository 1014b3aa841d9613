/*
 * Loads a text-link ad into the given container by the same path as the splash ad, but without a
 * timeout. load() checks connectivity and the helper's version code, and may first initialise the
 * SDK with the app id. loadDetail() then checks the controller state and starts the page fetch.
 * The fetched page is parsed by LbAdHelper, and a failed fetch either ends with an error or falls
 * back to the helper's cached load. Show and click events go straight to the listener, close does
 * nothing, and mLimit keeps the no-ad report to one per load.
 */
package com.lb.lbsdk.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lb.lbsdk.ad.i.LbSDKInitListener;
import com.lb.lbsdk.ad.i.LbTextLinkListener;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppIdHelper;
import unnamed.AppContextHolder;
import unnamed.AdErrorCode;
import unnamed.PageLoader;
import unnamed.PageCallback;
import unnamed.AdController;
import unnamed.LoadCallback;
import unnamed.ConfigUtils;
import unnamed.AdViewController;
import unnamed.LbAdHelper;
import unnamed.PrefsManager;

public class LbTextLinkAd extends AdController implements PageCallback, LoadCallback {

    private LbAdHelper mLbAdHelper;
    private PageLoader mCommuHelper;

    private ViewGroup mContainer;
    private LbTextLinkListener mLbTextLinkListener;

    private AdViewController mIAd;

    /**
     * Set after the first no-ad report; unlike in the splash ad, it does not block show or click
     * events.
     */
    private AtomicBoolean mLimit = new AtomicBoolean(false);

    private AppIdHelper mIAppIdHelper;
    private boolean mOpenEveryInit;

    public LbTextLinkAd(final Activity tAdActivity, final ViewGroup tContainer, final
    String tSelfAdId, final LbTextLinkListener tLbTextLinkListener) {
        mAdActivity = tAdActivity;
        mContainer = tContainer;
        mSelfAdId = tSelfAdId;
        mAdType = 10;
        mLbTextLinkListener = tLbTextLinkListener;
        mAutoShow = true;
        mExcluded = true;

        mCommuHelper = new PageLoader(mAdActivity, mSelfAdId, mAdType, this);

        mLbAdHelper = new LbAdHelper(mAdActivity, mSelfAdId, mAdType, mContainer,
                mLbTextLinkListener, this, mAutoShow, mExcluded);

        // Connectivity is read once at construction.
        mInternet = AppContextHolder.getInstance(mAdActivity).isReady();

        mIAppIdHelper = new AppIdHelper(tAdActivity);
    }

    public synchronized void load() {
        if (!haveInternet(mLbTextLinkListener)) {
            return;
        }
        final int tErrorCode = mLbAdHelper.getVersionCode();
        // -1 means no error; any other value is reported and the load stops.
        if (-1 != tErrorCode) {
            setNoAdLisEvent(tErrorCode);
            return;
        }

        final PrefsManager tPreferencesHelper = PrefsManager.getInstance(mAdActivity);
        mOpenEveryInit = ConfigUtils.isNotDisabled(tPreferencesHelper, mSelfAdId);
        // When config turns this off, loading goes ahead without initialising the SDK; otherwise
        // it waits for onInitSuccess.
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

        if (!haveInternet(mLbTextLinkListener)) {
            return;
        }

        // checkState must return 90000100 for the fetch to go ahead; any other value is reported
        // as the error code.
        int tState = checkState();
        if (90000100 != tState) {
            setNoAdLisEvent(tState);
            return;
        }

        // Cleared so this load can report its own error.
        mLimit.set(false);

        mCommuHelper.fetchPage();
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
        if (!haveInternet(mLbTextLinkListener)) {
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
    public void onAdShow() {
        onAdShow(mLbTextLinkListener);
    }

    @Override
    public void onAdClick() {
        onAdClick(mLbTextLinkListener);
    }

    @Override
    public void onNoAd(int errorCode, String errorMsg) {
        // There is no timer to cancel here, so the error goes straight to the once-only report.
        setNoAdLisEvent(errorCode);
    }

    @Override
    public void onAdClose() {

    }

    private synchronized void setNoAdLisEvent(int errorCode) {
        // Only mLimit guards the report, so an error that comes after a show still reaches the
        // listener if none was sent before.
        if (!mLimit.get()) {
            onNoAd(mLbTextLinkListener, errorCode);
            mLimit.set(true);
        }
    }

    /**
     * Not synchronized and has no handler to clear; it marks the parsed ad unloaded and cancels
     * the fetch, and any throwable is only printed.
     */
    public void release() {
        try {

            if (mIAd != null) {
                mIAd.markUnloaded();
            }

            if (mCommuHelper != null) {
                mCommuHelper.cancel();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
