/*
 * Chains two WeChat web calls: loadInfo trades the auth code, together with the app id and secret,
 * for a token reply, and loadUser uses that reply's access_token and openid to fetch the profile.
 * Each loadInfo creates a fresh API client and hands the same instance to loadUser, so both calls
 * use one base URL. The callback runs only on full success. HTTP failures and replies missing
 * required fields never reach the caller, so a caller waiting on onSuccess gets no signal that the
 * flow failed.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.quateto.shenguanji.bean.WechatBean;
import com.zzxy.httplibrary.HttpLibrary;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Turns a WeChat auth code into the WeChat user through WeChat's web API: the code gives an
 * access token and openid, which give the user info. Only a user with an openid is handed on;
 * failures are logged.
 */
public class WechatInfoPresenter {
    private static final String TAG = "WechatInfoPresenter";
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    /** WeChat's web API, under HttpConfig.getWxBaseUrl(). */
    public interface WechatApi {
        @GET("sns/oauth2/access_token")
        Call<JsonObject> accessToken(@Query("appid") String appId, @Query("secret") String secret,
                                     @Query("code") String code, @Query("grant_type") String grantType);

        @GET("sns/userinfo")
        Call<WechatBean> userInfo(@Query("access_token") String accessToken, @Query("openid") String openid);
    }

    private final WechatInfoCallback callback;

    public WechatInfoPresenter(WechatInfoCallback callback) {
        this.callback = callback;
    }

    public void loadInfo(String code) {
        final WechatApi api = HttpLibrary.create(HttpConfig.getWxBaseUrl(), WechatApi.class);
        api.accessToken(APP_ID, APP_SECRET, code, "authorization_code").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject token = response.body();
                // A body missing either key counts as a failure; without this check, get would
                // return null and getAsString would throw.
                if (token == null || !token.has("access_token") || !token.has("openid")) {
                    Logger.e(TAG, "access_token failed: " + token);
                    return;
                }
                loadUser(api, token.get("access_token").getAsString(), token.get("openid").getAsString());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.e(TAG, "access_token failed: " + t);
            }
        });
    }

    private void loadUser(WechatApi api, String accessToken, String openid) {
        api.userInfo(accessToken, openid).enqueue(new Callback<WechatBean>() {
            @Override
            public void onResponse(Call<WechatBean> call, Response<WechatBean> response) {
                WechatBean bean = response.body();
                // A profile without an openid counts as a failure; the HTTP code is logged because
                // the body holds nothing usable.
                if (bean == null || bean.getOpenid() == null) {
                    Logger.e(TAG, "userinfo failed, HTTP " + response.code());
                    return;
                }
                // With a null callback, the whole chain still runs, but its result is only logged.
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onFailure(Call<WechatBean> call, Throwable t) {
                Logger.e(TAG, "userinfo failed: " + t);
            }
        });
    }
}
