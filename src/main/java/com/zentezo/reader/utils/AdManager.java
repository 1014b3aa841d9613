/*
 * Chooses and shows splash ("open") ads and a floating mini-program button from several ad SDKs,
 * driven by a JSON config. showAD loads that config on first use, from SharedPreferences (Base64)
 * or from strDefCfg, and passes it to init. init builds one AdSeat per enabled ad id that matches
 * the package's channel and files it under openManager or oriwxfloatManager. AdSeatMagager.showAd
 * draws up to four seats in weight-random order and shows the first one. SDK seats report through
 * their manager's listenerInternal, whose onFail moves on to the next seat until the list or the
 * deadline runs out; finishing or giving up calls the caller's AdListener.onExit.
 */
package com.zentezo.reader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.beizi.fusion.BeiZis;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.lb.lbsdk.ad.LBSDK;
import com.lb.lbsdk.ad.LbSplashAd;
import com.lb.lbsdk.ad.i.LbSDKInitListener;
import com.lb.lbsdk.ad.i.LbSplashAdListener;
import com.zentezo.basemvplib.AppActivityManager;
import com.zentezo.reader.MApplication;
import com.zentezo.reader.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;

/**
 * Singleton that owns the two seat managers and the one-shot isinit flag; every entry point works
 * on the instance returned by getInstance.
 */
public class AdManager {
/**
 * Gates toastShort; while false, the diagnostic messages from ad callbacks are neither logged nor
 * shown.
 */
public static boolean ISTOAST = false;
/**
 * When true, getIgnorAdCntByChannel returns 0 for every channel.
 */
public static boolean NOTIGNORE = false;
/**
 * Passed as the debug switch to several SDK configs; in init it also replaces whatever config was
 * supplied with strDefCfg.
 */
public static boolean ISDEBUG = false;
	/**
	 * Logs the tip and shows it as a short toast on the current activity, but only while ISTOAST
	 * is set.
	 */
	public static void toastShort(String tip)
	{
		if (ISTOAST) {
			Log.e("Shuyue", tip);
			Toast.makeText(AppActivityManager.getAppManager().currentActivity(),tip,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Private so that the holder below is the only place an instance is created.
	 */
	private AdManager()
	{

	}
	/**
	 * The JVM initialises this holder on the first call to getInstance, so the single instance is
	 * created lazily and only once.
	 */
	private static class AdManagerInstance
	{
		private final static AdManager instance = new AdManager();
	}
	public static AdManager getInstance() {
		return AdManagerInstance.instance;
	}

	/**
	 * Set at the end of a completed init; once true, init returns at once and showAD skips loading
	 * the config, so later config values are ignored for the life of the instance.
	 */
	boolean isinit = false;
	/**
	 * Splash seat backed by LBSDK: skip or next counts as success, and no-ad or no-network counts
	 * as failure, which hands over to the next drawn seat.
	 */
	public static class ZXADOpenAdSeat extends AdSeat
	{
		@Override
		public void showAd(Activity activity, View view) {
			// Built before the init check so that both the first-time path and the
			// already-initialised path load with the same listener.
			LbSplashAdListener llistener = new LbSplashAdListener()
			{
				@Override
				public void onAdSkip() {
					AdManager.toastShort("AdSkip");
					adseatmgr.listenerInternal.onSuccess();
				}

				@Override
				public void onNext() {
					AdManager.toastShort("onNext");
					adseatmgr.listenerInternal.onSuccess();
				}

				@Override
				public void onAdShow() {
					AdManager.toastShort("onAdShow");
					MobclickAgent.onEvent(activity, adPlform.strName + "_DisplayedAd");
				}

				@Override
				public void onAdClick() {
					AdManager.toastShort("onAdClick");
					MobclickAgent.onEvent(activity, adPlform.strName + "_ClickedAd");
				}

				@Override
				public void onNoAd(int errorCode) {
					AdManager.toastShort("onNoAd");
					adseatmgr.listenerInternal.onFail();
				}

				@Override
				public void onNoNetwork() {
					AdManager.toastShort("onNoNetwork");
					adseatmgr.listenerInternal.onFail();
				}
			};
			// Init is asynchronous, so the load starts only inside onInitSuccess. On init failure
			// the flag stays false, so the next show retries init, and onFail passes control to
			// the next seat.
			if (!adPlform.isinit)
			{
				Log.e("ShuyueReader", "onInit SDK初始化");
				LBSDK.init(activity.getApplicationContext(), adPlform.appid, new LbSDKInitListener() {
					@Override
					public void onInitSuccess() {
						Log.e("ShuyueReader", "onInitSuccess SDK初始化成功");
						adPlform.isinit = true;
						MobclickAgent.onEvent(activity, adPlform.strName + "_GetAd");
						new LbSplashAd(activity, (ViewGroup)view, adid, llistener).load();
					}

					@Override
					public void onInitFail(int errorCode) {
						Log.e("ShuyueReader", "onInitFail SDK初始化失败，错误: "+errorCode);
						adPlform.isinit = false;
						adseatmgr.listenerInternal.onFail();
					}
				});
			}
			else {
				MobclickAgent.onEvent(activity, adPlform.strName + "_GetAd");
				new LbSplashAd(activity, (ViewGroup)view, adid, llistener).load();
			}
		}
	}


/**
 * Floating button seat. It makes the given view visible and, on click, sends a WXLaunchMiniProgram
 * request that uses adid as the app id and the seat's username and path. It makes no
 * listenerInternal call, so the caller's AdListener gets no callback from this seat.
 */
public static class OriWxFloatAdSeat extends AdSeat{

		@Override
		public void showAd(Activity activity, View view) {
			// There is no SDK to start here; the flag is set only so that the display branch below
			// runs.
			if (!adPlform.isinit) {
				adPlform.isinit = true;
			}

			if (adPlform.isinit) {
				//DISPLAY THE AD
				view.setVisibility(View.VISIBLE);
				// Only the value "ic_redpaper" swaps the image; any other non-empty iconurl keeps
				// whatever image the view already has. The view must be an ImageView for that
				// branch.
				if (!TextUtils.isEmpty(iconurl)) {
					if (iconurl.equals("ic_redpaper"))
						((ImageView)view).setImageResource(R.mipmap.red_packe);
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, adid);
						WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
						req.userName = username; // 填小程序原始id
						req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
						req.miniprogramType = 0;// 正式版
						wxAPI.sendReq(req);
					}
				});
			}
		}
	}

