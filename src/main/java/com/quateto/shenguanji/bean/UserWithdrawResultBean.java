/*
 * Holds the withdraw reply: the amount as text, a tip text, and a flag for the amount dialog.
 */
package com.quateto.shenguanji.bean;

/**
 * Withdraw result (Users/withdraw). contact_tips 1 shows the amount dialog.
 */
public class UserWithdrawResultBean {
    /**
     * The amount is a string here, unlike the double amounts in the other beans, so showing it
     * needs no number formatting.
     */
    private String money;
    private String withdraw_tips;
    /**
     * Only the value 1 has a meaning given for this field.
     */
    private int contact_tips;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWithdraw_tips() {
        return withdraw_tips;
    }

    public void setWithdraw_tips(String withdraw_tips) {
        this.withdraw_tips = withdraw_tips;
    }

    public int getContact_tips() {
        return contact_tips;
    }

    public void setContact_tips(int contact_tips) {
        this.contact_tips = contact_tips;
    }
}
