/*
 * Loads a Draw video feed ad for an Activity and relays its events to an LbDrawVideoAdListener.
 * load() checks the network and a helper status code, optionally initialises LBSDK with an app id,
 * and then loadDetail() checks the ad id and base state before asking PageLoader for the server
 * page. PageLoader answers through onSuccess or onFailed: a parsed AdViewController is driven
 * straight away, while a failure either ends the request or is handed to LbAdHelper. The ad and
 * video callbacks forward to the listener, and failures reported through setNoAdLisEvent reach the
 * caller at most once per request.
 */
package com.lb.lbsdk.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lb.lbsdk.ad.i.LbDrawVideoAdListener;
import com.lb.lbsdk.ad.i.LbSDKInitListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppIdHelper;
import unnamed.AppContextHolder;
import unnamed.AdErrorCode;
import unnamed.PageLoader;
import unnamed.AdController;
import unnamed.LoadCallback;
import unnamed.VideoAdListener2;
import unnamed.ConfigUtils;
import unnamed.IntResultCallback;
import unnamed.AdViewController;
import unnamed.LbAdHelper;
import unnamed.PrefsManager;

/**
 * Draw 视频信息流广告实现类
 */
public class LbDrawVideoAd extends AdController implements LoadCallback, VideoAdListener2 {
    /**
     * Stays true after the first no-ad report until loadDetail clears it, so a failure found in
     * load() before loadDetail runs is dropped if an earlier request already reported.
     */
    private AtomicBoolean mLimit = new AtomicBoolean(false);    //防止重复通知无广告
    private AdViewController mIAd;          //展现的广告
    private PageLoader mCommuHelper; //负责和服务端通信
    private boolean mOpenEveryInit;                 //是否每次都走SDK的初始化逻辑

    private LbDrawVideoAdListener mLbDrawVideoAdListener;             //广告外界观察者
    private LbAdHelper mLbAdHelper;      //服务端过来的广告处理帮手类
    private AppIdHelper mIAppIdHelper;     //负责获取APP_ID的帮手类
    /**
     * Passed unchanged to the parsed ad's onStatus when that ad implements IntResultCallback;
     * adNums does no range check, so 0 or a negative value goes through as given.
     */
    private int mAdNum = 1;  // 信息流广告数量

    /**
     * @param mAdActivity        用于显示广告的Activity
     * @param mSelfAdId          广告ID
     * @param listener           广告监听器
     */
    public LbDrawVideoAd(Activity mAdActivity, String mSelfAdId, LbDrawVideoAdListener listener) {
        this.mAdActivity = mAdActivity;
        this.mSelfAdId = mSelfAdId;
        // Type 8, autoShow false and excluded false are fixed here and handed to LbAdHelper;
        // mExcluded is later passed to showWithAnimation.
        this.mAdType = 8;
        this.mLbDrawVideoAdListener = listener;
        this.mAutoShow = false;
        this.mExcluded = false;

        //负责和服务端通信的帮手类
        this.mCommuHelper = new PageLoader(mAdActivity, mSelfAdId, this.mAdType, this);
        //服务端过来的广告处理帮手类
        this.mLbAdHelper = new LbAdHelper(mAdActivity, mSelfAdId, this.mAdType, null, listener, this, this.mAutoShow, this.mExcluded);

        //获取网络连接状态
        AppContextHolder infoHelper = AppContextHolder.getInstance(mAdActivity);
        // Network state is read once, at construction, into mInternet.
        this.mInternet = infoHelper.isReady();

        //获取APP_ID的帮手类
        this.mIAppIdHelper = new AppIdHelper(mAdActivity);
    }
    /**
     * 控制广告加载的条数
     * 例如：list 中的数量等于num
     *
     * @param num 条数
     */
    public void adNums(int num) {
        this.mAdNum = num;
    }

    /**
     * 加载广告
     */
    public synchronized void load() {
        //1 网络状态判断
        if (!haveInternet(mLbDrawVideoAdListener)) {
            return;
        }

        //2 检查广告状态, -1 表示可以继续
        int code = mLbAdHelper.getVersionCode();
        // Any value other than -1 is reported as the error code itself, e.g. 5 leads to
        // setNoAdLisEvent(5) and no request is made.
        if (code != -1) {
            setNoAdLisEvent(code);
            return;
        }

        //3 是否需要SDK的初始化
        this.mOpenEveryInit = ConfigUtils.isNotDisabled(PrefsManager.getInstance(mAdActivity), mSelfAdId);
        if (mOpenEveryInit) {
            //3.1 获取APP_ID
            String appId = mIAppIdHelper.getAppId();
            if (TextUtils.isEmpty(appId)) {
                setNoAdLisEvent(100000900);
                return;
            }
            //3.2 初始化SDK
            LBSDK.init(mAdActivity.getApplicationContext(), appId, new LbSDKInitListener() {
                @Override
                public void onInitSuccess() {
                    loadDetail();   // 开始加载详细广告信息
                }

                @Override
                public void onInitFail(int errorCode) { // 初始化失败
                    setNoAdLisEvent(errorCode);
                }
            });
        } else {    //4 不需要SDK的初始化
            loadDetail();
        }
    }