	/**
	 * Splash seat backed by KsAdSDK. Init is synchronous, so the flag is set right away and
	 * loading follows in the same call.
	 */
	public static class KsOpenAdSeat extends AdSeat {

		@Override
		public void showAd(Activity activity, View view) {
			if (!adPlform.isinit) {
				KsAdSDK.init(activity.getApplicationContext(), new SdkConfig.Builder()
						.appId(adPlform.appid)
						.showNotification(true)
						.debug(ISDEBUG)
						.build());
				adPlform.isinit = true;
			}
			if (adPlform.isinit) {
				MobclickAgent.onEvent(activity, adPlform.strName + "_GetAd");
				// adid must be numeric. A NumberFormatException escapes showAd and is caught by
				// the manager: for the first seat its outer catch calls onExit, and for a later
				// seat the catch in onFail does, so the chain ends rather than moving on.
				long adPosid = Long.parseLong(adid);
				KsScene scene = new KsScene.Builder(adPosid).build();
				scene.needShowMiniWindow(false);
				if(KsAdSDK.getLoadManager() !=null) {
					KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
						@Override
						public void onError(int i, String s) {
							toastShort(adPlform.strName + " ,load err code = " + i + ", msg = " + s);
							adseatmgr.listenerInternal.onFail();
						}

						@Override
						public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
							toastShort(adPlform.strName + " ,Get Ad succ");
							MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdSucc");

							// Start of showing maps to onShow, end or skip maps to onSuccess, and
							// a show error maps to onFail; the download-dialog callbacks are
							// ignored.
							KsSplashScreenAd.SplashScreenAdInteractionListener interactionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
								@Override
								public void onAdClicked() {
									MobclickAgent.onEvent(activity, adPlform.strName + "_ClickedAd");
								}

								@Override
								public void onAdShowError(int i, String s) {
									toastShort(adPlform.strName + " show err, code = " + i + ", msg = " + s);
									adseatmgr.listenerInternal.onFail();
								}

								@Override
								public void onAdShowStart() {
									adseatmgr.listenerInternal.onShow();
								}

								@Override
								public void onAdShowEnd() {
									adseatmgr.listenerInternal.onSuccess();
									MobclickAgent.onEvent(activity, adPlform.strName + "_DisplayedAd");
								}

								@Override
								public void onSkippedAd() {
									adseatmgr.listenerInternal.onSuccess();
								}

								@Override
								public void onDownloadTipsDialogShow() {

								}

								@Override
								public void onDownloadTipsDialogCancel() {

								}

								@Override
								public void onDownloadTipsDialogDismiss() {

								}
							};
							// The SDK hands back a view that this code places into the container
							// at full size, so the passed view must be a ViewGroup.
							View splashView = ksSplashScreenAd.getView(activity, interactionListener);
							ViewGroup vg = (ViewGroup)view;
							splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							vg.addView(splashView);
						}

						@Override
						public void onRequestResult(int i) {
							toastShort(adPlform.strName + " ,onRequestResult num = " + i);
						}
					});
				}
			} else {
				adseatmgr.listenerInternal.onFail();
			}
		}
	}

	/**
	 * Splash seat backed by the Baidu SplashAd API. The first call builds and initialises
	 * BDAdConfig and sets the permission switches once per platform object.
	 */
	public static class BaiduOpenAdSeat extends AdSeat {
		@Override
		public void showAd(Activity activity, View view) {
			if (!adPlform.isinit) {
				BDAdConfig bdAdConfig = new BDAdConfig.Builder()
						.setAppsid(adPlform.appid)// 请至百度mssp平台申请此参数
						.setDialogParams(new BDDialogParams.Builder()
								.setDlDialogType(0)
								.setDlDialogAnimStyle(0)
								.build())
						.build(activity.getApplicationContext());

				bdAdConfig.init();

				MobadsPermissionSettings.setPermissionReadDeviceID(true);
				MobadsPermissionSettings.setPermissionLocation(true);
				MobadsPermissionSettings.setPermissionStorage(true);
				MobadsPermissionSettings.setPermissionAppList(true);
				adPlform.isinit = true;
			}
			if (adPlform.isinit) {
				MobclickAgent.onEvent(activity, adPlform.strName + "_GetAd");
				// onAdPresent reports onShow, onAdFailed reports onFail, and dismissal or closing
				// the landing page reports onSuccess; the cache callbacks do nothing.
				SplashInteractionListener listener = new SplashInteractionListener() {
					@Override
					public void onADLoaded() {
						MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdSucc");
					}

					@Override
					public void onAdPresent() {
						adseatmgr.listenerInternal.onShow();
						MobclickAgent.onEvent(activity, adPlform.strName + "_DisplayedAd");
					}

					@Override
					public void onAdFailed(String reason) {
						adseatmgr.listenerInternal.onFail();
					}

					@Override
					public void onAdDismissed() {
						adseatmgr.listenerInternal.onSuccess();
					}

					@Override
					public void onAdClick() {
						MobclickAgent.onEvent(activity, adPlform.strName + "_ClickedAd");
					}

					@Override
					public void onAdCacheSuccess() {
					}

					@Override
					public void onAdCacheFailed() {
					}

					@Override
					public void onLpClosed() {
						adseatmgr.listenerInternal.onSuccess();
					}
				};
				RequestParameters.Builder requestParameters = new RequestParameters.Builder();

				// The request carries its own "timeout" extra of 3000 as a string; the seat's
				// configured timeout is not used here.
				RequestParameters requestParameters1 = requestParameters.addExtra("timeout", "3000").addExtra("displayDownloadInfo", "true").addExtra("use_dialog_frame", "true").build();
				SplashAd splashAd = new SplashAd(activity, adid,
						requestParameters1,
						listener);

				// 发起广告请求
				splashAd.loadAndShow((ViewGroup) view);
			} else {
				adseatmgr.listenerInternal.onFail();
			}
		}
	}

