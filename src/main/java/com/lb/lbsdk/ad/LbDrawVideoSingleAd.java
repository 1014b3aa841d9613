/*
 * Loads a single Draw video ad into a caller's ViewGroup and shows it only when the caller asks.
 * load() and loadDetail() run the same checks and optional LBSDK init as LbDrawVideoAd, then
 * PageLoader answers through onSuccess or onFailed. mIAd is filled either by parseAdResponse or by
 * onAdReady, and show() enables and prepares whatever mIAd holds. init() replaces mLimit and
 * mIsReady together at the start of each request, which limits no-ad reports and ready
 * notifications to one per request.
 */
package com.lb.lbsdk.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lb.lbsdk.ad.i.LbDrawVideoSinAdListener;
import com.lb.lbsdk.ad.i.LbSDKInitListener;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppIdHelper;
import unnamed.AppContextHolder;
import unnamed.AdErrorCode;
import unnamed.DrawVideoAdController;
import unnamed.PageLoader;
import unnamed.AdController;
import unnamed.LoadCallback;
import unnamed.VideoAdListener;
import unnamed.ConfigUtils;
import unnamed.AdViewController;
import unnamed.LbAdHelper;
import unnamed.StringCryptoUtil;
import unnamed.PrefsManager;

/**
 * 单个 Draw 视频广告实现类
 */
public class LbDrawVideoSingleAd extends AdController implements LoadCallback, VideoAdListener {
    /**
     * Replaced rather than reset by init(); setNoAdLisEvent reads whichever instance is current,
     * so each new request starts with reporting allowed.
     */
    private AtomicBoolean mLimit = new AtomicBoolean(false);//防止重复通知无广告
    private AdViewController mIAd;          //展现的广告
    private ViewGroup mContainer;           //用于装载广告布局的容器
    private PageLoader mCommuHelper; //负责和服务端通信
    private boolean mOpenEveryInit;                 //是否每次都走SDK的初始化逻辑

    private LbDrawVideoSinAdListener mLbDrawVideoSinAdListener;             //广告外界观察者
    private LbAdHelper mLbAdHelper;      //服务端过来的广告处理帮手类
    private AppIdHelper mIAppIdHelper;     //负责获取APP_ID的帮手类
    /**
     * Set once the first non-null ad arrives in onAdReady; later calls in the same request are
     * ignored until init() replaces it.
     */
    private AtomicBoolean mIsReady = new AtomicBoolean(false);// 标识广告请求完毕

    public LbDrawVideoSingleAd(Activity mAdActivity, ViewGroup container, String mSelfAdId, LbDrawVideoSinAdListener listener) {
        this.mAdActivity = mAdActivity;
        this.mContainer = container;
        this.mSelfAdId = mSelfAdId;
        this.mAdType = 7;
        this.mLbDrawVideoSinAdListener = listener;
        this.mAutoShow = false;
        // Type 7 with excluded true; the container is passed to LbAdHelper, whereas LbDrawVideoAd
        // passes null.
        this.mExcluded = true;

        //负责和服务端通信的帮手类
        this.mCommuHelper = new PageLoader(mAdActivity, mSelfAdId, this.mAdType, this);
        //服务端过来的广告处理帮手类
        this.mLbAdHelper = new LbAdHelper(mAdActivity, mSelfAdId, this.mAdType, mContainer, listener, this, this.mAutoShow, this.mExcluded);

        //获取网络连接状态
        AppContextHolder infoHelper = AppContextHolder.getInstance(mAdActivity);
        this.mInternet = infoHelper.isReady();

        //获取APP_ID的帮手类
        this.mIAppIdHelper = new AppIdHelper(mAdActivity);
    }

    private void init() {
        // Called only from loadDetail after every check passes, so failures found earlier in
        // load() still see the previous request's flags.
        mLimit = new AtomicBoolean(false);
        mIsReady = new AtomicBoolean(false);
    }

