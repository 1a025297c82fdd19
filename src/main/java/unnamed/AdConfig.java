package unnamed;

import com.orhanobut.hawk.Hawk;

/**
 * The app's ad ids, and whether the user counts as old (stored by the splash from the config).
 */
public class AdConfig {
    public static final String KEY_OLD_USER = "KEY_OLD_USER";

    public static String getAppId() {
        return "5100001";
    }

    /** Splash ad. */
    public static String getAdCode() {
        return "887100001";
    }

    /** Splash ad to fall back on when the mediation config has none. */
    public static String getBackupAdCode() {
        return "887100002";
    }

    /** Full-screen video ad. */
    public static String getSlotId() {
        return "946100001";
    }

    /** Reward video ad. */
    public static String getRewardSlotId() {
        return "946100002";
    }

    public static boolean isOldUser() {
        return Hawk.get(KEY_OLD_USER, Boolean.FALSE);
    }
}
