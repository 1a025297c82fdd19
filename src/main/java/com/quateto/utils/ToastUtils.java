/*
 * Shows short or long toasts on the application context under several public names. Three methods
 * give LENGTH_SHORT and three give LENGTH_LONG, and all of them go through toast.
 */
package com.quateto.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.quateto.AppApplication;

/**
 * Thin wrappers over Toast under the names the code calls.
 */
public class ToastUtils {

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showNotice(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(String msg, int duration) {
        // A null or empty message, or an application not yet created, shows nothing rather than
        // failing.
        if (TextUtils.isEmpty(msg) || AppApplication.getInstance() == null) {
            return;
        }
        Toast.makeText(AppApplication.getInstance(), msg, duration).show();
    }
}
