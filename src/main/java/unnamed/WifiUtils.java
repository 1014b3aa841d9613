/*
 * Finds the name of the current network for a context and returns an empty string whenever it
 * cannot. getSsid first requires Wi-Fi, then picks a route by SDK level. When
 * SdkUtils.isSdkVersion(27) holds, it uses the active network's extra info. Otherwise it reads the
 * connection's SSID after location-permission checks, and from level 28 on it falls back to the
 * configured-network list. A one-character string is stripped from the result. getWifiInfo is also
 * public and returns null on failure.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class WifiUtils {

    public static String getSsid(Context ctx) {
        // Starts empty, so a failure below still ends in an empty return.
        String wifiName = "";

        if (ctx == null) {
            return "";
        }

        // 1. 是否是 WIFI，是Wifi再去获取 WIFI 名字
        if (!NetworkUtils.isWifiAvailable(ctx)) {
            return "";
        }

        try {
            // This route skips both the permission checks and the WifiInfo lookup, and it returns
            // at once.
            if (SdkUtils.isSdkVersion(27)) {
                wifiName = getMobileNetworkName(ctx);
                return wifiName;
            }

            // For this range, both coarse and fine location must be granted, or the result is
            // empty.
            if (SdkUtils.isSdkAtLeast(28) && SdkUtils.isSdkBefore(29)) {
                // location 权限是否开启
                if (!LocationUtils.hasLocationPermissions(ctx,
                        new String[]{
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION"})) {
                    return "";
                }
            }

            // From level 29, background location is required as well.
            if (SdkUtils.isSdkAtLeast(29)) {
                // location后台一直在权限是否开启
                if (!LocationUtils.hasLocationPermissions(ctx,
                        new String[]{
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_BACKGROUND_LOCATION"})) {
                    return "";
                }
            }

            wifiName = getWifiSsid(ctx);
            // 2. 如果上面没有获取到wifi信息，直接去获取已配置的wifi信息中
            if (TextUtils.isEmpty(wifiName) && SdkUtils.isSdkAtLeast(28)) {
                wifiName = getConfiguredSsid(ctx);
            }

            if (!TextUtils.isEmpty(wifiName) && wifiName.contains(new String(new byte[]{34}))) {
                wifiName = wifiName.replace(new String(new byte[]{34}), "");
            }

        } catch (Throwable e) {
            // Any Throwable, not only exceptions, is printed, and the method continues with
            // wifiName as last set.
            e.printStackTrace();
        }


        if (!TextUtils.isEmpty(wifiName)) {
            return wifiName;
        }

        return "";
    }

    private static String getMobileNetworkName(Context ctx) {
        NetworkInfo ni = NetworkUtils.getActiveNetworkInfo(ctx);
        if (ni == null) {
            return "";
        }

        // A present but unconnected network also yields an empty name.
        if (!ni.isConnected()) {
            return "";
        }

        String name = ni.getExtraInfo();
        if (!TextUtils.isEmpty(name) && name.contains(new String(new byte[]{34}))) {
            name = name.replace(new String(new byte[]{34}), "");
        }

        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return "";
    }

    private static String getWifiSsid(Context ctx) {
        WifiInfo wifiInfo = getWifiInfo(ctx);
        if (wifiInfo != null) {
            // The SSID is returned as reported; getSsid does the character stripping. The system
            // says "<unknown ssid>" when it may not tell the name, e.g. with location off: that is
            // no name, so the configured networks are tried next.
            String ssid = wifiInfo.getSSID();
            return "<unknown ssid>".equals(ssid) ? "" : ssid;
        }

        return "";
    }

    private static String getConfiguredSsid(Context ctx) {
        String ssid = "";
        try {
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return "";
            }
            WifiInfo wi = wm.getConnectionInfo();
            if (wi == null) {
                return "";
            }
            // Matches the connected network's id against the configured list. The first match's
            // SSID is returned as stored, and getSsid strips it afterwards.
            int networkId = wi.getNetworkId();
            List<WifiConfiguration> networks = wm.getConfiguredNetworks();
            // A list that CollectionUtils reports as empty gives an empty name.
            if (CollectionUtils.isCollectionEmpty(networks)) {
                return "";
            }
            Iterator<WifiConfiguration> iterator = networks.iterator();
            while (iterator.hasNext()) {
                WifiConfiguration network = iterator.next();
                if (network.networkId == networkId) {
                    ssid = network.SSID;
                    return ssid;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssid;
    }

    public static WifiInfo getWifiInfo(Context ctx) {
        WifiInfo wifiInfo = null;
        try {
            // A null ctx throws here and is caught, so the method returns null instead of failing.
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return null;
            }
            wifiInfo = wm.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiInfo;
    }
}
