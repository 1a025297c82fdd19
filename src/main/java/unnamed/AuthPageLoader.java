package unnamed;

import android.app.Activity;

import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * Sets up the one-tap phone verification page before a token is asked for (load) and lets go of
 * it once an answer came (release), so late answers reach no screen.
 */
public class AuthPageLoader {

    private final Activity activity;
    private UMVerifyHelper helper;

    public AuthPageLoader(Activity activity, UMVerifyHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    public void load() {
        if (helper == null) {
            return;
        }
        helper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setNavText(activity.getString(com.quateto.shenguanji.R.string.app_name))
                .setLogBtnText("本机号码一键认证")
                .create());
    }

    public void release() {
        if (helper == null) {
            return;
        }
        helper.setAuthListener(null);
        helper.setAuthUIConfig(null);
        helper = null;
    }
}
