/*
 * Plain holder for the task list reply: a list of TaskBean entries, each with its id, title,
 * counts, reward, status and type, set and read through getters and setters with no checks.
 */
package com.quateto.shenguanji.bean;

import java.util.List;

/**
 * Task list (taskList). Task status: 0 doing, 1 reward can be taken, 2 taken.
 */
public class GameTaskBean {
    /**
     * Null until set, so code that walks the list must check it first.
     */
    private List<TaskBean> list;

    public List<TaskBean> getList() {
        return list;
    }

    public void setList(List<TaskBean> list) {
        this.list = list;
    }

    /**
     * One task.
     */
    public static class TaskBean {
        private int id;
        private String title;
        private int num;
        private int done_num;
        /**
         * A double, so an amount such as 0.3 keeps its fraction.
         */
        private double red;
        /**
         * Stored as given; a value outside 0, 1 and 2 is kept, since the setter does not check it.
         */
        private int status;
        /** 1 sign, 2 level (answer), 3 lottery, 4 download: where an unfinished task leads. */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getDone_num() {
            return done_num;
        }

        public void setDone_num(int done_num) {
            this.done_num = done_num;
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
