/*
 * Sends ad click and event reports to a ReportClient, tagged with the current user's id, and logs
 * each one it sends. The model passes itself as the callback, so the client's result comes back to
 * onSuccess or onError, and both of these only log. Both report methods skip sending and logging
 * when the stored user id is empty.
 */
package unnamed;

import android.text.TextUtils;

import com.quateto.utils.UserInfoHolder;

public class AdReportModel implements ReportClient.ReportCallback {
    private ReportClient reportClient;

    public AdReportModel() {
        reportClient = new ReportClient();
    }

    public void reportClick(String aid, String bigType, String smallType, String eventType, String adSourcePrice) {
        // Clicks whose bigType is the literal 推啊 are dropped before the user id is looked up;
        // reportEvent has no such filter.
        if ("推啊".equals(bigType)) return;
        String userId = UserInfoHolder.getInstance().getUserId();
        if (reportClient != null && !TextUtils.isEmpty(userId)) {
            // The btnType, moduleType and adOrigin slots are filled with empty strings, so a click
            // differs from an event send only in those three fields.
            reportClient.send(userId, aid, bigType,
                    smallType, eventType, "", "", "", AdReportModel.this, adSourcePrice);
            Logger.log("AdReportModel","big_type = "+bigType + " aid = "+aid + " small_type = "+smallType + " event_type = "+eventType + " adsource_price = "+adSourcePrice);
        }
    }

    /**
     * @param btnType     按钮类型
     * @param moduleType  事件发生的模块
     * @param adOrigin    广告来源
     */
    public void reportEvent(String aid, String bigType, String smallType, String eventType, String btnType, String moduleType, String adOrigin,String adSourcePrice) {
        String userId = UserInfoHolder.getInstance().getUserId();
        if (reportClient != null && !TextUtils.isEmpty(userId)) {
            reportClient.send(userId, aid, bigType,
                    smallType, eventType, btnType, moduleType, adOrigin, AdReportModel.this,adSourcePrice);
            // adOrigin is sent but left out of this log line.
            Logger.log("AdReportModel","big_type = "+bigType + " aid = "+aid + " small_type = "+smallType + " event_type = "+eventType + " btn_type = "
                    +btnType + " module_type = "+moduleType+" adsource_price = "+adSourcePrice);
        }
    }

    @Override
    public void onSuccess(Object data, int messageStatus, String message) {
        Logger.log("AdReportModel", "onSuccess status = " + messageStatus);
    }

    @Override
    public void onError(boolean networkError, int errorCode, String errMsg) {
        Logger.log("AdReportModel", "errMsg = " + errMsg);
    }
}