    /**
     * 加载广告
     */
    public synchronized void load() {
        //1 网络状态判断
        if (!haveInternet(mLbDrawVideoSinAdListener)) {
            return;
        }
        //2 检查广告状态, -1 表示可以继续
        int code = mLbAdHelper.getVersionCode();
        // Any value other than -1 becomes the reported code and stops the load.
        if (code != -1) {
            setNoAdLisEvent(code);
            return;
        }

        //3 是否需要SDK的初始化
        this.mOpenEveryInit = ConfigUtils.isNotDisabled(PrefsManager.getInstance(mAdActivity), mSelfAdId);
        if (this.mOpenEveryInit) {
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
        if (!haveInternet(mLbDrawVideoSinAdListener)) {
            return;
        }
        //C 检测广告状态
        int code = checkState();
        // Only 90000100 lets the request continue.
        if (90000100 != code) {
            setNoAdLisEvent(code);
            return;
        }
        //复位
        init();
        //开始进行网络请求,回调接口 onSuccess(String Json)
        this.mCommuHelper.fetchPage();
    }

    /**
     * 显示广告
     */
    public void show() {
        // Calling show() before any ad has been set reports 5000010, at most once per request;
        // otherwise the ad is enabled before prepare().
        if (mIAd == null) {
            setNoAdLisEvent(5000010);
            return;
        }
        mIAd.setEnabled(true);
        mIAd.prepare();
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
        mIAd = this.mLbAdHelper.parseAdResponse(json);
        // Runs with the preferences and ad id after parsing, whether or not mIAd came back null; a
        // null parse leaves show() to report 5000010 later.
        StringCryptoUtil.findIndex(PrefsManager.getInstance(mAdActivity), mSelfAdId);
    }

    /**
     * 请求广告失败 的回调
     *
     * @param errorCode 服务端相应的错误编码
     * @param error     错误信息提示语
     */
    @Override
    public void onFailed(int errorCode, String error) {
        if (!haveInternet(mLbDrawVideoSinAdListener)) {
            return;
        }
        // A stop code ends the request; any other error is handed to LbAdHelper.loadCached().
        if (contains(errorCode, AdErrorCode.STOP_CODES)) {
            setNoAdLisEvent(errorCode);
            return;
        }
        this.mLbAdHelper.loadCached();
    }

    /**
     * 广告请求完毕
     */
    @Override
    public void onAdReady(DrawVideoAdController ad) {
        // A null ad leaves mIsReady false, so a later non-null ad in the same request can still be
        // accepted and announced.
        if (!mIsReady.get()) {
            mIAd = ad;
            if (mIAd != null) {
                if (mLbDrawVideoSinAdListener != null) {
                    mLbDrawVideoSinAdListener.onAdReady();
                }
                mIsReady.set(true);
            }
        }
    }

    /**
     * 通知调用者--广告展示
     */
    @Override
    public void onAdShow() {
        // 调用基类AdController中的onAdShow(listener)
        onAdShow(mLbDrawVideoSinAdListener);
    }

    /**
     * 通知调用者--广告点击
     */
    @Override
    public void onAdClick() {
        // 调用基类AdController中的onAdClick(listener)
        onAdClick(mLbDrawVideoSinAdListener);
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
        // 调用基类AdController中的onNoAd(listener, errorCode)
        onNoAd(mLbDrawVideoSinAdListener, errorCode);
    }

    /**
     * Each video callback forwards only when a listener was supplied.
     */
    @Override
    public void onVideoPlay() {
        if (mLbDrawVideoSinAdListener != null) {
            mLbDrawVideoSinAdListener.onVideoPlay();
        }
    }

    @Override
    public void onVideoPause() {
        if (mLbDrawVideoSinAdListener != null) {
            mLbDrawVideoSinAdListener.onVideoPause();
        }
    }

    @Override
    public void onVideoComplete() {
        if (mLbDrawVideoSinAdListener != null) {
            mLbDrawVideoSinAdListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError() {
        if (mLbDrawVideoSinAdListener != null) {
            mLbDrawVideoSinAdListener.onVideoError();
        }
    }

    /* 释放广告资源 */
    public void release() {
        // Exceptions from markUnloaded or cancel are printed and not rethrown.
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
     * The check and the set run under the object lock, so two failing callbacks give one report,
     * e.g. 100003 followed by a stop code reports only 100003.
     */
    private synchronized void setNoAdLisEvent(int errorCode) {
        if (!mLimit.get()) {
            //通知调用者广告加载失败
            onNoAd(mLbDrawVideoSinAdListener, errorCode);
            //只通知一次
            mLimit.set(true);
        }
    }

}
