/*
 * Holds app-wide switches, URLs and counters, plus a nested UserDataBean, behind getters and
 * setters, and implements Parcelable. Only isNewConfig passes through a Parcel: writeToParcel
 * writes it as one byte, and the protected Parcel constructor, reached through CREATOR, reads that
 * byte back. An instance rebuilt from a Parcel therefore holds defaults in every other field.
 * Several accessor names do not match the fields they use, so tracing a value needs the field
 * name.
 */
package com.quateto.shenguanji.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppConfigBean implements Parcelable {
    // 签到弹窗开关
    private  boolean sign_pop_switch;
    private  String  is_guide;
    private  String  withdraw_gold;//提现所需金币数
    private  boolean  keep_alive;//是否开启保活：true开启，false关闭
    private  int       compliance_switch;//合规开关
    private  int       tool_switch;//工具开关
    private  int ad_switch;
    private  boolean  xjhb_switch;//是否显示现金红包
    private  String  app_stop_url;//app停服后跳转地址
    private  int ta_sdk_switch; //TA SDK 开关
    private  String tool_h5_url;//精选工具跳转url连接
    private int    app_status;//app状态
    /**
     * The empty-string initializer runs in both constructors, so getSplashScreenPicUrl returns a
     * non-null value until a setter stores null, unlike the other String getters here.
     */
    private String splash_screen_pic_url ="";//自定义开屏图片url
    private  boolean isNewConfig;
    /**
     * getNuser_double_red_packet and setNuser_double_red_packet read and write this field, even
     * though their names differ from it.
     */
    private int nuser_red_double; //新用户红包翻倍开关
    private int red_switch;//红包开关
    private int red_need_news_num;// 最小阅读资讯数量
    private  UserDataBean user_data;
    /**
     * user_data is not written by writeToParcel, so it is null on an instance rebuilt from a
     * Parcel.
     */
    public UserDataBean getUserData() { return user_data;}
    public void setUserData(UserDataBean user_data) {this.user_data = user_data;}
    public boolean isNewConfig() { return isNewConfig;}
    public void setNewConfig(boolean newConfig) { isNewConfig = newConfig; }
    public int getNuser_double_red_packet() { return nuser_red_double;}
    public void setNuser_double_red_packet(int nuser_red_double) { this.nuser_red_double = nuser_red_double; }
    public String getSplashScreenPicUrl() { return splash_screen_pic_url;}
    public void setSplash_screen_pic_url(String splash_screen_pic_url) {  this.splash_screen_pic_url = splash_screen_pic_url;  }
    /**
     * getAdHeGui and setAdHeGui read and write compliance_switch.
     */
    public int  getAdHeGui() {return compliance_switch;}
    public void setAdHeGui(int adHeGui) {this.compliance_switch = adHeGui;}
    public int getAdSwitch() { return ad_switch; }
    public void setAdSwitch(int ad_switch) { this.ad_switch = ad_switch; }
    public int getApp_status() { return app_status;}
    public void setApp_status(int app_status) { this.app_status = app_status; }
    public String getIs_guide() {return is_guide;}
    public void setIs_guide(String is_guide) { this.is_guide = is_guide;}
    public int getToolSwitch() { return tool_switch; }
    public void setToolSwitch(int tool_switch) {  this.tool_switch = tool_switch; }
    public boolean isXjhb_switch() { return xjhb_switch; }
    public void setXjhb_switch(boolean xjhb_switch) { this.xjhb_switch = xjhb_switch;}
    public String getToolH5Url() { return tool_h5_url; }
    public void setTool_h5_url(String tool_h5_url) { this.tool_h5_url = tool_h5_url; }
    public int getRed_need_news_num() { return red_need_news_num;}
    public void setRed_need_news_num(int red_need_news_num) { this.red_need_news_num = red_need_news_num;}
    public int getRedSwitch() {  return red_switch;  }
    public void setRed_switch(int red_switch) { this.red_switch = red_switch; }
    public boolean isSign_pop_switch() { return sign_pop_switch; }
    public void setSign_pop_switch(boolean sign_pop_switch) {this.sign_pop_switch = sign_pop_switch;}
    public int getTaSdkSwitch() { return ta_sdk_switch;}
    public void setTa_sdk_switch(int ta_sdk_switch) { this.ta_sdk_switch = ta_sdk_switch; }
    /**
     * keep_alive is a boolean, but it is read through a get-prefixed getter, getKeepAlive, not an
     * is-prefixed one.
     */
    public boolean getKeepAlive() {  return keep_alive;}
    public void setKeepAlive(boolean keep_alive) {  this.keep_alive = keep_alive;}
    public String getApp_stop_url() { return app_stop_url; }
    public void setApp_stop_url(String app_stop_url) { this.app_stop_url = app_stop_url; }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel passes the
     * Parcel to the protected constructor, and newArray only allocates an array whose elements are
     * all null.
     */
    public static final Creator<AppConfigBean> CREATOR = new Creator<AppConfigBean>() {
        @Override
        public AppConfigBean createFromParcel(Parcel in) {
            return new AppConfigBean(in);
        }

        @Override
        public AppConfigBean[] newArray(int size) {
            return new AppConfigBean[size];
        }
    };

    public AppConfigBean() {

    }
    @Override
    public int describeContents() {
        // Returning 0 tells Android that the parcelled contents carry no file descriptors.
        return 0;
    }
    /**
     * UserDataBean does not implement Parcelable and is never written to the Parcel, so its values
     * exist only on the instance they were set on.
     */
    public static class UserDataBean {
        private String uid;
        private String pic;
        private String uname;
        private String gold;
        private String money;
        private int nuser_red_switch;

        public boolean isOld() {
            return is_old;
        }

        public void setIsOld(boolean is_old) {
            this.is_old = is_old;
        }

        public int getIsNew() {
            return is_new;
        }

        public void setIsNew(int is_new) {
            this.is_new = is_new;
        }

        /**
         * is_new is an int and is_old is a boolean, stored independently. Both can be set at once,
         * and nothing keeps them consistent.
         */
        private int is_new;
        private boolean is_old;

        public int getNuserRedSwitch() {
            return nuser_red_switch;
        }

        public void setNuser_red_switch(int nuser_red_switch) {
            this.nuser_red_switch = nuser_red_switch;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    public String getWithdraw_gold() { return withdraw_gold;}
    public void setWithdraw_gold(String withdraw_gold) { this.withdraw_gold = withdraw_gold;}
    // 只有 isNewConfig 会写入 Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag becomes one byte, 1 for true and 0 for false. Any field added here must be read
        // in the same order in the Parcel constructor, or every read after it is shifted.
        dest.writeByte(this.isNewConfig ? (byte) 1 : (byte) 0);
    }

    protected AppConfigBean(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.isNewConfig = in.readByte() != 0;
    }


}
