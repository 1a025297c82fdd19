package com.quateto.push;

import android.content.Context;

import unnamed.Logger;

/**
 * Starts message push. Stand-in: the push SDK is not on this host, so nothing registers and no
 * registration id arrives.
 */
public class PushHelper {

    public static void init(Context context) {
        Logger.i("PushHelper", "push SDK not present, push is off");
    }
}
