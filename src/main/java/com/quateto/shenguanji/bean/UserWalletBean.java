/*
 * Holds the wallet reply: the balance, whether WeChat is bound, an account status, a link to the
 * withdraw rules, and two withdraw groups that share one item type. Screens read the two groups
 * the same way and tell them apart only by which field they come from.
 */
package com.quateto.shenguanji.bean;

/**
 * Wallet (Users/info). status 2 means the account is blocked from withdrawing.
 */
public class UserWalletBean {
    /**
     * The balance as a double.
     */
    private double money;
    /**
     * Read through isBind_wx.
     */
    private boolean bind_wx;
    /**
     * Only the value 2 has a meaning given for this field.
     */
    private int status;
    /**
     * Kept as a plain string.
     */
    private String withdraw_rule_url;
    /**
     * Both groups stay null until set, so each needs its own null check.
     */
    private UserWalletItemBean normal_withdraw;
    private UserWalletItemBean level_withdraw;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public boolean isBind_wx() {
        return bind_wx;
    }

    public void setBind_wx(boolean bind_wx) {
        this.bind_wx = bind_wx;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWithdraw_rule_url() {
        return withdraw_rule_url;
    }

    public void setWithdraw_rule_url(String withdraw_rule_url) {
        this.withdraw_rule_url = withdraw_rule_url;
    }

    public UserWalletItemBean getNormal_withdraw() {
        return normal_withdraw;
    }

    public void setNormal_withdraw(UserWalletItemBean normal_withdraw) {
        this.normal_withdraw = normal_withdraw;
    }

    public UserWalletItemBean getLevel_withdraw() {
        return level_withdraw;
    }

    public void setLevel_withdraw(UserWalletItemBean level_withdraw) {
        this.level_withdraw = level_withdraw;
    }
}
