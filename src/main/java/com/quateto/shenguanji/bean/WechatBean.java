/*
 * Holds the WeChat user profile fields: two ids, a nickname, a sex code and an avatar link. Each
 * is read and written through plain accessors.
 */
package com.quateto.shenguanji.bean;

/**
 * WeChat user info, as WeChat's web API (sns/userinfo) returns it.
 */
public class WechatBean {
    /**
     * The per-app user id, held as a string.
     */
    private String openid;
    private String nickname;
    /**
     * Kept as the raw int code, with no mapping here.
     */
    private int sex;
    private String headimgurl;
    /**
     * Held next to openid as a separate id; it may stay null when the reply has none.
     */
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
