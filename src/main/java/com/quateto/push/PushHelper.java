package com.quateto.push;

import android.content.Context;

import com.quateto.AppApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts message push and keeps the device's push registration id in the application.
 */
public class PushHelper {

    public static void init(Context context) {
        JPushInterface.init(context);
        AppApplication.getInstance().setJgRegistrationId(JPushInterface.getRegistrationID(context));
    }
}
