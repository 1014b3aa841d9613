/*
 * Static getters that read identifiers, build properties and screen metrics from the Android
 * platform and helper classes, returning a plain String, int, long or array. Most wrap the read in
 * a try block that prints any exception. Most String getters pass their result through isEmpty, so
 * null, empty or the UNKNOWN_VALUE marker all come back as "". Reads that need READ_PHONE_STATE
 * check it first on SDK levels where it is a runtime permission, and return "" without it.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Arrays;

/**
 * 获取设备信息工具类
 */
public class DeviceInfoUtils {

    /**
     * 获取设备ID号
     *
     * @param context context
     * @return 设备ID号
     */
    public static String getSafeDeviceId(Context context) {
		// There is no try block here, so an exception from DeviceIdUtils.getDeviceId reaches the
		// caller; an empty or unknown value becomes "".
		String value = DeviceIdUtils.getDeviceId(context);
		return !isEmpty(value) ? value : "";
    }

    /**
     * 获取设备网络ID号
     *
     * @param context context
     * @return 设备网络ID号
     */
    public static String getNetworkId(Context context) {
        String value = DeviceIdUtils.getDeviceIdSafe(context);
        return !isEmpty(value) ? value.toString() : "";
    }

    public static String getSecondaryId(Context context) {
        // Applies the same normalization as getNetworkId, but the value comes from
        // DeviceIdUtils.getDeviceIdCompat.
        String value = DeviceIdUtils.getDeviceIdCompat(context);
        return !isEmpty(value) ? value.toString() : "";
    }

    /**
     * 获取国际移动用户识别码Id
     *
     * @param context context
     * @return 国际移动用户识别码Id
     */
    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        try {
            TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            // On SDK 23 and up, READ_PHONE_STATE is checked at run time, and without it the call
            // returns "" before the manager is used. A null manager throws inside the try and also
            // ends in "".
            if (SdkUtils.isSdkAtLeast(23) && (!PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE))) {
                return "";
            }
            subscriberId = manager.getSubscriberId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return !isEmpty(subscriberId) ? subscriberId : "";
    }

    /**
     * 获取安卓Id
     *
     * @param context context
     * @return 安卓Id
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String value = "";
        try {
            Context applicationContext = context.getApplicationContext();
            // A null or unknown result, or any exception here, ends in "".
            value = Settings.System.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取系统的设置的品牌
     *
     * @return 品牌信息
     */
    public static String getBrand() {
        String value = "";
        try {
            value = android.os.Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取系统的设置的机型
     *
     * @return 机型
     */
    public static String getModel() {
        String value = "";
        try {
            value = android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取系统的设置的主板
     *
     * @return 主板
     */
    public static String getBoard() {
        String value = "";
        try {
            value = android.os.Build.BOARD;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取系统的设置的CPU ABI
     *
     * @return CPU ABI
     */
    public static String getCpuAbi() {
        String value = "";
        try {
            // Before SDK 21, the two legacy ABI fields are joined with ABI_SEPARATOR. Later levels
            // format SUPPORTED_ABIS with Arrays.toString, so {arm64-v8a, armeabi-v7a} becomes
            // "[arm64-v8a, armeabi-v7a]", and an empty array leaves "".
            if (SdkUtils.isSdkBefore(21)) {
                value = Build.CPU_ABI + Delimiters.ABI_SEPARATOR + Build.CPU_ABI2;
            } else {
                String[] abis = android.os.Build.SUPPORTED_ABIS;
                if (!ArrayUtils.isEmpty(abis)) {
                    value = Arrays.toString(abis);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取序列号串
     */
    public static String getSerial(Context context) {
        if (context == null) {
            return "";
        }
        String serial = "";
        try {

            // Below SDK 26, the static field is read directly. From 26 on, Build.getSerial() is
            // called only when READ_PHONE_STATE is granted; otherwise the result is "".
            if (SdkUtils.isSdkBefore(26)) {
                serial = Build.SERIAL;
            } else if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                serial = Build.getSerial();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return !isEmpty(serial) ? serial : "";
    }

    /**
     * 获取设备CustomId
     *
     * @param context context
     * @return 自定义Id
     */
    public static String getCustomId(Context context) {
        if (context == null) {
            return "";
        }
        String value = "";
        try {
            // The custom id is whatever OaidHelper.getOaid returns, normalized like the other
            // getters.
            value = OaidHelper.getOaid(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取系统的设置的FingerPrint
     *
     * @return FingerPrint
     */
    public static String getFingerprint() {
        String value = "";
        try {
            value = Build.FINGERPRINT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取系统的设置的Id
     *
     * @return Id
     */
    public static String getBuildId() {
        String value = "";
        try {
            value = Build.ID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取系统的设置制造商
     *
     * @return 制造商
     */
    public static String getManufacturer() {
        String value = "";
        try {
            value = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取系统的设置产品
     *
     * @return 产品
     */
    public static String getProduct() {
        String value = "";
        try {
            value = Build.PRODUCT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取系统的基带版本号
     */
    public static String getRadioVersion() {
        String value = "";
        try {
            // Below SDK 15, the Build.RADIO field is used instead of getRadioVersion().
            if (SdkUtils.isSdkBefore(15)) {
                value = Build.RADIO;
            } else {
                value = Build.getRadioVersion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取系统的设置创建时间
     */
    public static long getBuildTime() {
        // Returns 0 when Build.TIME cannot be read, so callers cannot tell a failure from a zero
        // time.
        long value = 0;
        try {
            value = Build.TIME;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取系统的设置的类型
     */
    public static String getType() {
        String value = "";
        try {
            value = Build.TYPE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !isEmpty(value) ? value : "";
    }

    /**
     * 获取屏幕尺寸
     *
     * @return pixels 屏幕尺寸大小
     */
    public static String getScreenSize(Context context) {
        int[] sizes = getScreenSizePixels(context);
        // Width comes first, then SIZE_SEPARATOR, then height. If no metrics are available, both
        // numbers are 0, giving "0" + SIZE_SEPARATOR + "0".
        return sizes[0] + Delimiters.SIZE_SEPARATOR + sizes[1];
    }

    /**
     * 获取屏幕尺寸
     *
     * @return pixels 屏幕尺寸大小的数组，0是宽，1是高，
     */
    public static int[] getScreenSizePixels(Context context) {
        // The new array starts as {0, 0} and is returned unchanged when getDisplayMetrics yields
        // null.
        int[] pixels = new int[2];
        DisplayMetrics metrics = getDisplayMetrics(context);
        if (metrics == null) {
            return pixels;
        }
        pixels[0] = metrics.widthPixels;
        pixels[1] = metrics.heightPixels;
        return pixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = null;
        // context must be non-null here; null Resources and a failed getDisplayMetrics both hand
        // null to the caller.
        Resources resources = context.getResources();
        if (resources == null) {
            return null;
        }
        try {
            metrics = resources.getDisplayMetrics();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metrics;

    }

    /**
     * 获取SDK版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static boolean isEmpty(String value) {
        // Treats null, empty and any case variant of Delimiters.UNKNOWN_VALUE as missing, which is
        // how each getter using it turns such values into "".
        return TextUtils.isEmpty(value) || (Delimiters.UNKNOWN_VALUE).equalsIgnoreCase(value);
    }
}
