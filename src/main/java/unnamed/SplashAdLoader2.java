/*
 * Loads a splash ad by checking its inputs and passing them to
 * ViewHandlerFactory.createPopupHandler, returning null whenever a check fails or the call throws.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

/**
 * 开屏广告加载器实现类
 */
public class SplashAdLoader2 implements AdProvider2 {

    /**
     * 使用指定偏好设置加载开屏广告
     * 
     * @param prefs 偏好设置存储
     * @param adId 广告位ID
     * @param keyword 领环境标识
     * @param activity 启动Activity
     * @param listener 广告事件监听器
     * @return 广告视图控制器
     */
    public AdViewController loadWithPrefs(PrefsManager prefs, String adId, String keyword, Activity activity, ViewGroup container, AdListener4 listener) {
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(keyword)||null == activity) {
            return null;
        }
        if (null == prefs) {
            // A missing prefs store is replaced by the one looked up for the activity.
            prefs = PrefsManager.getInstance(activity);
        }

        try {
            // A null listener is allowed, but a non-null one must be an AdSuccessListener, or
            // nothing is loaded.
            if (null != listener && !(listener instanceof AdSuccessListener)) {
                return null;
            }

            return ViewHandlerFactory.createPopupHandler(prefs, adId, keyword, activity, (AdSuccessListener) listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public AdViewController load(String adId, String keyword, Activity activity, ViewGroup container, AdListener4 listener) {
        if (null == activity) {
            return null;
        }
        // Returns null if no store is found, before any of the checks in loadWithPrefs run.
        PrefsManager prefs = PrefsManager.getInstance(activity);
        if (null == prefs) {
            return null;
        }
        return loadWithPrefs(prefs, adId, keyword, activity, container, listener);
    }
}
