/*
 * Holds the reward reply for a finished task: the red packet amount and a did string.
 */
package com.quateto.shenguanji.bean;

/**
 * Reward for a finished task (taskred).
 */
public class TaskDoneBean {
    private double red;
    /**
     * Kept as text, as received.
     */
    private String did;

    public double getRed() {
        return red;
    }

    public void setRed(double red) {
        this.red = red;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
