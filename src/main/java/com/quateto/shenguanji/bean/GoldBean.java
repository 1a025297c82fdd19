/*
 * Holds the reply to the request that doubles a reward: the gold amount, kept as a float, and a
 * message text.
 */
package com.quateto.shenguanji.bean;

/**
 * Result of doubling a reward (Users/wgold).
 */
public class GoldBean {
    private float gold;
    /**
     * The message arrives with the reply and stays null until it is set.
     */
    private String msg;

    public float getGold() {
        return gold;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
