/*
 * Holds one draw's reply: the position of the won prize, its amount, a count and a did string.
 * Each is kept as received, with plain accessors.
 */
package com.quateto.shenguanji.bean;

/**
 * Lottery draw (Draw/go): index of the prize won in the page's list.
 */
public class LotteryResultData {
    /**
     * Only meaningful against the prize list from the same page load; reading it against a
     * reloaded list can pick the wrong prize.
     */
    private int index;
    private double red;
    /**
     * Carried with the result, separately from the page's own count.
     */
    private int num;
    /**
     * Kept as text, as received.
     */
    private String did;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getRed() {
        return red;
    }

    public void setRed(double red) {
        this.red = red;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