/**
 * Splash seat backed by TTAdSdk. Because init reports back through a callback, the method polls
 * the platform flag before loading.
 */
public static class PangelOpenAdSeat extends AdSeat
{
	@Override
	public void showAd(final Activity activity, View view)
	{
		try
		{
			if (!this.adPlform.isinit)
			{
				final TTAdConfig config = new TTAdConfig.Builder().appId(this.adPlform.appid)
						.useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
						.titleBarTheme(1)
						.allowShowNotify(true) //是否允许sdk展示通知栏提示
						.directDownloadNetworkType(4) //允许直接下载的网络状态集合
						.supportMultiProcess(false)//是否支持多进程
						.asyncInit(false) //是否异步初始化穿山甲
						.debug(ISDEBUG)//测试阶段打开，可以通过日志排查问题，上线时去除该调用
						.build();
				// success sets the shared flag that the wait loop below polls; fail leaves it
				// false, so the loop runs to its limit and the seat then reports onFail.
				TTAdSdk.init(MApplication.getInstance(), config, new TTAdSdk.InitCallback()
				{
					@Override
					public void success()
					{
						adPlform.isinit = true;
					}

					@Override
					public void fail(int code, String msg)
					{
						adPlform.isinit = false;
					}

				});
			}

			// 等待SDK初始化完成，最多等待超时时间
			long waitTimeout = 3000;
			// The wait limit is the seat's timeout when positive, otherwise 3000 ms; for example,
			// with no "timeout" key in the config the seat waits up to 3000 ms.
			if (this.timeout>0)
			{
				waitTimeout = this.timeout;
			}
			long lastTime = System.currentTimeMillis();
			// Sleeps 1 ms per pass until init succeeds or the limit passes, blocking the calling
			// thread meanwhile. An already initialised platform skips the loop entirely.
			while (!adPlform.isinit)
			{
				if (System.currentTimeMillis()-lastTime<=waitTimeout)
				{
					Thread.sleep(1);
					continue;
				}
				break;
			}

			if(adPlform.isinit)
			{
				// The full display size in pixels is used for both the image size and the express
				// view size of the slot.
				WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);

				MobclickAgent.onEvent(activity, this.adPlform.strName + "_GetAd");

				TTAdSdk.getAdManager().createAdNative(activity)
						.loadSplashAd(new AdSlot.Builder()
								.setCodeId(this.adid)
								.setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
								.setExpressViewAcceptedSize(dm.widthPixels, dm.heightPixels)
								.setAdLoadType(TTAdLoadType.LOAD)
								.build(), new TTAdNative.SplashAdListener()
						{
							@Override
							public void onError(int code, String s)
							{
								MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdFailed");
								toastShort(adPlform.strName + "_GetAdFailed, info = " + code + ", s = " + s);
								adseatmgr.listenerInternal.onFail();
							}

							@Override
							public void onTimeout()
							{
								MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdFailed");
								adseatmgr.listenerInternal.onFail();
							}

							@Override
							public void onSplashAdLoad(TTSplashAd ttSplashAd)
							{
								// A null ad or a null splash view counts as a failed load, so the
								// next seat gets its turn.
								if (ttSplashAd == null)
								{
									MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdFailed");
									adseatmgr.listenerInternal.onFail();
									return;
								}
								//获取SplashView
								View splashView = ttSplashAd.getSplashView();
								if (splashView == null)
								{
									MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdFailed");
									adseatmgr.listenerInternal.onFail();
									return;
								}
								ViewGroup vg = (ViewGroup)view;
								// Clears the container first so that only this splash view sits in
								// it.
								vg.removeAllViews();
								vg.addView(splashView);

								// Show reports onShow; skip and the natural end of the countdown
								// both report onSuccess.
								ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener()
								{
									@Override
									public void onAdClicked(View view, int i)
									{
										MobclickAgent.onEvent(activity, adPlform.strName + "_ClickedAd");
									}

									@Override
									public void onAdShow(View view, int i)
									{
										MobclickAgent.onEvent(activity, adPlform.strName + "_DisplayedAd");
										adseatmgr.listenerInternal.onShow();
									}

									@Override
									public void onAdSkip()
									{
										adseatmgr.listenerInternal.onSuccess();
									}

									@Override
									public void onAdTimeOver()
									{
										adseatmgr.listenerInternal.onSuccess();
									}
								});
							}
						}, (int) this.timeout);

			}
			else
			{
				adseatmgr.listenerInternal.onFail();
			}
		}
		catch (Exception ex)
		{
			adseatmgr.listenerInternal.onFail();
		}
	}
}

	/**
	 * Splash seat backed by GMMediationAdSdk. Initialisation is treated as done as soon as
	 * initialize returns, and the listener is attached before loadAd so that no show event is
	 * missed.
	 */
	public static class GroMoreOpenAdSeat extends AdSeat
	{
		@Override
		public void showAd(final Activity activity, final View view) {
			if (!this.adPlform.isinit) {
				GMAdConfig config = new GMAdConfig.Builder()
						.setAppId(this.adPlform.appid)
						.setAppName("书悦")
						.setDebug((boolean)ISDEBUG) //打开穿山甲日志，上线前记得关闭。
						.setPangleOption(new GMPangleOption.Builder()
								.setTitleBarTheme(1)
								.build())
						.build();

				GMMediationAdSdk.initialize(MApplication.getInstance().getApplicationContext(), config);
				adPlform.isinit = true;
			}
			if (adPlform.isinit) {

				MobclickAgent.onEvent(activity, this.adPlform.strName + "_GetAd");

				//Load Ad
				GMSplashAd ttSplashAd = new GMSplashAd(activity, this.adid);
				ttSplashAd.setAdSplashListener(new GMSplashAdListener()
				{
					/**
					 * 广告被点击时回调该方法
					 */
					@Override
					public void onAdClicked()
					{
						MobclickAgent.onEvent(activity, adPlform.strName + "_ClickedAd");
					}

					/**
					 * 广告展示成功时回调该方法
					 */
					@Override
					public void onAdShow()
					{
						MobclickAgent.onEvent(activity, adPlform.strName + "_DisplayedAd");
						adseatmgr.listenerInternal.onShow();
					}

					/**
					 * 广告展示失败时回调该方法
					 */
					@Override
					public void onAdShowFail(AdError adError)
					{
						adseatmgr.listenerInternal.onFail();
					}

					@Override
					public void onAdSkip()
					{
						adseatmgr.listenerInternal.onSuccess();
					}

					/**
					 * 广告展示结束时回调该方法
					 */
					@Override
					public void onAdDismiss()
					{
						adseatmgr.listenerInternal.onSuccess();
					}
				});
				// The image size is the screen size; the seat's timeout is cast to int for the
				// SDK.
				GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
						.setImageAdSize(UIUtils.getScreenWidth(activity), UIUtils.getScreenHeight(activity))
						.setSplashPreLoad(true)
						.setMuted(false)
						//开屏广告接口超时设置，传0为默认超时：SDK默认
						.setTimeOut((int) timeout)
						.setSplashButtonType(1)
						.setDownloadType(1)
						.build();
				ttSplashAd.loadAd(adSlotSplash, new GMSplashAdLoadCallback()
				{
					@Override
					public void onSplashAdLoadSuccess()
					{
						// On load success the ad is shown straight into the container; showing is
						// done here rather than after loadAd because the load finishes through
						// this callback.
						if (ttSplashAd != null)
						{
							ttSplashAd.showAd((ViewGroup)view);
						}
					}

					/**
					 * 广告加载失败时回调该方法
					 */
					@Override
					public void onSplashAdLoadFail(AdError adError)
					{
						MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdFailed");
						adseatmgr.listenerInternal.onFail();
						toastShort(adPlform.strName + "_GetAdFailed, info = " + adError.message);
					}

					@Override
					public void onAdLoadTimeout()
					{
						MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdFailed");
						adseatmgr.listenerInternal.onFail();
					}
				});
			} else {
				adseatmgr.listenerInternal.onFail();
			}
		}
	}

	/**
	 * Splash seat backed by the BeiZis fusion SDK. The ad object lives in the seat field
	 * adscopeSplashAd so that the load callback can show it.
	 */
	public static class AdScopeOpenAdSeat extends AdSeat {

		@Override
		public void showAd(Activity activity, View view) {
			if (!adPlform.isinit) {
				BeiZis.init(MApplication.getInstance(), adPlform.appid);
				adPlform.isinit = true;
			}
			if (adPlform.isinit) {
				MobclickAgent.onEvent(activity, adPlform.strName + "_GetAd");
				// The field is assigned before loadAd is called, so onAdLoaded finds the object
				// when it fires. The seat's timeout is passed straight to the constructor.
				adscopeSplashAd = new com.beizi.fusion.SplashAd(activity, null, adid, new com.beizi.fusion.AdListener(){

					@Override
					public void onAdClicked() {

					}

					// Closing reports onSuccess and a load failure reports onFail; onAdShown
					// reports onShow.
					@Override
					public void onAdClosed() {
						adseatmgr.listenerInternal.onSuccess();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdFailed");
						adseatmgr.listenerInternal.onFail();
						toastShort(adPlform.strName + "_GetAdFailed, info = " + errorCode);
					}

					@Override
					public void onAdLoaded() {
						MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdSucc");
						if(adscopeSplashAd != null) {
							adscopeSplashAd.show((ViewGroup)view);
						}
					}

					@Override
					public void onAdShown() {
						MobclickAgent.onEvent(activity, adPlform.strName + "_DisplayedAd");
						adseatmgr.listenerInternal.onShow();
					}

					@Override
					public void onAdTick(long l) {
						MobclickAgent.onEvent(activity, adPlform.strName + "_ClickedAd");
					}
				}, timeout);
				adscopeSplashAd.loadAd();
			} else {
				adseatmgr.listenerInternal.onFail();
			}
		}
	}
