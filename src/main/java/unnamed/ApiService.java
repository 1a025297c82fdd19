/*
 * Declares the Retrofit endpoints of the app's backend. Every method is a form-encoded POST that
 * sends the caller's string as the HEADER header and the map entries as form fields. Each returns
 * a Call wrapping QdResponse, which the caller must execute or enqueue. The paths have no leading
 * slash, so Retrofit resolves each one against the base URL of the Retrofit instance that builds
 * this interface. The generic argument of each QdResponse picks the bean the response converter
 * fills; ServiceFactory.create hands out instances of this type.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.quateto.shenguanji.bean.AnswerPageBean;
import com.quateto.shenguanji.bean.AnswerResultBean;
import com.quateto.shenguanji.bean.AppConfigBean;
import com.quateto.shenguanji.bean.GameTaskBean;
import com.quateto.shenguanji.bean.GoldBean;
import com.quateto.shenguanji.bean.GuideBean;
import com.quateto.shenguanji.bean.HomePageBean;
import com.quateto.shenguanji.bean.LiveBean;
import com.quateto.shenguanji.bean.LotteryPageData;
import com.quateto.shenguanji.bean.LotteryResultData;
import com.quateto.shenguanji.bean.RankBean;
import com.quateto.shenguanji.bean.RedListBean;
import com.quateto.shenguanji.bean.RedPackageBean;
import com.quateto.shenguanji.bean.RoleUpBean;
import com.quateto.shenguanji.bean.TaskDoneBean;
import com.quateto.shenguanji.bean.UserSignPageBean;
import com.quateto.shenguanji.bean.UserSignResultBean;
import com.quateto.shenguanji.bean.UserWalletBean;
import com.quateto.shenguanji.bean.UserWithdrawResultBean;
import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Retrofit rejects a null field map, or a null key or value inside it, with an
     * IllegalArgumentException when the request is built. A null header string just leaves the
     * HEADER header out. Every method below follows these rules.
     */
    @FormUrlEncoded
    @POST("Index/appConfig")
    Call<QdResponse<AppConfigBean>> getAppConfig(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    /**
     * getRedPackage, getInviteRed, getRemovedRed, getQuestionRed and getRainRed all decode into
     * RedPackageBean, so a field added there appears in all five responses.
     */
    @FormUrlEncoded
    @POST("shakered")
    Call<QdResponse<RedPackageBean>> getRedPackage(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("ranklist")
    Call<QdResponse<RankBean>> getRankList(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    /**
     * This method uses the raw QdResponse, as do bindPhone, sendCode, bindWx, getAdvert, clearUser
     * and verifyUmeng, so no payload type reaches the converter and only the envelope is typed.
     */
    @FormUrlEncoded
    @POST("Users/nuserRed")
    Call<QdResponse> getNewUserRed(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    /**
     * Draw/index and Draw/go share a prefix but decode into different beans: LotteryPageData here
     * and LotteryResultData for drawLottery.
     */
    @FormUrlEncoded
    @POST("Draw/index")
    Call<QdResponse<LotteryPageData>> getLotteryPage(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("taskred")
    Call<QdResponse<TaskDoneBean>> getTaskRed(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("Users/bindPhone")
    Call<QdResponse> bindPhone(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);
    
    @FormUrlEncoded
    @POST("checkguide")
    Call<QdResponse<GuideBean>> checkGuide(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    /**
     * The path is Users/wgold and the payload is GoldBean.
     */
    @FormUrlEncoded
    @POST("Users/wgold")
    Call<QdResponse<GoldBean>> getGold(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("Users/sendCode")
    Call<QdResponse> sendCode(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("roleup")
    Call<QdResponse<RoleUpBean>> getRoleUp(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("Users/bindWx")
    Call<QdResponse> bindWx(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    /**
     * getUserLive posts to getuserlive and decodes LiveBean. getUserLiveList posts to userlive and
     * decodes AnswerPageBean, the same bean getQuestion uses.
     */
    @FormUrlEncoded
    @POST("getuserlive")
    Call<QdResponse<LiveBean>> getUserLive(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("yqsgetred")
    Call<QdResponse<RedPackageBean>> getInviteRed(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("Draw/go")
    Call<QdResponse<LotteryResultData>> drawLottery(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);
    @FormUrlEncoded
    @POST("Users/advert")
    Call<QdResponse> getAdvert(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("userindex")
    Call<QdResponse<HomePageBean>> getHomePage(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("taskList")
    Call<QdResponse<GameTaskBean>> getTaskList(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("Users/signed")
    Call<QdResponse<UserSignResultBean>> getSignedResult(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    /**
     * QdResponse<Object> is shared with updateQuestionRed and getTipStatus, so the caller gets
     * only whatever the converter builds for Object.
     */
    @FormUrlEncoded
    @POST("closequestionred")
    Call<QdResponse<Object>> closeQuestionRed(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("answer")
    Call<QdResponse<AnswerResultBean>> submitAnswer(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    /**
     * The path is Users/info, but the payload decodes into UserWalletBean.
     */
    @FormUrlEncoded
    @POST("Users/info")
    Call<QdResponse<UserWalletBean>> getUserInfo(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("Users/signPage")
    Call<QdResponse<UserSignPageBean>> getSignPage(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("getremovered")
    Call<QdResponse<RedPackageBean>> getRemovedRed(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("questionred")
    Call<QdResponse<RedPackageBean>> getQuestionRed(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("redlist")
    Call<QdResponse<RedListBean>> getRedList(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("Users/withdraw")
    Call<QdResponse<UserWithdrawResultBean>> withdraw(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("question")
    Call<QdResponse<AnswerPageBean>> getQuestion(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("updatequestionred")
    Call<QdResponse<Object>> updateQuestionRed(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("Users/clearUser")
    Call<QdResponse> clearUser(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("Users/umengVerify")
    Call<QdResponse> verifyUmeng(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("rainred")
    Call<QdResponse<RedPackageBean>> getRainRed(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    @FormUrlEncoded
    @POST("tipstatus")
    Call<QdResponse<Object>> getTipStatus(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);

    /**
     * userlive is a different path from getuserlive above, so changing one endpoint does not
     * affect the other.
     */
    @FormUrlEncoded
    @POST("userlive")
    Call<QdResponse<AnswerPageBean>> getUserLiveList(@Header("HEADER")String header, @FieldMap @NonNull Map<String, String> map);
}
