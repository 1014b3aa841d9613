/*
 * Shows short toasts from anywhere through the application context, which requires
 * MApplication.onCreate to have run first.
 */
package com.zentezo.reader.utils;

import android.widget.Toast;

import com.zentezo.reader.MApplication;

public class ToastUtils {

    public static void toastShort(int resId) {
        Toast.makeText(MApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void toastShort(String text) {
        Toast.makeText(MApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