/**
 * Splash seat backed by GDTAdSdk. fetchAndShowIn loads and displays in one step, with a fixed 4000
 * ms fetch timeout instead of the seat's timeout.
 */
public static class TencentOpenAdSeat extends AdSeat
{
	@Override
	public void showAd(final Activity activity, View view) {
		if (!this.adPlform.isinit) {
			GDTAdSdk.init(MApplication.getInstance(), this.adPlform.appid);
			adPlform.isinit = true;
		}

		if (adPlform.isinit) {
			//Load Ad
			MobclickAgent.onEvent(activity, this.adPlform.strName + "_GetAd");

			// Exposure, not onADPresent, is what reports onShow; dismissal reports onSuccess and
			// onNoAD reports onFail.
			SplashADListener listener = new SplashADListener() {
				@Override
				public void onADDismissed() {
					adseatmgr.listenerInternal.onSuccess();
				}

				@Override
				public void onNoAD(com.qq.e.comm.util.AdError e) {
					MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdFailed");
					adseatmgr.listenerInternal.onFail();
				}

				@Override
				public void onADPresent() {

				}

				@Override
				public void onADClicked() {
					MobclickAgent.onEvent(activity, adPlform.strName + "_ClickedAd");
				}

				@Override
				public void onADTick(long l) {

				}

				@Override
				public void onADExposure() {
					MobclickAgent.onEvent(activity, adPlform.strName + "_DisplayedAd");
					adseatmgr.listenerInternal.onShow();
				}

				@Override
				public void onADLoaded(long l) {
					MobclickAgent.onEvent(activity, adPlform.strName + "_GetAdSucc");
				}
			};
			new SplashAD(activity, adid, listener,4000).fetchAndShowIn((ViewGroup)view);
		} else {
			adseatmgr.listenerInternal.onFail();
		}
	}
}
		/**
		 * Returns 0 when NOTIGNORE is set. Otherwise it returns 50 for channel "pn", compared
		 * case-insensitively, and 5 for everything else, including null and empty; for example,
		 * "PN" gives 50 and "gb" gives 5.
		 */
		public static int getIgnorAdCntByChannel(String channel)
		{
			return NOTIGNORE ? 0 : (channel==null || channel.equalsIgnoreCase("")) ? 5 : channel.equalsIgnoreCase("pn") ? 50 : 5;
		}
	/**
	 * Entry point for callers. Every path that cannot show an ad ends in listener.onExit: an init
	 * that did not complete, an unknown type, or an exception.
	 */
	public void showAD(AD_TYPE type, Activity activity, View view, long timeout, AdListener listener)
	{
		try {
			if (!isinit)
			{
				// 未初始化时读取本地保存的广告配置（Base64编码），没有则使用默认配置
				try {
					SharedPreferences config = activity.getSharedPreferences("adcfg", Context.MODE_PRIVATE);
					// The fallback is strDefCfg encoded in Base64, so the same decode step serves
					// both a stored value and the default.
					String strEncode = config.getString("adcfg", Base64.encodeToString(strDefCfg.getBytes("UTF-8"), Base64.DEFAULT));
					byte[] decode = Base64.decode(strEncode, Base64.DEFAULT);
					init(new String(decode, "UTF-8"));
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}

				// init can return without setting isinit (empty config) or throw (unparsable
				// JSON); either way the caller is released through onExit and init is tried again
				// on the next call.
				if (!isinit)
				{
					listener.onExit();
					return;
				}
			}

			// Only AD_TYPE_OPEN and AD_TYPE_ORIWXTFLOAT reach a manager; INVALID, MAXCOUNT and
			// anything else go straight to onExit.
			switch (type)
			{
				case AD_TYPE_OPEN:openManager.showAd(activity,view, timeout, listener); break;
				case AD_TYPE_ORIWXTFLOAT:
					oriwxfloatManager.showAd(activity,view, timeout, listener);
					break;
				default:
					listener.onExit();
					break;
			}
		}catch (Exception ex)
		{
			listener.onExit();
		}
	}

