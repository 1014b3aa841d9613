/*
 * Keeps the running Application in a static field for code without a Context, such as ToastUtils.
 */
package com.zentezo.reader;

import android.app.Application;

public class MApplication extends Application {
    private static MApplication instance;

    public static MApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
