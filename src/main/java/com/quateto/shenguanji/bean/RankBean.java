/*
 * Holds the ranking reply: the ranked users in list order, and the current user's own rank as a
 * number. Each entry is a nested item carrying a name, a picture, a level and money.
 */
package com.quateto.shenguanji.bean;

import java.util.List;

/**
 * Rank list (ranklist).
 */
public class RankBean {
    /**
     * Entries keep the order they were received in; the list stays null until set.
     */
    private List<RankItemBean> list;
    /**
     * Held separately from the list, so the user's rank is known even when they are not among the
     * listed entries.
     */
    private int my_rank;

    public List<RankItemBean> getList() {
        return list;
    }

    public void setList(List<RankItemBean> list) {
        this.list = list;
    }

    public int getMy_rank() {
        return my_rank;
    }

    public void setMy_rank(int my_rank) {
        this.my_rank = my_rank;
    }

    /**
     * One ranked user.
     */
    public static class RankItemBean {
        /**
         * The picture is kept as a string, not a loaded image.
         */
        private String uname;
        private String pic;
        private int user_level;
        /**
         * The money shown for this user on the board, as a double.
         */
        private double money;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getUser_level() {
            return user_level;
        }

        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }
    }
}
