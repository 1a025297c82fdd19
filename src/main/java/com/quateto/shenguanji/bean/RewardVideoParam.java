package com.quateto.shenguanji.bean;

/**
 * What a rewarded video is shown for: the reward type and whether to show it even when the ad cache says not ready.
 */
public class RewardVideoParam {
    private int type;
    private boolean forceShow;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }
}
