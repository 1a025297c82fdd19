/*
 * Holds today's red packet reply in two lists. One is the winners shown as a feed, each with a
 * name, an amount and a time. The other is the packets offered in the answer screen's pick grid.
 * Both stay null until set.
 */
package com.quateto.shenguanji.bean;

import java.util.List;

/**
 * Today's red packet winners (redlist).
 */
public class RedListBean {
    /**
     * Winner entries in the order received.
     */
    private List<RedItemBean> list;
    /** Today's red packets of the answer screen's pick grid. */
    private List<AnswerRedBean> red_list;

    /**
     * Items of a separate type, not the winner entries below.
     */
    public List<AnswerRedBean> getRed_list() {
        return red_list;
    }

    public void setRed_list(List<AnswerRedBean> red_list) {
        this.red_list = red_list;
    }

    public List<RedItemBean> getList() {
        return list;
    }

    public void setList(List<RedItemBean> list) {
        this.list = list;
    }

    /**
     * One winner.
     */
    public static class RedItemBean {
        /**
         * Shown as received; nothing here masks or trims it.
         */
        private String uname;
        private double money;
        /**
         * The win time is kept as text and is never parsed, so its format is whatever arrives.
         */
        private String time;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
