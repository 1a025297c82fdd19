/*
 * Wraps the analytics SDK's two start calls, preInit and init. Both use the same key and the
 * channel read from the application instance, so that instance must exist before either call.
 */
package unnamed;

import android.content.Context;

import com.quateto.AppApplication;
import com.umeng.commonsdk.UMConfigure;

/**
 * Starts the analytics SDK with the app's channel.
 */
public class UmengHelper {

    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, AppApplication.getInstance().getUmengChannel());
    }

    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, AppApplication.getInstance().getUmengChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
