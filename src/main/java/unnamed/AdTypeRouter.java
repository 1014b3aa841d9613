/*
 * Turns a show event into a report call through AdReporter.reportWhenEnabled or
 * AdReporter.reportResolved, choosing the category from a numeric code or its string form. Both
 * methods are synchronized on the class, so two reports never run through this router at once.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 展示接口与分类路由
 */
public class AdTypeRouter {

    /**
     * 上报展示（各分类，不区分平台）
     */
    public static synchronized void dispatchShow(Context context, String adid, int code) {
        if (context == null) {
            return;
        }
        // Only the three codes 400100, 200100 and 300100 map to a named category; any other code
        // is reported under its own decimal text, so 123 becomes the category "123". The platform
        // argument is -1 here.
        if (code == 400100) {
            AdReporter.reportWhenEnabled(AdConstants.TYPE_A, context, adid, -1);
        } else if (code == 200100) {
            AdReporter.reportWhenEnabled(AdConstants.TYPE_B, context, adid, -1);
        } else if (code == 300100) {
            AdReporter.reportWhenEnabled(AdConstants.TYPE_C, context, adid, -1);
        } else {
            AdReporter.reportWhenEnabled(String.valueOf(code), context, adid, -1);
        }
    }

    /**
     * 上报展示（按平台 + 分类）
     */
    public static synchronized void dispatchShowWithType(Context context, String adid, String appid, String appkey, String typeKey, int platform) {
        if (context == null || TextUtils.isEmpty(typeKey)) {
            return;
        }
        // typeKey is matched against the decimal text of the same codes, so "400100" matches but
        // "0400100" does not.
        if (String.valueOf(400100).equals(typeKey)) {
            AdReporter.reportWhenEnabled(AdConstants.TYPE_A, context, adid, platform);
        } else if (String.valueOf(200100).equals(typeKey)) {
            AdReporter.reportWhenEnabled(AdConstants.TYPE_B, context, adid, platform);
        } else if (String.valueOf(300100).equals(typeKey)) {
            // The third category is reported with platform -1, unlike the first two, which pass
            // the caller's platform through.
            AdReporter.reportWhenEnabled(AdConstants.TYPE_C, context, adid, -1);
        } else {
            // Unmatched keys go through reportResolved, which also gets the app id and key.
            AdReporter.reportResolved(context, adid, typeKey, appid, appkey, platform);
        }
    }
}