    /**
     * 向服务端请求广告详细数据
     */
    private void loadDetail() {
        //A 广告ID 是否存在
        if (TextUtils.isEmpty(mSelfAdId)) {
            setNoAdLisEvent(1000009);
            return;
        }
        //B 网络状态检测
        if (!haveInternet(mLbDrawVideoAdListener)) {
            return;
        }
        //C 检测广告状态
        int code = checkState();
        // checkState must return exactly 90000100 for the request to go ahead; any other value
        // becomes the no-ad code.
        if (90000100 != code) {
            setNoAdLisEvent(code);
            return;
        }
        //复位
        this.mLimit.set(false);
        //开始进行网络请求,回调接口 onSuccess(String Json)
        this.mCommuHelper.fetchPage();
    }

    /**
     * 请求广告成功 的回调
     *
     * @param json 服务端返回的响应数据
     */
    @Override
    public void onSuccess(String json) {
        if (TextUtils.isEmpty(json)) {
            setNoAdLisEvent(100003);
            return;
        }
        //解析服务端返回的json,返回 广告实体对象
        this.mIAd = this.mLbAdHelper.parseRemote(json);
        // A null parse result ends here without any no-ad report.
        if (this.mIAd == null) {
            return;
        }
        // The ad is shown with the excluded flag, then given the requested count, then dismissed;
        // only ads that implement IntResultCallback receive the count.
        this.mIAd.showWithAnimation(this.mExcluded);
        if (mIAd instanceof IntResultCallback) {
            ((IntResultCallback) mIAd).onStatus(mAdNum);
        }
        this.mIAd.dismiss();
    }

    /**
     * 请求广告失败 的回调
     *
     * @param errorCode 服务端相应的错误编码
     * @param msg       错误信息提示语
     */
    @Override
    public void onFailed(int errorCode, String msg) {
        if (!haveInternet(mLbDrawVideoAdListener)) {
            return;
        }
        // A stop code ends the request with that code; any other server error goes to
        // LbAdHelper.loadRemote() instead of reaching the listener.
        if (contains(errorCode, AdErrorCode.STOP_CODES)) {
            setNoAdLisEvent(errorCode);
            return;
        }
        this.mLbAdHelper.loadRemote();
    }

    /**
     * 通知调用者--广告加载成功
     *
     * @param list 展示广告的view
     */
    @Override
    public void onAdSuccess(List<View> list) {
        // Does nothing when no listener was supplied.
        if (mLbDrawVideoAdListener != null)
            mLbDrawVideoAdListener.onAdSuccess(list);
    }

    /**
     * 通知调用者--广告展示
     */
    @Override
    public void onAdShow() {
        // 调用基类AdController中的onAdShow(listener)
        onAdShow(mLbDrawVideoAdListener);
    }

    /**
     * 通知调用者--广告点击
     */
    @Override
    public void onAdClick() {
        // 调用基类AdController中的onAdClick(listener)
        onAdClick(mLbDrawVideoAdListener);
    }

    /**
     * 通知调用者--广告关闭
     */
    @Override
    public void onAdClose() {
    }

    /**
     * 通知调用者-- 无广告
     */
    @Override
    public void onNoAd(int errorCode, String errorMsg) {
        // Routed through the once-only guard, so a helper report that follows an earlier failure
        // is dropped.
        setNoAdLisEvent(errorCode);
    }

    @Override
    public void onVideoPlay() {
        if (mLbDrawVideoAdListener != null) {
            mLbDrawVideoAdListener.onVideoPlay();
        }
    }

    @Override
    public void onVideoPause() {
        if (mLbDrawVideoAdListener != null) {
            mLbDrawVideoAdListener.onVideoPause();
        }
    }

    @Override
    public void onVideoComplete() {
        if (mLbDrawVideoAdListener != null) {
            mLbDrawVideoAdListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError() {
        if (mLbDrawVideoAdListener != null) {
            mLbDrawVideoAdListener.onVideoError();
        }
    }

    /* 释放广告资源 */
    public void release() {
        // Any Throwable from unloading or cancelling is printed and swallowed, so release never
        // throws.
        try {
            if (mIAd != null) {
                mIAd.markUnloaded();
            }
            if (mCommuHelper != null) {
                this.mCommuHelper.cancel();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The check and the set run under the object lock, e.g. onFailed with a stop code after
     * onSuccess already reported 100003 finds mLimit true and sends nothing.
     */
    private synchronized void setNoAdLisEvent(int errorCode) {
        if (!mLimit.get()) {
            //通知调用者广告加载失败
            onNoAd(mLbDrawVideoAdListener, errorCode);
            //只通知一次
            mLimit.set(true);
        }
    }

}
