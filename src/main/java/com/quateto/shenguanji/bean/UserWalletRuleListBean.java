/*
 * Holds one withdraw option: an id, an amount, two level fields, a description, a status with an
 * error text, a phone check flag, and a selected flag that exists only on the device. Everything
 * but the selected flag is filled from the reply.
 */
package com.quateto.shenguanji.bean;

/**
 * One withdraw option. withdraw_status: 1 waiting, 2 can withdraw, 3 done, 4 failed, 5 transferring. select is local only.
 */
public class UserWalletRuleListBean {
    /**
     * Identifies the option, apart from its place in the group's list.
     */
    private int withdraw_id;
    private double money;
    /**
     * Two separate level fields: level belongs to the option and user_level holds a user level.
     * This bean never compares them.
     */
    private int level;
    private int user_level;
    private String describe;
    /**
     * Only the five listed values have a meaning; any other value has none given here.
     */
    private int withdraw_status;
    /**
     * Kept beside the status as text, as received.
     */
    private String withdraw_error_msg;
    /**
     * An int flag; this bean gives its values no meaning.
     */
    private int is_verify_phone;
    /**
     * Starts false. Since the field is only set on the device, a freshly received list has nothing
     * selected until a screen sets it.
     */
    private boolean select;

    public int getWithdraw_id() {
        return withdraw_id;
    }

    public void setWithdraw_id(int withdraw_id) {
        this.withdraw_id = withdraw_id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getWithdraw_status() {
        return withdraw_status;
    }

    public void setWithdraw_status(int withdraw_status) {
        this.withdraw_status = withdraw_status;
    }

    public String getWithdraw_error_msg() {
        return withdraw_error_msg;
    }

    public void setWithdraw_error_msg(String withdraw_error_msg) {
        this.withdraw_error_msg = withdraw_error_msg;
    }

    public int getIs_verify_phone() {
        return is_verify_phone;
    }

    public void setIs_verify_phone(int is_verify_phone) {
        this.is_verify_phone = is_verify_phone;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
