/*
 * Holds the lottery page reply: a count of draws left and the prize list that the page lays out. A
 * later draw result points back into this list by position, so the list's order has to stay as it
 * was received.
 */
package com.quateto.shenguanji.bean;

import java.util.List;

/**
 * Lottery page (Draw/index): draws left and the prizes.
 */
public class LotteryPageData {
    /**
     * Draws left when the page was loaded.
     */
    private int num;
    /**
     * Stays null until set; code that walks the prizes must handle an empty or missing list.
     */
    private List<PrizeBean> list;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<PrizeBean> getList() {
        return list;
    }

    public void setList(List<PrizeBean> list) {
        this.list = list;
    }

    /**
     * One prize.
     */
    public static class PrizeBean {
        /**
         * The prize's id, kept apart from its place in the list, which is what a draw result
         * refers to.
         */
        private int id;
        private String name;
        private double red;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getRed() {
            return red;
        }

        public void setRed(double red) {
            this.red = red;
        }
    }
}