/**
 * Parses the JSON config into seats. It runs its work at most once per instance, because isinit is
 * set only at the end, after a non-empty config.
 */
public void init(String strCfg)
{
	if (isinit)
		return;

	if (ISDEBUG)
	{
		strCfg = strDefCfg;
	}

	// The package's ad channel decides which seats survive the filter further down.
	String channel = SystemUtil.getAPKADType(MApplication.getInstance().getApplicationContext());
	if (TextUtils.isEmpty(strCfg)) {
		return;
	}

	if (!TextUtils.isEmpty(strCfg))
	{
		openManager.listAdSeat.clear();
		oriwxfloatManager.listAdSeat.clear();
	}

    Gson gson = new Gson();
    // Gson maps the array onto ADConfigBean by field name; malformed JSON throws, and showAD
    // catches that.
    List<ADConfigBean> adConfigBeanList = gson.fromJson(strCfg, new TypeToken<List<ADConfigBean>>(){}.getType());
    if (adConfigBeanList!=null)
	{
		for (ADConfigBean bean : adConfigBeanList)
		{
			// A platform whose enable is not 1 is dropped together with all of its ad ids.
			if (bean.getEnable()!= 1)
			{
				continue;
			}
			// One AdPlform per platform entry, shared by all of that entry's seats, so their SDK
			// is initialised once between them.
			AdPlform adPlform = new AdPlform();
			adPlform.appKey = bean.getAppkey();
			adPlform.appid = bean.getAppid();
			adPlform.strName = bean.getName();
			List<ADConfigBean.AdidsBean> listAdids = bean.getAdids();

			for (int i=0;i<listAdids.size();i++)
			{
				// The seat class is picked by platform name plus id type; an unknown name or a
				// mismatched type leaves adSeat null, and the id is skipped.
				AdSeat adSeat = null;
				String strType = listAdids.get(i).getType();
				if (TextUtils.equals(adPlform.strName, "pangel"))
				{
					if (TextUtils.equals(strType, OPEN))
					{
						adSeat = new PangelOpenAdSeat();
					}
				}
				else if (TextUtils.equals(adPlform.strName, "tencent"))
				{
					if (TextUtils.equals(strType, OPEN))
					{
						adSeat = new TencentOpenAdSeat();
					}
				}
				else if (TextUtils.equals(adPlform.strName, "adscope2"))
				{
					if (TextUtils.equals(strType, OPEN))
					{
						adSeat = new AdScopeOpenAdSeat();
					}
				}
				else if (TextUtils.equals(adPlform.strName, "gromore"))
				{
					if (TextUtils.equals(strType, OPEN))
					{
						adSeat = new GroMoreOpenAdSeat();
					}
				} else if (TextUtils.equals(adPlform.strName, "baidu")) {
					if (TextUtils.equals(strType, OPEN))
					{
						adSeat = new BaiduOpenAdSeat();
					}
				} else if (TextUtils.equals(adPlform.strName, "ks")) {
					if (TextUtils.equals(strType, OPEN))
					{
						adSeat = new KsOpenAdSeat();
					}
				} else if (TextUtils.equals(adPlform.strName, "zxad")) {
					if (TextUtils.equals(strType, OPEN))
					{
						adSeat = new ZXADOpenAdSeat();
					}
				} else if (TextUtils.equals(adPlform.strName, "oriwxfloat")) {
					if (TextUtils.equals(strType, ORIWXTFLOAT)) {
						adSeat = new OriWxFloatAdSeat();
					}
				}

				if (adSeat != null)
				{
					adSeat.adPlform = adPlform;
					adSeat.timeout = listAdids.get(i).getTimeOut();
					adSeat.adid = listAdids.get(i).getAdid();
					adSeat.placementId = listAdids.get(i).getPlacementid();
					adSeat.weight = listAdids.get(i).getWeight();
					adSeat.priority = listAdids.get(i).getPriority();
					adSeat.channel = listAdids.get(i).getChannel();
					adSeat.username = listAdids.get(i).getUsername();
					adSeat.path = listAdids.get(i).getPath();
					adSeat.iconurl = listAdids.get(i).getIconurl();
					adSeat.clicktype = listAdids.get(i).getClicktype();
					adSeat.text = listAdids.get(i).getText();
					// 按安装包的广告渠道筛选广告位
					if (channel.equals("all")) {
						if (!channel.equals(adSeat.channel))
							continue;
					} else if (channel.equals("common")) {
						if (TextUtils.isEmpty(adSeat.channel) || adSeat.channel.equals("common")) {
							if (listAdids.get(i).getEnable() != 1)
								continue;
						} else
							continue;
					} else {
						if (channel.equals(adSeat.channel))
						{
							if (listAdids.get(i).getChannelEnable() != 1)
								continue;
						} else
							continue;
					}

					// The type decides which manager gets the seat; adseatmgr is set so the seat's
					// callbacks reach that manager's listenerInternal.
					if (TextUtils.equals(listAdids.get(i).getType(), OPEN))
					{
						adSeat.adseatmgr = openManager;
						openManager.listAdSeat.add(adSeat);
						continue;
					}
					if (TextUtils.equals(listAdids.get(i).getType(), ORIWXTFLOAT)) {
						adSeat.adseatmgr = oriwxfloatManager;
						oriwxfloatManager.listAdSeat.add(adSeat);
						continue;
					}
				}
			}
		}
	}

	// Reached even when the list is null or nothing passed the filters; showAD then finds empty
	// managers and the draw ends in onExit.
	isinit = true;
}
/**
 * Fallback config, also forced in debug mode: a JSON array of platform objects with name, enable,
 * appid or appkey, and an adids list whose entries carry type, enable, weight, adid, priority and
 * optionally channel, channelenable, timeout, and iconurl, username and path for the float seat.
 */
