package com.quateto.shenguanji.bean;

/**
 * Guide state for one guide step (checkguide). is_guide 0 means the guide is still to show.
 */
public class GuideBean {
    private int is_guide;

    public int getIs_guide() {
        return is_guide;
    }

    public void setIs_guide(int is_guide) {
        this.is_guide = is_guide;
    }
}
