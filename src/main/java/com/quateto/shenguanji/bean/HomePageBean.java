/*
 * Models home-page data as a top-level object holding URLs, rain and shake counts with their
 * next-time values, a withdrawal limit, and five static nested classes: ImagesBean, MoneyTreeBean,
 * DrawRuleBean, LiveBean and UserProfileBean. Each class only stores what its setters receive, and
 * nothing derives, validates or links values across the objects. The nested LiveBean and
 * UserProfileBean shadow same-named package types inside this file, so the live and userProfile
 * fields use the nested versions. Getter and setter names often differ in style from each other
 * and from the fields.
 */
package com.quateto.shenguanji.bean;

public class HomePageBean {
    /**
     * Getters are camelCase while several setters keep the underscores, for example getTiLiUrl
     * with setTi_li_url, so search by field name when tracing a value.
     */
    private  String ti_li_url;
    private  String hby_url;//红包雨页面地址
    /**
     * rain_red_next_live_time and shake_num_next_live_time are long, but the next_live_time fields
     * in MoneyTreeBean and LiveBean are int. Assigning a long value to one of those needs a
     * narrowing cast.
     */
    private long rain_red_next_live_time;//红包雨下次刷新时间
    private  String waiter_url;//客服地址
    private  String zhu_xiao_url;//注销页面地址
    /**
     * rain_red_num and shake_num are stored counts only. Nothing here decrements them or ties them
     * to their next-time fields.
     */
    private  int rain_red_num;
    private  int shake_num;
    private long shake_num_next_live_time;
    /**
     * Resolves to HomePageBean.UserProfileBean below, because a member type shadows any same-named
     * type in the package.
     */
    private UserProfileBean userProfile;
    private  double withdrawalLimit;
    private  DrawRuleBean drawRule;
    /**
     * Also resolves to the nested HomePageBean.LiveBean, whose video_num is a String, not the
     * top-level LiveBean with an int video_num. The two types cannot be assigned to each other.
     */
    private LiveBean live;
    private  ImagesBean images;
    private  MoneyTreeBean moneyTree;
    /**
     * The getters return the stored references directly. A caller that changes the returned nested
     * object changes what this HomePageBean holds.
     */
    public DrawRuleBean getDrawRule() {
        return drawRule;
    }

    public String getHbyUrl() {
        return hby_url;
    }

    public ImagesBean getImages() {
        return images;
    }

    public LiveBean getLive() {
        return live;
    }

    public MoneyTreeBean getMoneyTree() {
        return moneyTree;
    }

    public long getRainRedNextLiveTime() {
        return rain_red_next_live_time;
    }

    public int getRainRedNum() {
        return rain_red_num;
    }

    public int getShakeNum() {
        return shake_num;
    }

    public long getShakeNumNextLiveTime() {
        return shake_num_next_live_time;
    }

    public String getTiLiUrl() {
        return ti_li_url;
    }

    public UserProfileBean getUserProfile() {
        return userProfile;
    }

    public String getWaiterUrl() {
        return waiter_url;
    }

    public double getWithdrawalLimit() {
        return withdrawalLimit;
    }

    public String getZhuXiaoUrl() {
        return zhu_xiao_url;
    }

    public void setDrawRule(DrawRuleBean drawRule) {
        this.drawRule = drawRule;
    }

    public void setHbyUrl(String hby_url) {
        this.hby_url = hby_url;
    }

