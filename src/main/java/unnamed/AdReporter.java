/*
 * Sends ad report requests through RequestBuilder, placing each value in a numbered parameter
 * slot. reportBasic and reportWhenEnabled feed reportExtended. reportResolved checks a flag and
 * then goes through reportChecked, which reads values from PrefsManager, to reportFull. A null
 * context or PrefsManager ends a call silently, and any Throwable from building or sending is
 * printed and swallowed.
 */
package unnamed;

import android.content.Context;

public class AdReporter {

    public static void reportBasic(String key, Context context, String status) {
        // For example, reportBasic(k, ctx, s) sends adType "0" and netId 1.
        reportExtended(key, context, status, String.valueOf(0), 1);
    }
    public static void reportExtended(String key, Context context, String status, String adType, int netId) {
        if (context == null) {
            return;
        }
        // Catching Throwable rather than Exception means even errors from RequestBuilder never
        // reach the caller.
        try {
            RequestBuilder
                    .create(context)
                    .putAppId(key)
                    .putParam(4, status)
                    .putParam(5, adType)
                    .putParam(6, Config.IRON_SOURCE)
                    .putParam(7, String.valueOf(netId))
                    .putParam(27, Config.API_VERSION)
                    .putParam(30, Delimiters.PARAM_STATUS)
                    .send();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportWhenEnabled(String key, Context context, String adType, int netId) {
        PrefsManager kVSdk = PrefsManager.getInstance(context);
        if (kVSdk == null) {
            return;
        }
        // Proceeds only when ConfigUtils.isBlocked returns true; the stored IRON_SOURCE value then
        // becomes the status.
        if (!ConfigUtils.isBlocked(context, adType)) {
            return;
        }
        reportExtended(key, context, ConfigUtils.getStringValue(kVSdk, Config.IRON_SOURCE), adType, netId);
    }

    public static void reportResolved(Context context, String adId, String tag, String placement, String defaultValue, int netId) {
        PrefsManager prefsManager = PrefsManager.getInstance(context);
        if (prefsManager == null) {
            return;
        }
        // Sends nothing unless the boolean flag for this adId and placement is true.
        if (!SettingsHelper.getInstance().getBooleanFlag(prefsManager, adId, placement)) {
            return;
        }
        reportChecked(context, prefsManager, adId, tag, placement, defaultValue, netId);
    }

    public static void reportChecked(Context context, PrefsManager manager, String adId, String tag, String placement, String defaultValue, int netId) {
        // The placement string serves both as slot 6 and as the key whose stored value fills slot
        // 8.
        reportFull(ConfigUtils.getStringValue(manager, Config.IRON_SOURCE), adId, context, tag, placement,
                ConfigUtils.getStringValue(manager, placement), defaultValue, netId);
    }

    public static void reportFull(String sourceValue, String adId, Context context, String tag, String placement, String placementValue, String defaultValue, int netId) {
        if (context == null) {
            return;
        }
        try {
            RequestBuilder
                    .create(context)
                    .putAppId(tag)
                    .putParam(4, sourceValue)
                    .putParam(5, adId)
                    .putParam(6, placement)
                    .putParam(7, String.valueOf(netId))
                    .putParam(8, placementValue)
                    .putParam(9, defaultValue)
                    .send();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
