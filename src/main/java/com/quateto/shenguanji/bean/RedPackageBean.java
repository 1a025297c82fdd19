package com.quateto.shenguanji.bean;

/**
 * A red packet won (shake, invite, removed, question and rain red packets).
 */
public class RedPackageBean {
    private double red;
    private String did;
    private double money;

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

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
