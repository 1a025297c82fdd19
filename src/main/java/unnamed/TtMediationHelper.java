package unnamed;

import android.content.Context;

import com.bytedance.msdk.api.TTMediationAdSdk;

/**
 * Starts the ad mediation SDK; ads wait for its config (TTSettingConfigCallback).
 */
public class TtMediationHelper {
    public static void init(Context context) {
        TTMediationAdSdk.initialize(context, AdConfig.getAppId());
    }
}
