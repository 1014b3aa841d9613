package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.gms.ads.MobileAds;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.lechuan.midunovel.view.FoxSDK;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;

import java.util.Map;

import mobi.oneway.export.Ad.OnewaySdk;

/**
 * 第三方广告 SDK 初始化器。
 * <p>
 * 每家 SDK 的初始化流程独立封装为一个静态方法：
 * 校验配置与 appId，缓存到 {@link AdConstants#CONFIG_VALUES}，再调用 SDK 入口。
 * </p>
 */
public class AdSdkInitializer {

    /**
     * 初始化穿山甲（TT）广告 SDK。
     *
     * @param context  应用 Context
     * @param settings 业务配置；其 Title 为 TT 的 App ID
     */
    public static void initTtAd(Context context, SettingsHolder settings) {
        // A null settings object or an empty Title means nothing is cached and the SDK is not
        // called.
        if (settings == null) {
            return;
        }

        String appId = settings.getTitle();
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // The id is cached before the SDK call, so it stays cached even if initialization fails.
        AdConstants.CONFIG_VALUES.put(AdConstants.KEY_TT, appId);

        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false)
                .allowShowNotify(true)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 2, 3, 5, 1)
                .supportMultiProcess(false)
                .build(), new TTAdSdk.InitCallback() {
            // Both callbacks are empty, so the init result is never reported.
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    /**
     * 仅缓存 TT App Id，不实际执行 SDK 初始化。
     *
     * @param context   应用 Context（当前实现未使用）
     * @param ttConfig  TT 业务配置
     */
    public static void storeTtAppId(Context context, SettingsHolder ttConfig) {
        if (ttConfig == null) {
            return;
        }

        String appId = ttConfig.getTitle();
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // This stores under TT_APP_ID rather than KEY_TT, so it does not overwrite the entry
        // written by initTtAd.
        AdConstants.CONFIG_VALUES.put(AdConstants.TT_APP_ID, appId);
    }

    /**
     * 初始化快手广告 SDK。
     *
     * @param context  应用 Context
     * @param settings 业务配置；其 Title 为快手 App Id 字符串
     */
    public static void initKuaishou(Context context, SettingsHolder settings) {
        if (settings == null) {
            return;
        }

        String appId = settings.getTitle();
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        AdConstants.CONFIG_VALUES.put(AdConstants.KEY_KUAISHOU, appId);

        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .debug(false)
                .build());
    }

    /**
     * 初始化百度广告 SDK。
     *
     * @param context  应用 Context
     * @param settings 业务配置；其 Title 为百度 appsid
     */
    public static void initBaidu(Context context, SettingsHolder settings) {
        if (settings == null) {
            return;
        }

        String appsid = settings.getTitle();
        if (TextUtils.isEmpty(appsid)) {
            return;
        }

        AdConstants.CONFIG_VALUES.put(AdConstants.KEY_BAIDU, appsid);

        BDAdConfig bdAdConfig =
                new BDAdConfig.Builder().setAppsid(appsid).build(context);
        bdAdConfig.init();
    }

    /**
     * 初始化 Fox 广告 SDK。
     *
     * @param application Application 实例
     * @param settings    业务配置；Title 为缓存的 Id，Subtitle 与 Url 传给 FoxSDK
     */
    public static void initFoxSdk(Application application, SettingsHolder settings) {
        if (settings == null) {
            return;
        }

        String gameId = settings.getTitle();
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        AdConstants.CONFIG_VALUES.put(AdConstants.KEY_FOX, gameId);

        // Only Title is checked. Subtitle and Url are passed to FoxSDK as they are, even when
        // empty.
        FoxSDK.init(
                application,
                settings.getSubtitle(),
                settings.getUrl());
    }

    /**
     * 初始化 Mintegral 广告 SDK。
     *
     * @param context  应用 Context
     * @param settings 业务配置；其 Title 为 Mintegral appId，
     *                 Subtitle（{@link SettingsHolder#getSubtitle()}）为 Mintegral appKey
     */
    public static void initMintegral(Context context, SettingsHolder settings) {
        if (settings == null) {
            return;
        }

        String appId = settings.getTitle();
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // Both appId and appKey must be non-empty. If appKey is empty the method returns before
        // anything is cached.
        String appKey = settings.getSubtitle();
        if (TextUtils.isEmpty(appKey)) {
            return;
        }

        AdConstants.CONFIG_VALUES.put(AdConstants.KEY_MINTEGRAL, appId);
        initMBridge(context, appId, appKey);
    }

    /**
     * 初始化 Oneway 广告 SDK。
     *
     * @param context  应用 Context
     * @param settings 业务配置；其 Title 为 Oneway 的 ID
     */
    public static void initOneway(Context context, SettingsHolder settings) {
        if (settings == null) {
            return;
        }

        String channelId = settings.getTitle();
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        AdConstants.CONFIG_VALUES.put(AdConstants.KEY_ONEWAY, channelId);

        // There is no exception guard here, so an SDK failure propagates to the caller, unlike the
        // Mintegral and QY paths.
        OnewaySdk.configure(context, channelId);
    }

    /**
     * 初始化 AdMob 广告 SDK。
     *
     * @param context  应用 Context
     * @param settings 业务配置；其 Title 为 AdMob App ID
     */
    public static void initAdMob(Context context, SettingsHolder settings) {
        if (settings == null) {
            return;
        }

        String appId = settings.getTitle();
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        AdConstants.CONFIG_VALUES.put(AdConstants.KEY_ADMOB, appId);
        MobileAds.initialize(context, appId);
    }

    private static void initMBridge(Context context, String appId, String appKey) {
        // Only sdk.init is guarded. A failure while building the configuration map propagates to
        // the caller.
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        Map<String, String> configMap = sdk.getMBConfigurationMap(appId, appKey);

        try {
            sdk.init(configMap, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 QY 广告 SDK。
     *
     * @param context  应用 Context
     * @param settings 业务配置；其 Title 为 QY AppId
     */
    public static void initQySdk(Context context, SettingsHolder settings) {
        if (settings == null) {
            return;
        }

        String appId = settings.getTitle();
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        AdConstants.CONFIG_VALUES.put(AdConstants.KEY_QY, appId);
        startQySdk(context, appId);
    }

    /**
     * 执行 QY 广告 SDK 初始化，带异常兜底。
     */
    private static void startQySdk(Context context, String appId) {
        // Catching Throwable also stops Errors, not just exceptions, from escaping initialization.
        try {
            QySdk.init(context, QySdkConfig.newAdConfig()
                    .appId(appId)
                    .build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
