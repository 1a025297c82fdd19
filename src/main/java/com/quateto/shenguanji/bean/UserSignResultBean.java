/*
 * Holds the reply for today's sign-in: the red packet won, a day count and a did string.
 */
package com.quateto.shenguanji.bean;

/**
 * Result of signing in today (Users/signed).
 */
public class UserSignResultBean {
    private double red;
    /**
     * The day count as received, separate from the page bean's count.
     */
    private int days;
    private String did;

    public double getRed() {
        return red;
    }

    public void setRed(double red) {
        this.red = red;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
