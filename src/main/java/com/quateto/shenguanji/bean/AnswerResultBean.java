/*
 * Groups the values that follow an answer as mutable fields with plain getters and setters: a
 * right flag, a red count, money-tree rate bounds, two LevelBean objects, user counters, a
 * LiveBean and the withdrawal rule. No method derives or validates anything, so unset fields stay
 * at 0, 0.0, false or null.
 */
package com.quateto.shenguanji.bean;

public class AnswerResultBean {
    private String  levelMsg;
    private int money_tree_rate_end;
    /**
     * red is an int here, while HomePageBean.MoneyTreeBean stores its red as a float. Moving a
     * value from there to here needs an explicit cast that drops the fraction.
     */
    private int red;
    private int money_tree_rate_start;
    private boolean right;
    private LevelBean one;
    private LevelBean  two;
    private int user_question_num;
    /**
     * The capital N in user_flow_Nums is kept in getUser_flow_Nums and setUser_flow_Nums, so a
     * search for the field must use that exact case.
     */
    private int user_flow_Nums;
    /**
     * user_live has the top-level LiveBean type of this package, the same type that AnswerPageBean
     * holds in its live field.
     */
    private LiveBean user_live;
    private int withdraw_rule_num;
    private String withdraw_rule_msg;
    public String getLevelMsg() {
        return levelMsg;
    }

    public int getMoney_tree_rate_end() {
        return money_tree_rate_end;
    }

    public int getMoney_tree_rate_start() {
        return money_tree_rate_start;
    }

    public LevelBean getOne() {
        return one;
    }

    public int getRed() {
        return red;
    }

    public LevelBean getTwo() {
        return two;
    }

    public int getUser_flow_Nums() {
        return user_flow_Nums;
    }

    public LiveBean getUser_live() {
        return user_live;
    }

    public int getUser_question_num() {
        return user_question_num;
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

    public boolean isRight() {
        return right;
    }

    public void setLevelMsg(String levelMsg) {
        this.levelMsg = levelMsg;
    }

    public void setMoney_tree_rate_end(int money_tree_rate_end) {
        this.money_tree_rate_end = money_tree_rate_end;
    }

    public void setMoney_tree_rate_start(int money_tree_rate_start) {
        this.money_tree_rate_start = money_tree_rate_start;
    }

    public void setOne(LevelBean one) {
        this.one = one;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public void setTwo(LevelBean two) {
        this.two = two;
    }

    public void setUser_flow_Nums(int user_flow_Nums) {
        this.user_flow_Nums = user_flow_Nums;
    }

    public void setUser_live(LiveBean user_live) {
        this.user_live = user_live;
    }

    public void setUser_question_num(int user_question_num) {
        this.user_question_num = user_question_num;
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

    /**
     * This field is declared after the methods but is an ordinary instance field. Java lets
     * getWithdraw_rule_money and setWithdraw_rule_money above read and write it wherever it is
     * declared.
     */
    private double withdraw_rule_money;
}
