// Stand-in for Umeng one-tap verification's UMTokenRet (com.umeng.umverify): a parsed token result.
package com.umeng.umverify.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One token result: code (600000 token, 600001 auth page shown, 700000 cancelled by the user,
 * others failures), msg and token.
 */
public class UMTokenRet {

    private String code;
    private String msg;
    private String token;

    public static UMTokenRet fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        UMTokenRet ret = new UMTokenRet();
        ret.code = o.optString("code");
        ret.msg = o.optString("msg");
        ret.token = o.optString("token");
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
