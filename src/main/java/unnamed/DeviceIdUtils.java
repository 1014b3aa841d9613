/*
 * Reads a device identifier from TelephonyManager, choosing a path by the SDK level reported by
 * SdkUtils and by whether READ_PHONE_STATE is held. The three public methods differ in which
 * reader they pick per level: the legacy getDeviceId, a reflected per-slot getImei, the public
 * getImei(int) for two slots, or the single getImei(). Each private reader catches every
 * Throwable, prints it and returns what it had, so callers see a string rather than an exception.
 * The two-slot readers join both slots with Delimiters.SEPARATOR when both are present, otherwise
 * return the one that is present, otherwise return "".
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 设备 ID 获取工具
 * 兼容各 Android 版本获取 IMEI/设备标识
 */
public class DeviceIdUtils {

    /**
     * 获取设备标识（兼容多版本）
     */
    public static String getDeviceId(Context context) {
        // A null context returns "" before any SDK check.
        if (context == null) {
            return "";
        }
        // API < 21
        if (SdkUtils.isSdkBefore(21)) {
            return getDeviceIdLegacy(context);
        }
        // API 21~22
        if (SdkUtils.isSdkAtLeast(21) && SdkUtils.isSdkBefore(23)) {
            // Levels 21 and 22 return early, so the permission check below runs only from level 23
            // up.
            return getImeiByReflection(context);
        }
        // API >= 23 需要 READ_PHONE_STATE
        if (!PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }
        String dev = "";
        // API 23~25
        if (SdkUtils.isSdkAtLeast(23) && SdkUtils.isSdkBefore(26)) {
            dev = getImeiByReflection(context);
        } else if (SdkUtils.isSdkAtLeast(26)) {
            // API >= 26 使用 getImei(int)
            dev = getImeiPair(context);
        }
        return dev;
    }

    /**
     * 获取设备标识（API 23 起需 READ_PHONE_STATE 权限）
     */
    public static String getDeviceIdSafe(Context context) {
        if (context == null) {
            return "";
        }
        if (SdkUtils.isSdkBefore(21)) {
            return getDeviceIdLegacy(context);
        }
        if (SdkUtils.isSdkAtLeast(21) && SdkUtils.isSdkBefore(23)) {
            return getImeiByReflection(context);
        }
        // Unlike getDeviceId, every level from 23 up, including 26 and later, goes through the
        // reflected reader when the permission is held.
        if (SdkUtils.isSdkAtLeast(23) && PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return getImeiByReflection(context);
        }
        return "";
    }

    /**
     * 兼容获取设备标识（使用 deviceId/getImei）
     */
    public static String getDeviceIdCompat(Context context) {
        // No null check on context here; levels below 23 go straight to the legacy reader without
        // a permission check.
        if (SdkUtils.isSdkBefore(23)) {
            return getDeviceIdLegacy(context);
        }
        if (!PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }
        String dev = "";
        if (SdkUtils.isSdkAtLeast(23) && SdkUtils.isSdkBefore(26)) {
            dev = getDeviceIdLegacy(context);
        } else if (SdkUtils.isSdkAtLeast(26)) {
            // From level 26 only the default slot is read, so a second slot is never included.
            dev = getImeiSingle(context);
        }
        return dev;
    }

    private static String getImeiByReflection(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            Class<?> cls = tm.getClass();
            if (cls == null) {
                return "";
            }
            // Looks up the method whose name is held in Delimiters.GET_IMEI_METHOD, taking one int
            // slot index, and calls it for slots 0 and 1.
            Method method = cls.getDeclaredMethod(Delimiters.GET_IMEI_METHOD, int.class);
            if (method == null) {
                return "";
            }
            method.setAccessible(true);
            String imei0 = (String) method.invoke(tm, 0);
            String imei1 = (String) method.invoke(tm, 1);
            if (!TextUtils.isEmpty(imei0) && !TextUtils.isEmpty(imei1)) {
                // For example, slot 0 "A" and slot 1 "B" give "A" + SEPARATOR + "B"; slot 0 empty
                // and slot 1 "B" give just "B".
                imei = imei0 + Delimiters.SEPARATOR + imei1;
            } else if (!TextUtils.isEmpty(imei0)) {
                imei = imei0;
            } else if (!TextUtils.isEmpty(imei1)) {
                imei = imei1;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return imei;
    }

    private static String getImeiPair(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei0 = tm.getImei(0);
            String imei1 = tm.getImei(1);
            if (!TextUtils.isEmpty(imei0) && !TextUtils.isEmpty(imei1)) {
                imei = imei0 + Delimiters.SEPARATOR + imei1;
            } else if (!TextUtils.isEmpty(imei0)) {
                imei = imei0;
            } else if (!TextUtils.isEmpty(imei1)) {
                imei = imei1;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return imei;
    }

    private static String getImeiSingle(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // The value from getImei() is returned as is, without an emptiness check.
            imei = tm.getImei();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return imei;
    }

    private static String getDeviceIdLegacy(Context context) {
        String dev = "";
        try {
            // 兼容旧设备
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // Failures are printed and the initial "" is returned.
            dev = tm.getDeviceId();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return dev;
    }
}
