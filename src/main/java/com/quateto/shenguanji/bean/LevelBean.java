/*
 * Describes a level that an answer has reached: its number, its display name and the red packet
 * amount attached to it, each held in a plain field with a getter and setter.
 */
package com.quateto.shenguanji.bean;

/**
 * A level reached by an answer, with its red packet.
 */
public class LevelBean {
    private int level;
    private String level_name;
    /**
     * The amount is a double, like the other red packet amounts in these beans.
     */
    private double red;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public double getRed() {
        return red;
    }

    public void setRed(double red) {
        this.red = red;
    }
}
