package com.quateto.shenguanji.web;

import com.quateto.AppApplication;
import com.tencent.smtt.sdk.QbSdk;

import unnamed.Logger;

/**
 * Starts the X5 web engine; without its core, pages use the system WebView.
 */
public class WebSdkInitializer {

    public static void init() {
        QbSdk.initX5Environment(AppApplication.getInstance(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Logger.i("WebSdkInitializer", "X5 core = " + isX5Core);
            }
        });
    }
}
