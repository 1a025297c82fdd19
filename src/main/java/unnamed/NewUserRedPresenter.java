/*
 * Asks ReportClient for the new-user red packet of the current user and receives the answer as its
 * ReportCallback. On success it stores a Hawk flag, turns the response object back into JSON with
 * Gson, reads the gold and did fields and passes the parsed amount to the RewardVideoListener's
 * onReward. Failures go to the listener's onError.
 */
package unnamed;

import android.text.TextUtils;

import com.quateto.utils.UserInfoHolder;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;

public class NewUserRedPresenter implements ReportClient.ReportCallback {

    private ReportClient requester = new ReportClient();
    private RewardVideoListener callback;

    public NewUserRedPresenter(RewardVideoListener callback){
        this.callback = callback;
    }

    @Override
    public void onError(boolean shouldContinue, int responseCode, String desc) {
        if (this.callback != null){
            this.callback.onError(desc);
        }
        Logger.i("UserNewRedModel", "serverError = " + shouldContinue + " errCode = " + responseCode + " errMsg = " + desc);
    }

    @Override
    public void onSuccess(Object object, int responseCode, String rawResponse) {
        if(object == null) return ;
        // The flag is set before any parsing, so it stays true even when the JSON is empty or
        // parsing fails.
        Hawk.put("KEY_NEW_USER_RED", true);
        try {
            // The Gson round trip lets a response object of any type be read by field name as a
            // JSONObject.
            String data = new Gson().toJson(object);
            Logger.i("UserNewRedModel", "json = " + data);
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject obj = new JSONObject(data);
            String gold = "0";
            String did = "";
            // isNull is true for both a missing key and a JSON null, so either case keeps the
            // default.
            if (!obj.isNull("hongbao_gold")) {
                gold = obj.getString("hongbao_gold");
            }
            if (!obj.isNull("did")) {
                did = obj.getString("did");
            }
            if (callback != null){
                this.callback.onReward(MoneyParser.parse(gold), did);
            }
            Logger.i("UserNewRedModel", "gold = " + gold);
        }catch (Exception e){
            if (this.callback != null){
                this.callback.onError("出现错误，稍后重试");
            }
            e.printStackTrace();
        }
    }

    public void requestNewUserRed(){
        if (this.requester != null){
            String userId = UserInfoHolder.getInstance().getUserId();
            this.requester.requestRed(userId, this);
        }
    }
}
