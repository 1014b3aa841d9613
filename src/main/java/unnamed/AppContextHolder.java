/*
 * Keeps one process-wide application context, stored by the first getInstance call under
 * double-checked locking, and hands out a single shared instance whose isReady reports whether
 * that context exists and the network is available.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {
    private static volatile Context appContext;

    public static AppContextHolder getInstance(Context context) {
        if (appContext == null) {
            synchronized (AppContextHolder.class) {
                if (appContext == null) {
                    // The application context is stored instead of the passed one; once it is set,
                    // later calls never replace it.
                    appContext = context.getApplicationContext();
                }
            }
        }

        return InstanceHolder.getInstance();
    }

    /**
     * 检查上下文是否已设置且网络可用
     * @return 上下文未设置时返回false
     */
    public boolean isReady() {
        if(appContext == null) {
            return false;
        }
        return NetworkUtils.isNetworkAvailable(appContext);
    }

    static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized, which the JVM does once, so every
         * getInstance call returns this object.
         */
        private final static AppContextHolder instance = new AppContextHolder();

        private static AppContextHolder getInstance() {
            return instance;
        }
    }
}