    public void setImages(ImagesBean images) {
        this.images = images;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public void setMoneyTree(MoneyTreeBean moneyTree) {
        this.moneyTree = moneyTree;
    }

    public void setRainRedNum(int rain_red_num) {
        this.rain_red_num = rain_red_num;
    }

    public void setRain_red_next_live_time(long rain_red_next_live_time) {
        this.rain_red_next_live_time = rain_red_next_live_time;
    }

    public void setShake_num(int shake_num) {
        this.shake_num = shake_num;
    }

    public void setShake_num_next_live_time(long shake_num_next_live_time) {
        this.shake_num_next_live_time = shake_num_next_live_time;
    }

    public void setTi_li_url(String ti_li_url) {
        this.ti_li_url = ti_li_url;
    }

    public void setUserProfile(UserProfileBean userProfile) {
        this.userProfile = userProfile;
    }

    public void setWaiter_url(String waiter_url) {
        this.waiter_url = waiter_url;
    }

    public void setWithdrawalLimit(double withdrawalLimit) {
        this.withdrawalLimit = withdrawalLimit;
    }

    public void setZhu_xiao_url(String zhu_xiao_url) {
        this.zhu_xiao_url = zhu_xiao_url;
    }

    /**
     * Holds an icon string and a boolean switch for each prefix (dzp, hby, login, lv, phb, renwu,
     * set, task, yqs, yyy). The two values of a pair are independent, so a switch can be true
     * while its icon is still null. Unset switches read false.
     */
    public static class ImagesBean{
        public String getDzpIcon() {
            return dzp_icon;
        }
        public boolean isDzpSwitch() {
            return dzp_switch;
        }
        public void setDzp_icon(String dzp_icon) {
            this.dzp_icon = dzp_icon;
        }
        public void setDzp_switch(boolean dzp_switch) {
            this.dzp_switch = dzp_switch;
        }
        public String getHbyIcon() {
            return hby_icon;
        }
        public boolean isHbySwitch() {
            return hby_switch;
        }
        public void setHby_icon(String hby_icon) {
            this.hby_icon = hby_icon;
        }
        public void setHby_switch(boolean hby_switch) {
            this.hby_switch = hby_switch;
        }
        public String getLoginIcon() {
            return login_icon;
        }
        public boolean isLoginSwitch() {
            return login_switch;
        }
        public void setLogin_icon(String login_icon) {
            this.login_icon = login_icon;
        }
        public void setLogin_switch(boolean login_switch) {
            this.login_switch = login_switch;
        }
        public String getLvIcon() {
            return lv_icon;
        }
        public boolean isLvSwitch() {
            return lv_switch;
        }
        public void setLv_icon(String lv_icon) {
            this.lv_icon = lv_icon;
        }
        public void setLv_switch(boolean lv_switch) {
            this.lv_switch = lv_switch;
        }
        public String getPhbIcon() {
            return phb_icon;
        }
        public boolean isPhbSwitch() {
            return phb_switch;
        }
        public void setPhb_icon(String phb_icon) {
            this.phb_icon = phb_icon;
        }
        public void setPhb_switch(boolean phb_switch) {
            this.phb_switch = phb_switch;
        }
        public String getRenwuIcon() {
            return renwu_icon;
        }
        public boolean isRenwuSwitch() {
            return renwu_switch;
        }
        public void setRenwu_icon(String renwu_icon) {
            this.renwu_icon = renwu_icon;
        }
        public void setRenwu_switch(boolean renwu_switch) {
            this.renwu_switch = renwu_switch;
        }
        public String getSetIcon() {
            return set_icon;
        }
        public boolean isSetSwitch() {
            return set_switch;
        }
        public void setSet_icon(String set_icon) {
            this.set_icon = set_icon;
        }
        public void setSet_switch(boolean set_switch) {
            this.set_switch = set_switch;
        }
        public String getTaskIcon() {
            return task_icon;
        }
        public boolean isTaskSwitch() {
            return task_switch;
        }
        public void setTask_icon(String task_icon) {
            this.task_icon = task_icon;
        }
        public void setTask_switch(boolean task_switch) {
            this.task_switch = task_switch;
        }
        /**
         * yyy_switch is read by isYiySwitch and written by setYiySwitch. yyy_icon uses getYyyIcon
         * and setYyyIcon, so these two accessor pairs are spelled differently from each other and
         * from the other prefixes.
         */
        public boolean isYiySwitch() {
            return yyy_switch;
        }
        public void setYiySwitch(boolean yyy_switch) {
            this.yyy_switch = yyy_switch;
        }
        public String getYqsIcon() {
            return yqs_icon;
        }
        public boolean isYqsSwitch() {
            return yqs_switch;
        }
        public void setYqs_icon(String yqs_icon) {
            this.yqs_icon = yqs_icon;
        }
        public void setYqs_switch(boolean yqs_switch) {
            this.yqs_switch = yqs_switch;
        }
        public String getYyyIcon() {
            return yyy_icon;
        }
        public void setYyyIcon(String yyy_icon) {
            this.yyy_icon = yyy_icon;
        }
        /**
         * The fields come after the accessors that use them; in Java, declaration order within a
         * class has no effect on which methods can reach a field.
         */
        private String dzp_icon;
        private  boolean dzp_switch;
        private String hby_icon;
        private  boolean hby_switch;
        private String login_icon;
        private  boolean login_switch;
        private String lv_icon;
        private  boolean lv_switch;
        private String phb_icon;
        private  boolean phb_switch;
        private String renwu_icon;
        private  boolean renwu_switch;
        private String set_icon;
        private  boolean set_switch;
        private String task_icon;
        private  boolean task_switch;
        private  boolean yyy_switch;
        private String yqs_icon;
        private  boolean yqs_switch;
        private String yyy_icon;
    }
    /**
     * red is a float, which keeps about seven significant digits, so larger or more precise
     * amounts are rounded when stored. next_live_time is an int, unlike the long next-time fields
     * of HomePageBean.
     */
    public static class MoneyTreeBean{

       private  int next_live_time;
       private float red;
       private int unlock;
       /**
        * Read through isMoneyTreeClose and written through setMoney_tree_close. It defaults to
        * false when never set.
        */
       private  boolean money_tree_close;//是否关闭摇钱树模块
       public int getNextLiveTime() {
            return next_live_time;
        }
        public float getRed() {
            return red;
        }
        public int getUnlock() {
            return unlock;
        }
        public boolean isMoneyTreeClose() {
            return money_tree_close;
        }
        public void setMoney_tree_close(boolean money_tree_close) {
            this.money_tree_close = money_tree_close;
        }
        public void setNext_live_time(int next_live_time) {
            this.next_live_time = next_live_time;
        }
        public void setRed(float red) {
            this.red = red;
        }
        public void setUnlock(int unlock) {
            this.unlock = unlock;
        }
    }
    /**
     * Pairs a double money with an int num and applies no rule itself. AnswerPageBean's
     * withdraw_rule_money and withdraw_rule_num have the same types but are separate fields in
     * another class.
     */
    public static class DrawRuleBean{
        private  double money;
        private  int num;
        public double getMoney() {
            return money;
        }

        public int getNum() {
            return num;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
    /**
     * Differs from the top-level LiveBean: it has no lifeTitle or up_time, and it keeps video_num
     * as a String. Values must be copied field by field, with a conversion for video_num, to move
     * between the two types.
     */
    public static class LiveBean {
        private int lives;
        private int next_live_time;
        private  int video_day_num;
        private String video_num;//视频生命总数
        public int getLives() {
            return lives;
        }
        public int getNextLiveTime() {
            return next_live_time;
        }
        public int getVideoDayNum() {
            return video_day_num;
        }
        /**
         * Returns the String exactly as stored. Any caller that needs a number must parse it and
         * handle null or non-numeric text itself.
         */
        public String getVideoNum() {
            return video_num;
        }
        public void setLives(int lives) {
            this.lives = lives;
        }
        public void setNext_live_time(int next_live_time) {
            this.next_live_time = next_live_time;
        }
        public void setVideo_day_num(int video_day_num) {
            this.video_day_num = video_day_num;
        }
        public void setVideo_num(String video_num) {
            this.video_num = video_num;
        }
    }
    public static class UserProfileBean {
        private int id;
        //等级名称
        private String level_name;
        private int user_level;
        private   int user_id;
        private  String uname;
        private  String pic;
        private  int is_up_level;
        private  int questions_num;
        private  int tip_status;
        private  boolean openid;
        /**
         * id and user_id are two separate int fields with their own accessors, and nothing keeps
         * them equal.
         */
        public int getId() {
            return id;
        }
        /**
         * getIsUpLevel returns the int is_up_level. Its setter keeps the underscore form,
         * setIs_up_level.
         */
        public int getIsUpLevel() {
            return is_up_level;
        }
        public String getLevelName() {
            return level_name;
        }
        public String getPic() {
            return pic;
        }
        public int getQuestionsNum() {
            return questions_num;
        }
        public int getTipStatus() {
            return tip_status;
        }
        public String getUname() {
            return uname;
        }
        public int getUserId() {
            return user_id;
        }
        public int getUserLevel() {
            return user_level;
        }
        /**
         * openid is stored as a boolean, not a string, and is read with isOpenid. It is false
         * until set.
         */
        public boolean isOpenid() {
            return openid;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setIs_up_level(int is_up_level) {
            this.is_up_level = is_up_level;
        }
        public void setLevelName(String level_name) {
            this.level_name = level_name;
        }
        public void setOpenid(boolean openid) {
            this.openid = openid;
        }
        public void setPic(String pic) {
            this.pic = pic;
        }
        public void setQuestions_num(int questions_num) {
            this.questions_num = questions_num;
        }
        public void setTip_status(int tip_status) {
            this.tip_status = tip_status;
        }
        public void setUname(String uname) {
            this.uname = uname;
        }
        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }
    }
}
