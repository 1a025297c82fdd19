/*
 * Holds the sign-in page reply: whether the round is finished, a day count, and one entry per day
 * of the round with its red packet and status. Entries keep the order they were received in.
 */
package com.quateto.shenguanji.bean;

import java.util.List;

/**
 * Sign-in page (Users/signPage).
 */
public class UserSignPageBean {
    /**
     * Kept beside the per-day statuses rather than worked out from them.
     */
    private boolean signed_finish;
    /**
     * The count of days is held as received; nothing here checks it against the list.
     */
    private int days;
    /**
     * Stays null until set.
     */
    private List<SignDayBean> list;

    public boolean isSigned_finish() {
        return signed_finish;
    }

    public void setSigned_finish(boolean signed_finish) {
        this.signed_finish = signed_finish;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public List<SignDayBean> getList() {
        return list;
    }

    public void setList(List<SignDayBean> list) {
        this.list = list;
    }

    /**
     * One day of the sign-in round; status 1 means signed.
     */
    public static class SignDayBean {
        private int day;
        private double red;
        /**
         * Any value other than 1 means the day is not signed.
         */
        private int status;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public double getRed() {
            return red;
        }

        public void setRed(double red) {
            this.red = red;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
