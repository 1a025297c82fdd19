package com.quateto.shenguanji.bean;

/**
 * One red packet of the answer screen's pick grid. status 1 can be opened, 0 opened.
 */
public class AnswerRedBean {
    private int index;
    private int status;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
