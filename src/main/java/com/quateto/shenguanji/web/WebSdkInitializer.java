package com.quateto.shenguanji.web;

import unnamed.Logger;

/**
 * Starts the web engine SDK. Stand-in: that SDK is not on this host; pages use the system WebView.
 */
public class WebSdkInitializer {

    public static void init() {
        Logger.i("WebSdkInitializer", "web engine SDK not present, using the system WebView");
    }
}
