/*
 * Static helpers that ask the system ConnectivityManager whether the active network or the Wi-Fi
 * network is available. Both public availability checks return false instead of throwing when the
 * context is null, no network info is found, or an exception occurs.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetworkUtils {

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Checked before the try so a null context returns false at once.
        if (context == null) return false;

        try {
            NetworkInfo networkInfo = getActiveNetworkInfo(context);
            if (networkInfo == null) {
                return false;
            }
            // Only the availability flag is tested, not whether the network is connected.
            return networkInfo.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断Wifi是否可用
     */
    public static boolean isWifiAvailable(Context context) {
        // TYPE_WIFI is 1 in the Android API, which matches the first branch of getNetworkInfo.
        return isNetworkTypeAvailable(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 判断指定类型的网络是否可用
     */
    private static boolean isNetworkTypeAvailable(Context context, int type) {
        try {
            NetworkInfo networkInfo = getNetworkInfo(context, type);
            if (networkInfo == null) {
                return false;
            }
            return networkInfo.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取连接对象，type 为 1 取 Wifi，为 2 取移动网络
     */
    private static NetworkInfo getNetworkInfo(Context context, int type) {
        if (context == null) return null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo networkInfo = null;
        // Only types 1 and 2 are mapped; any other type yields null, which isNetworkTypeAvailable
        // turns into false.
        if (type == 1) {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } else if (type == 2) {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        }
        return networkInfo;
    }

    /**
     * 获取连接对象
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context gives null, which isNetworkAvailable reports as false.
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }
}