public static final String strDefCfg = "[\n\t{\n\t\t\"name\": \"adview2\",\n\t\t\"enable\": 0,\n\t\t\"appkey\": \"YOUR_ADVIEW_APPKEY\",\n\t\t\"adids\":\n\t\t[\n\t\t\t{\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\": 1,\n\t\t\t\t\"weight\": 1,\n\t\t\t\t\"adid\": \"POSIDh7320260o9uj\",\n\t\t\t\t\"priority\":1\n\t\t\t}\n\t\t]\n\t},\n\t{\n\t\t\"name\": \"pangel\",\n\t\t\"enable\": 1,\n\t\t\"appid\": \"YOUR_PANGLE_APPID\",\n\t\t\"adids\":\n\t\t[\n\t\t\t{\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\": 1,\n\t\t\t\t\"weight\": 1,\n\t\t\t\t\"adid\": \"887464220\",\n\t\t\t\t\"priority\":1\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\": 0,\n\t\t\t\t\"channel\":\"pn\",\n\t\t\t\t\"channelenable\":1,\n\t\t\t\t\"weight\": 1,\n\t\t\t\t\"adid\": \"887481457\",\n\t\t\t\t\"priority\":1\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\": 0,\n\t\t\t\t\"channel\":\"gb\",\n\t\t\t\t\"channelenable\":1,\n\t\t\t\t\"weight\": 1,\n\t\t\t\t\"adid\": \"887583981\",\n\t\t\t\t\"priority\":1\n\t\t\t}\n\t\t]\n\t},\n\t{\n\t\t\"name\": \"tencent\",\n\t\t\"enable\": 1,\n\t\t\"appid\": \"YOUR_GDT_APPID\",\n\t\t\"adids\":\n\t\t[\n\t\t\t{\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\":1,\n\t\t\t\t\"weight\": 1,\n\t\t\t\t\"adid\": \"3061772454480317\",\n\t\t\t\t\"priority\":1\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\":0,\n\t\t\t\t\"channel\":\"pn\",\n\t\t\t\t\"channelenable\":0,\n\t\t\t\t\"weight\": 1,\n\t\t\t\t\"adid\": \"2091798039461578\",\n\t\t\t\t\"priority\":1\n\t\t\t}\n\t\t]\n\t},\n\t{\n\t\t\"name\": \"adscope2\", \n        \"enable\": 0,\n        \"appid\": \"YOUR_ADSCOPE_APPID\",\n        \"appkey\":\"\",\n        \"adids\":\n        [ \n\t\t\t{\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\": 1,\n\t\t\t\t\"weight\": 1, \n\t\t\t \t\"timeout\": 5000,\n\t\t\t\t\"adid\": \"104011\",\n\t\t\t\t\"priority\":1\n\t\t\t },\n\t\t\t {\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\": 0,\n\t\t\t\t\"channel\":\"pn\",\n\t\t\t\t\"channelenable\":1,\n\t\t\t\t\"weight\": 1, \n\t\t\t \t\"timeout\": 5000,\n\t\t\t\t\"adid\": \"104012\",\n\t\t\t\t\"priority\":1\n\t\t\t }\n        ] \n },\n{ \n\t\"name\": \"ks\",\n\t\"enable\": 1,\n\t\"appid\": \"YOUR_KS_APPID\",\n\t\"adids\":\n\t[\n\t\t{\n\t\t\t\"type\": \"open\",\n\t\t\t\"enable\": 1,\n\t\t\t\"weight\": 1,\n\t\t\t\"adid\": \"8316000001\",\n\t\t\t\"priority\":1\n\t\t},\n\t\t{ \n\t\t\t\"type\": \"open\",\n\t\t\t\"enable\": 0,\n\t\t\t\"channel\":\"pn\",\n\t\t\t\"channelenable\":1,\n\t\t\t\"weight\": 1,\n\t\t\t\"timeout\": 5000,\n\t\t\t\"adid\": \"8316000001\",\n\t\t\t\"priority\":1\n\t\t}\n\t]\n},\t{\n\t\t\"name\": \"gromore\",\n\t\t\"enable\": 0,\n\t\t\"appid\": \"YOUR_PANGLE_APPID\",\n\t\t\"adids\":\n\t\t[\n\t\t\t{\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\": 1,\n\t\t\t\t\"weight\": 1,\n\t\t\t\t\"adid\": \"887591947\",\n\t\t\t\t\"priority\":1\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\": 0,\n\t\t\t\t\"channel\":\"pn\",\n\t\t\t\t\"channelenable\":1,\n\t\t\t\t\"weight\": 1, \n\t\t\t \t\"timeout\": 5000,\n\t\t\t\t\"adid\": \"887591947\",\n\t\t\t\t\"priority\":1\n\t\t\t}\n\t\t]\n\t},\n\t{\n\t\t\"name\": \"zxad\",\n\t\t\"enable\": 0,\n\t\t\"appid\": \"YOUR_ZXAD_APPID\",\n\t\t\"adids\":\n\t\t[\n\t\t\t{\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\": 1,\n\t\t\t\t\"weight\": 1,\n\t\t\t\t\"adid\": \"59PJvwYRi3LKBDX\",\n\t\t\t\t\"priority\":1\n\t\t\t},\n\t\t\t{\n\t\t\t\t\"type\": \"open\",\n\t\t\t\t\"enable\": 0,\n\t\t\t\t\"channel\":\"pn\",\n\t\t\t\t\"channelenable\":1,\n\t\t\t\t\"weight\": 1, \n\t\t\t \t\"timeout\": 5000,\n\t\t\t\t\"adid\": \"59PJvwYRi3LKBDX\",\n\t\t\t\t\"priority\":1\n\t\t\t}\n\t\t]\n\t},\n\t{ \n\t\t\"name\": \"oriwxfloat\",\n\t\t\"enable\": 0,\n\t\t\"appid\": \"\",\n\t\t\"appkey\":\"\",\n\t\t\"adids\":\n\t\t[ \n\t\t\t{\n\t\t\t\t\"type\":\"oriwxfloat\",\n\t\t\t\t\"enable\": 1,\n\t\t\t\t\"weight\": 1, \n\t\t\t\t\"timeout\": 5000,\n\t\t\t\t\"adid\": \"0\",\n\t\t\t\t\"priority\":1,\n\t\t\t\t\"iconurl\":\"ic_redpaper\",\n\t\t\t\t\"username\":\"832\",\n\t\t\t\t\"path\":\"pages/index/index\"\n\t\t\t} \n\t   ]\n   }\n]\n";


