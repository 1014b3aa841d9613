/*
 * Requests an ad for one ad id and delivers the resulting ad string to an LbHuDAdListener. The
 * constructor builds a HuDongAdLoader and a PageLoader with this object as the page callback, and
 * reads network readiness once. requestHuDAd checks the id, the network and a rotation check, then
 * starts the page fetch. onSuccess passes the page through the loader, while onFailed falls back
 * to the loader's loadAd unless the code is in the no-retry list. Both paths forward only
 * non-empty strings starting with Delimiters.PREFIX, and no-ad reports go through a flag that
 * allows one per request.
 */
package com.lb.lbsdk.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.lb.lbsdk.ad.i.LbHuDAdListener;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdErrorCode;
import unnamed.AppContextHolder;
import unnamed.Delimiters;
import unnamed.HuDongAdLoader;
import unnamed.LoadCallback;
import unnamed.PageLoader;
import unnamed.RotationUtils;

public class LbHuDongAd implements LoadCallback{

    /**
     * Set once a no-ad event has been sent; requestHuDAd clears it just before each fetch so that
     * fetch's callbacks can report at most one no-ad code.
     */
    private AtomicBoolean mLimit = new AtomicBoolean(false);
    private Activity mAdActivity;
    private String mSelfAdId;
    private HuDongAdLoader mLbAdHelperHuD;
    private LbHuDAdListener mLbHuDAdListener;
    private PageLoader mCommuHelper;
    // Network availability, checked once at construction
    private boolean mInternet;

    public LbHuDongAd(Activity mAdActivity, String mSelfAdId, LbHuDAdListener mLbHuDAdListener) {
        this.mAdActivity = mAdActivity;
        this.mSelfAdId = mSelfAdId;
        this.mLbHuDAdListener = mLbHuDAdListener;

        this.mLbAdHelperHuD = new HuDongAdLoader(mAdActivity, mSelfAdId, mLbHuDAdListener);
        // 15 takes the ad-type slot of the page loader, and passing this routes the page result
        // back to onSuccess or onFailed below.
        mCommuHelper = new PageLoader(mAdActivity,
                mSelfAdId,
                15, this);
        this.mInternet = AppContextHolder.getInstance(mAdActivity).isReady();
    }

    public void requestHuDAd() {
        if (TextUtils.isEmpty(mSelfAdId)) {
            setNoAdLisEvent(1000009);
            return;
        }
        if (!mInternet){
            if (mLbHuDAdListener != null) {
                mLbHuDAdListener.onNoNetwork();
            }
            return;
        }

        // A value of -1 means the check passed; any other value is reported to the listener as the
        // no-ad code.
        int errorCode = RotationUtils.getDisplayRotation(mAdActivity);
        if (errorCode != -1) {
            setNoAdLisEvent(errorCode);
            return;
        }

        // Clearing the flag right before the fetch re-arms the single no-ad report for this
        // request's callbacks.
        mLimit.set(false);
        mCommuHelper.fetchPage();
    }

    @Override
    public void onSuccess(String response) {
        if (!mInternet){
            if (mLbHuDAdListener != null) {
                mLbHuDAdListener.onNoNetwork();
            }
            return;
        }

        // Ad strings that are empty or lack Delimiters.PREFIX are dropped with no listener call at
        // all.
        String ad = mLbAdHelperHuD.handleResponse(response);
        if (!TextUtils.isEmpty(ad) && ad.startsWith(Delimiters.PREFIX)) {
            if (mLbHuDAdListener != null) {
                mLbHuDAdListener.onSuccess(ad);
            }
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (!mInternet){
            if (mLbHuDAdListener != null) {
                mLbHuDAdListener.onNoNetwork();
            }
            return;
        }

        // Codes in NO_RETRY_CODES end the request with a no-ad report; any other failure falls
        // back to the loader's loadAd.
        if (contains(code, AdErrorCode.NO_RETRY_CODES)) {
            setNoAdLisEvent(code);
            return;
        }

        String ad = mLbAdHelperHuD.loadAd();
        if (!TextUtils.isEmpty(ad) && ad.startsWith(Delimiters.PREFIX)) {
            if (mLbHuDAdListener != null) {
                mLbHuDAdListener.onSuccess(ad);
            }
        }
    }

    /**
     * Only the page fetch is cancelled; an exception from cancel is printed and swallowed.
     */
    public void release() {
        if (mCommuHelper == null) {
            return;
        }
        try {
            mCommuHelper.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reports no-ad at most once per request
    private synchronized void setNoAdLisEvent(int code){
        if (!mLimit.get()){
            if(mLbHuDAdListener != null){
                mLbHuDAdListener.onNoAd(code);
            }
            mLimit.set(true);
        }
    }

    /**
     * Linear scan, for example code 5 in {3, 5} gives true; an empty array always gives false.
     */
    public boolean contains(int code, int[] target) {
        for (int item : target) {
            if (item == code)
                return true;
        }
        return false;
    }

}
