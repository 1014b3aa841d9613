/*
 * Android system and package helpers: they read the screen-off timeout, prompt for exemption from
 * battery optimisation, fingerprint the app's signing certificate and read manifest meta-data.
 * getAppPirateType chains getSha1 with MD5Utils.strToMd5 and stores its outcome in the shared
 * static isLegal. getAPKADType caches a manifest value in the "adtype" preferences, so later calls
 * read the cache first.
 */
package com.zentezo.reader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;

public class SystemUtil {
    /**
     * Set by each getAppPirateType call that obtains a fingerprint; it starts false, so it reads
     * false before any check.
     */
    public static boolean isLegal = false;

    public  static int  getScreenOffTime(Context context){
        int screenOffTime = 0;
        try {
            // The setting is in milliseconds, and 0 is returned when it cannot be read.
            screenOffTime = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenOffTime;
    }

    public static void ignoreBatteryOptimization(Activity activity) {
        // isIgnoringBatteryOptimizations and the request action exist only from API 23.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        PowerManager powerManager = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
        boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        // The system request screen is shown only when the app is not already exempt, and any
        // failure to start it is swallowed.
        if (!hasIgnored) {
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (Throwable e) {
            }
        }
    }

    public static int getAppPirateType(Context context) {

        // 1为盗版 0为正版
        String strAPKSha1 = getSha1(context);
        // When no fingerprint is available, isLegal keeps its previous value, so a first call in
        // that case returns 1.
        if (!TextUtils.isEmpty(strAPKSha1)) {
            String strAPKMD5_1 = MD5Utils.strToMd5(strAPKSha1);
            if (!TextUtils.isEmpty(strAPKMD5_1)){
                // The colon-separated fingerprint is hashed with MD5 twice, and the final hex is
                // compared case-insensitively with a fixed digest.
                isLegal = "2a8962e1733f74b4ac6934db0f1c16f5".equalsIgnoreCase(MD5Utils.strToMd5(strAPKMD5_1));
            }
        }
        return !isLegal ? 1 : 0;
    }

    public static String getSha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used. Its SHA-1 becomes uppercase two-digit hex joined
            // by colons, and the trailing colon is cut, so bytes 0x0A and 0xFF give "0A:FF".
            byte[] cert = packageInfo.signatures[0].toByteArray();
            byte[] publicKey = MessageDigest.getInstance("SHA1").digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null on any failure, including a lookup error or an empty signature array, since both
        // throw inside the try.
        return null;
    }

    public static String getMetaData(Context context, String strName) {
        if (context == null) {
            return null;
        }
        String data = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    // Concatenating with "" turns a missing key into the text "null". So "Unknown"
                    // comes back only when the package lookup fails, there is no meta-data bundle,
                    // or the value is empty.
                    data = "" + ai.metaData.get(strName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(data)) {
            return "Unknown";
        }
        return data;
    }

    public static String getAPKADType(Context context) {
        // Falls back to "common" when neither the preferences nor the manifest meta-data supply a
        // value, and that fallback is not stored.
        String strADType = "common";
        try {
            SharedPreferences preferences = context.getSharedPreferences("adtype", Context.MODE_PRIVATE);
            // A stored value wins. Only when none is stored is AD_TYPE read from the manifest and
            // written back. If AD_TYPE is absent, String.valueOf yields "null", and that text is
            // stored and returned.
            String adType = preferences.getString("adtype", "");
            boolean bFromAPK = false;
            if (!TextUtils.isEmpty(adType)) {
                strADType = adType;
            } else {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (ai != null && ai.metaData != null) {
                        bFromAPK = true;
                        strADType = String.valueOf(ai.metaData.get("AD_TYPE"));
                    }
                }
            }

            if (bFromAPK) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("adtype", strADType);
                editor.apply();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return strADType;
    }
}
