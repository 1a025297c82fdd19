package unnamed;

import android.app.Activity;

import com.umeng.umverify.UMVerifyHelper;

/**
 * Builds the loader of the one-tap verification page for a screen.
 */
public class AuthPageFactory {

    public static AuthPageLoader create(Activity activity, UMVerifyHelper helper) {
        return new AuthPageLoader(activity, helper);
    }
}