/**
 * Seats of type OPEN, used for AD_TYPE_OPEN requests.
 */
public AdSeatMagager openManager = new AdSeatMagager();
	/**
	 * Seats of type ORIWXTFLOAT, used for AD_TYPE_ORIWXTFLOAT requests.
	 */
	public AdSeatMagager oriwxfloatManager = new AdSeatMagager();


	public static final int CLICK_TYPE_WX = 1;


	/**
	 * Holds the seats for one ad type and the fallback listener of the current run. Each showAd
	 * call replaces listenerInternal, and seats read it only when a callback fires, so a seat from
	 * an earlier run reports to the latest run.
	 */
	public static class AdSeatMagager
	{

		public AdListenerInternal listenerInternal;
		public ArrayList<AdSeat> listAdSeat = new ArrayList<AdSeat>();
		public int cuidx = 0;
		public long timeout = 0;

		/**
		 * Draws an ordered shortlist of at most four seats at random, weighted by seat weight,
		 * then shows the first one and lets listenerInternal walk the rest on failure.
		 */
		public void showAd(final Activity activity, final View view, long timeout, final AdListener listener)
		{
			try
			{
				ArrayList<AdSeat> listTemp = new ArrayList<>();
				listTemp.addAll(listAdSeat);

				ArrayList<AdSeat> listAdseatWk = new ArrayList<>();

				// 按权重随机排序，最多选出4个广告位
				int iidx = 0;
				while (listTemp.size() > 0 && listAdseatWk.size() <= 4)
				{
					if (iidx >= 4)
						break;
					iidx += 1;
					// Each round lays the remaining weights end to end as half-open ranges. For
					// example, weights 1, 3, 1 give [0,1), [1,4), [4,5) with allweight 5; a draw
					// of 2 falls in [1,4), so the second seat is taken and removed. Weight 0 gives
					// an empty range that is never drawn; if all remaining weights are 0, nextInt
					// throws and the outer catch calls onExit.
					ArrayList<RangeEx> listRangeEx = new ArrayList<>();
					int allweight = 0;
					for (int ii=0;ii<listTemp.size();ii++)
					{
						listRangeEx.add(new RangeEx(allweight,allweight + listTemp.get(ii).weight, ii));
						allweight += listTemp.get(ii).weight;
					}

					Random random = new Random();
					int ridx = random.nextInt(allweight) % allweight;

					for (int ii = 0; ii < listRangeEx.size(); ii++)
					{
						RangeEx range = listRangeEx.get(ii);
						if (ridx >= range.begin && ridx < range.end)
						{
							listAdseatWk.add(listTemp.get(range.idx));
							listTemp.remove(range.idx);
							break;
						}
					}
				}

				// No seat could be drawn, for example because this manager has no seats, so the
				// caller is released at once.
				if (listAdseatWk.size() == 0)
				{
					listener.onExit();
					return;
				}

				// Fallback to the next seat is allowed only before this moment. With timeout 5000
				// a failure 6 s in ends the run; with timeout 0 the first failure ends it.
				final long deadline = timeout + System.currentTimeMillis();

				// 依次尝试选出的广告位，失败时切换到下一个，超时后退出
				listenerInternal = new AdListenerInternal(listAdseatWk)
				{
					@Override
					public void onSuccess()
					{
						listener.onExit();
					}

					@Override
					public void onFail()
					{
						try
						{
							idxInternal += 1;
							if (idxInternal < listInternal.size() && deadline > System.currentTimeMillis())
							{
								MobclickAgent.onEvent(activity, "ADGet");
								listInternal.get(idxInternal).showAd(activity, view);
								toastShort(listInternal.get(idxInternal).adPlform.strName);
								return;
							}
							else
								listener.onExit();
						}
						catch (Exception ex)
						{
							listener.onExit();
						}
					}

					@Override
					public void onShow()
					{
						listener.onShow();
					}
				};

				// Shown after listenerInternal is in place, so even a callback fired during showAd
				// reaches this run's listener.
				AdSeat adSeat = listAdseatWk.get(0);
				MobclickAgent.onEvent(activity, "ADGet");
				adSeat.showAd(activity, view);
				toastShort(adSeat.adPlform.strName);
			}
			catch (Exception ex)
			{
				listener.onExit();
			}
		}

    }

    /**
     * Cursor over the drawn seats for one run; the manager's anonymous subclass supplies what
     * success, failure and show mean.
     */
    private static abstract class AdListenerInternal
    {
        public int idxInternal = 0;
        public ArrayList<AdSeat> listInternal;

        public AdListenerInternal(ArrayList<AdSeat> list)
        {
            listInternal = list;
        }

		public abstract void onSuccess();

        public abstract void onFail();

        public abstract void onShow();

    }

    /**
     * Half-open slice [begin, end) of the cumulative weight, with idx pointing into the working
     * list it was built from.
     */
    public static class RangeEx
    {
        int begin = 0;
        int end = 0;
        int idx;

        public RangeEx(int begin, int end, int idx)
        {
            this.begin = begin;
            this.end = end;
            this.idx = idx;
        }
    }

    /**
     * One configured ad id on one platform; init copies its fields from the config and sets
     * adseatmgr when it files the seat. SDK subclasses report the outcome through
     * adseatmgr.listenerInternal.
     */
    public static abstract class AdSeat
    {
        public AdSeatMagager adseatmgr;
        public AdPlform adPlform;
        public String adid;
        public String placementId;
		/**
		 * Used only by AdScopeOpenAdSeat, to keep the ad object reachable from its load callback.
		 */
		public com.beizi.fusion.SplashAd adscopeSplashAd;
        public String channel;

        public String username;

        public String path;

        public int clicktype;

        public String iconurl;

        public String text;

        public int channelenable;

        public int priority = 0;
        /**
         * Relative chance in the weighted draw; 0 means never drawn.
         */
        public int weight = 0;
        /**
         * Milliseconds from the config, 0 when the key is absent. Pangel uses it for its init wait
         * and load; GroMore and AdScope pass it to their SDKs.
         */
        public long timeout = 0;
        public Semaphore sa = new Semaphore(0);

        public abstract void showAd(final Activity activity, View view);
    }

    /**
     * One enabled platform from the config. strName prefixes the MobclickAgent event names, such
     * as "<name>_GetAd", and isinit records whether this platform's SDK has been started.
     */
    public static class AdPlform
    {
        boolean isinit = false;
        String appid;
        String appKey;
        String strName;
    }

    /**
     * Match the "type" values of ad ids; init uses them both to choose the seat class and to
     * choose the manager.
     */
    public static String OPEN = "open";
    public static String ORIWXTFLOAT = "oriwxfloat";

    /**
     * Gson target for one platform entry. Gson binds by field name, so these fields must keep the
     * JSON key spelling (appid, appkey, name, enable, adids).
     */
    public static class ADConfigBean {

        private String appid;
        private String appkey;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        private String name;
        private int enable;
        private List<AdidsBean> adids;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public List<AdidsBean> getAdids() {
            return adids;
        }

        public void setAdids(List<AdidsBean> adids) {
            this.adids = adids;
        }

        /**
         * Gson target for one ad id entry. Only field names matter for parsing, so getters such as
         * getTimeOut and getChannelEnable can differ in case from the keys "timeout" and
         * "channelenable".
         */
        public static class AdidsBean {
            /**
             * type : open
             * enable : 1
             * weight : 1
             * adid : POSIDh7320260o9uj
             */

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            private String channel;
            /**
             * Stays 0 when the entry has no "timeout" key.
             */
            private long timeout;
            private String type;
            private int enable;
            private int weight;
            private String adid;
            private String placementid;
            private int priority;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public long getTimeOut() {
                return timeout;
            }

            public void setTimeOut(long timeout) {
                this.timeout = timeout;
            }

            public int getEnable() {
                return enable;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }

            public int getWeight() {
                return weight;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }

            public String getAdid() {
                return adid;
            }

            public void setAdid(String adid) {
                this.adid = adid;
            }

            public int getPriority() {
                return priority;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }

            public String getPlacementid() {
                return placementid;
            }

            public void setPlacementid(String placementid) {
                this.placementid = placementid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getIconurl() {
                return iconurl;
            }

            public void setIconurl(String iconurl) {
                this.iconurl = iconurl;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getChannelEnable() {
                return channelenable;
            }

            public void setChannelEnable(int channelEnable) {
                this.channelenable = channelEnable;
            }

            public int getClicktype() {
                return clicktype;
            }

            public void setClicktype(int clicktype) {
                this.clicktype = clicktype;
            }

            private String username;
            private String path;
            private String iconurl;
            private String text;
            private int channelenable;
            private int clicktype;
        }
    }

	/**
	 * Request kinds for showAD; only the two middle values are dispatched to a manager.
	 */
	public enum AD_TYPE {
		INVALID,
		AD_TYPE_OPEN,
		AD_TYPE_ORIWXTFLOAT,
		MAXCOUNT
	}

	/**
	 * Callback to the caller of showAD; onShow is relayed when a seat reports its ad as displayed.
	 */
	public interface AdListener
	{
		public void onExit(); //不论是否拉到广告，这个都是退出时调用
		public void onShow();
	}
}
