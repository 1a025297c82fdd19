package unnamed;

import com.quateto.shenguanji.bean.AppConfigBean;
import com.quateto.utils.UserInfoHolder;

/**
 * Holds the app config loaded from the server (Index/appConfig) and its user.
 */
public class UserStore {
    public static final UserStore instance = new UserStore();

    /** The loaded config; an empty one until loadConfig succeeds. */
    public static AppConfigBean currentUser = new AppConfigBean();

    /** The loaded user, or null. */
    public AppConfigBean.UserDataBean getUserData() {
        return currentUser.getUserData();
    }

    /**
     * Loads the config of the user for this device. On success it becomes currentUser and its
     * uid the UserInfoHolder's user id before the callback runs.
     */
    public void loadConfig(String deviceId, final DataCallback<AppConfigBean> callback) {
        ApiClient.enqueue(ApiClient.service().getAppConfig(ApiClient.header(),
                ApiClient.form("device_id", deviceId)), new DataCallback<AppConfigBean>() {
            @Override
            public void onSuccess(AppConfigBean data, int code) {
                if (data != null) {
                    currentUser = data;
                    if (data.getUserData() != null) {
                        UserInfoHolder.getInstance().setUserId(data.getUserData().getUid());
                    }
                }
                if (callback != null) {
                    callback.onSuccess(data, code);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                if (callback != null) {
                    callback.onFail(msg, code);
                }
            }
        });
    }
}
