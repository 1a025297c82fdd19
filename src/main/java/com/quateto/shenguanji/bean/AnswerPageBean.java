/*
 * Stores answer-page values as plain fields with a getter and setter each, and no other logic:
 * counters, rate bounds, flags and withdrawal-rule values, plus nested LiveBean, QuestionsBean and
 * UserProfileBean objects. No method computes, checks or links values, so each getter returns
 * exactly what its setter last stored. A field that was never set keeps its Java default of 0,
 * 0.0, false or null. Calls can be made in any order.
 */
package com.quateto.shenguanji.bean;

public class AnswerPageBean {
    /**
     * Resolves to the top-level LiveBean of this package, whose video_num is an int, not to
     * HomePageBean.LiveBean, which would need the qualified name.
     */
    private LiveBean live;
    private String  ti_li_url;
    /**
     * withdrawalLimit and withdrawal_limit further down are two separate fields with separate
     * accessors. Setting one leaves the other unchanged, so code that reads a limit must use the
     * same one the writer filled.
     */
    private double  withdrawalLimit;
    private QuestionsBean questions;
    private UserProfileBean user_profile;
    /**
     * level_rate_start and level_rate_end are stored independently, and nothing compares them. A
     * start of 80 with an end of 20 is kept exactly as given.
     */
    private int level_rate_start;
    private int level_rate_end;
    private int remove_red_num;
    private double withdrawal_limit;
    /**
     * withdraw_rate_start pairs with withdraw_rate_end, declared further down, and is stored the
     * same way, with no ordering check between the two.
     */
    private int withdraw_rate_start;
    private boolean flow_record;
    private int tip_status;
    private boolean question_red_record;
    private int withdraw_rate_end;
    /**
     * withdraw_rule_money, withdraw_rule_num and withdraw_rule_msg have the same names and types
     * (double, int, String) as in AnswerResultBean, but the two classes hold their own copies.
     */
    private double withdraw_rule_money;
    /**
     * The is_ prefix is kept in the accessor names, which gives isIs_first_get_question_red and
     * setIs_first_get_question_red.
     */
    private boolean is_first_get_question_red;
    private int withdraw_rule_num;
    private String withdraw_rule_msg;
    public int getLevel_rate_end() {
        return level_rate_end;
    }

    public int getLevel_rate_start() {
        return level_rate_start;
    }

    public LiveBean getLive() {
        return live;
    }

    public QuestionsBean getQuestions() {
        return questions;
    }

    public int getRemove_red_num() {
        return remove_red_num;
    }

    public String getTi_li_url() {
        return ti_li_url;
    }

    public int getTip_status() {
        return tip_status;
    }

    public UserProfileBean getUser_profile() {
        return user_profile;
    }

    public int getWithdraw_rate_end() {
        return withdraw_rate_end;
    }

    public int getWithdraw_rate_start() {
        return withdraw_rate_start;
    }

    public double getWithdraw_rule_money() {
        return withdraw_rule_money;
    }

    public String getWithdraw_rule_msg() {
        return withdraw_rule_msg;
    }

    public int getWithdraw_rule_num() {
        return withdraw_rule_num;
    }

    public double getWithdrawalLimit() {
        return withdrawalLimit;
    }

    public double getWithdrawal_limit() {
        return withdrawal_limit;
    }

    /**
     * Boolean fields are read through is-prefixed getters, and every other field is read through a
     * get-prefixed one.
     */
    public boolean isFlow_record() {
        return flow_record;
    }

    public boolean isIs_first_get_question_red() {
        return is_first_get_question_red;
    }

    public boolean isQuestion_red_record() {
        return question_red_record;
    }

    public void setFlow_record(boolean flow_record) {
        this.flow_record = flow_record;
    }

    public void setIs_first_get_question_red(boolean is_first_get_question_red) {
        this.is_first_get_question_red = is_first_get_question_red;
    }

    public void setLevel_rate_end(int level_rate_end) {
        this.level_rate_end = level_rate_end;
    }

    public void setLevel_rate_start(int level_rate_start) {
        this.level_rate_start = level_rate_start;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public void setQuestion_red_record(boolean question_red_record) {
        this.question_red_record = question_red_record;
    }

    public void setQuestions(QuestionsBean questions) {
        this.questions = questions;
    }

    public void setRemove_red_num(int remove_red_num) {
        this.remove_red_num = remove_red_num;
    }

    public void setTi_li_url(String ti_li_url) {
        this.ti_li_url = ti_li_url;
    }

    public void setTip_status(int tip_status) {
        this.tip_status = tip_status;
    }

    public void setUser_profile(UserProfileBean user_profile) {
        this.user_profile = user_profile;
    }

    public void setWithdraw_rate_end(int withdraw_rate_end) {
        this.withdraw_rate_end = withdraw_rate_end;
    }

    public void setWithdraw_rate_start(int withdraw_rate_start) {
        this.withdraw_rate_start = withdraw_rate_start;
    }

    public void setWithdraw_rule_money(double withdraw_rule_money) {
        this.withdraw_rule_money = withdraw_rule_money;
    }

    public void setWithdraw_rule_msg(String withdraw_rule_msg) {
        this.withdraw_rule_msg = withdraw_rule_msg;
    }

    public void setWithdraw_rule_num(int withdraw_rule_num) {
        this.withdraw_rule_num = withdraw_rule_num;
    }

    public void setWithdrawalLimit(double withdrawalLimit) {
        this.withdrawalLimit = withdrawalLimit;
    }

    public void setWithdrawal_limit(double withdrawal_limit) {
        this.withdrawal_limit = withdrawal_limit;
    }
}
