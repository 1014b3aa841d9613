/*
 * Builds a map of numbered request parameters and sends it asynchronously through RequestSigner.
 * create stores the first Context in a static field, makes a new builder and fills it with
 * package, device and store values. putParam and putAppId add further entries. send checks the
 * context, the network and the map, then hands the request to the shared executor. The callback
 * passes a non-empty response to StringEncoder and ignores failures.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求构建器，负责构建和发送广告请求。
 */
public class RequestBuilder {
    
    /**
     * Shared by every builder and set only by the first getInstance call, so a context passed
     * later is ignored.
     */
    private static volatile Context appContext;
    private Map<String, String> params = new HashMap<String, String>();
    
    private static RequestBuilder getInstance(Context context) {
        if (null == appContext) {
            synchronized (RequestBuilder.class) {
                if (null == appContext) {
                    appContext = context;
                }
            }
        }
        // Each call returns a fresh builder with its own map, so parameters never carry over
        // between builders.
        return new RequestBuilder();
    }
    
    /**
     * 添加参数。
     *
     * @param key 参数键
     * @param value 参数值
     * @return RequestBuilder实例
     */
    public RequestBuilder putParam(int key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // The key is the prefix joined with the number, e.g. key 10 gives PARAM_PREFIX followed by
        // "10"; a repeated key replaces the earlier value.
        params.put(Delimiters.PARAM_PREFIX + key, value);
        return this;
    }
    
    /**
     * 设置应用ID。
     *
     * @param appId 应用ID
     * @return RequestBuilder实例
     */
    public RequestBuilder putAppId(String appId) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // The app ID uses index 10, which create leaves unset.
        return putParam(10, appId);
    }
    
    /**
     * 发送请求。
     */
    public void send() {
        // A failed check returns silently, so the caller gets no sign that nothing was sent.
        synchronized (RequestBuilder.class) {
            if (appContext == null) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                return;
            }
            if (CollectionUtils.isMapEmpty(params)) {
                return;
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String paramValue = params.get(TextFormat.formatPrefixed(4));
                try {
                    RequestSigner.request(AdConstants.SIGN_KEY, 901, "1010.10.1", paramValue, params, new RequestCallback() {

                        @Override
                        public void onSuccess(String result) {
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            StringEncoder.encodeParam(result);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The request runs on the executor, so send returns before it completes.
        Delimiters.EXECUTOR.execute(task);
    }
    
    /**
     * 创建请求构建器实例。
     *
     * @param context 上下文
     * @return 请求构建器实例
     */
    public static RequestBuilder create(Context context) {
        ConfigStore store = ConfigStore.getInstance(context);
        // Fills indexes 0 to 3, 11 to 24 and 128; the values 901 and "1010.10.1" match those that
        // send passes to RequestSigner.request.
        return getInstance(context).putParam(0, PackageNameUtils.getPackageName(context)).putParam(1, String.valueOf(901)).putParam(2, "1010.10.1").putParam(3, String.valueOf(1)).putParam(11, CacheAccess.getInstance().readCache(context)).putParam(12, store.getPrimaryValue()).putParam(13, store.getDeviceId()).putParam(14, store.getAppName()).putParam(15, store.getPackageName()).putParam(16, store.getUserAgent())
        .putParam(17, store.getChannelId()).putParam(18, store.getAppVersion()).putParam(19, store.getInstallDate()).putParam(20, store.getBuildNumber()).putParam(21, String.valueOf(store.getSdkLevel())).putParam(22, store.getLocale()).putParam(23, store.getSessionId()).putParam(24, store.getSerial()).putParam(128, "1.0.50.ngdt.c");
    }
}
