/*
 * Holds life-related values as plain fields with getters and setters: a title, a lives count, two
 * next-time values, today's remaining video uses and a video total. Nothing is computed or
 * checked, so unset numbers read 0 and lifeTitle reads null.
 */
package com.quateto.shenguanji.bean;

public class LiveBean {
    private String lifeTitle ;//生命标题
    private    int lives;//生命值
    /**
     * up_time (long) and next_live_time (int) share the same description but are separate fields,
     * and writing one leaves the other unchanged.
     */
    private long up_time; //下次增加生命的时间
    private int next_live_time; //下次增加生命的时间
    private int video_day_num; //今日视频剩余可用次数
    private int video_num; //视频总值
    public String getLifeTitle() {
        return lifeTitle;
    }

    public int getLives() {
        return lives;
    }

    public int getNext_live_time() {
        return next_live_time;
    }

    public long getUp_time() {
        return up_time;
    }

    public int getVideo_day_num() {
        return video_day_num;
    }

    public int getVideo_num() {
        return video_num;
    }

    public void setLifeTitle(String lifeTitle) {
        this.lifeTitle = lifeTitle;
    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    public void setNext_live_time(int next_live_time) {
        this.next_live_time = next_live_time;
    }

    public void setUp_time(long up_time) {
        this.up_time = up_time;
    }

    public void setVideo_day_num(int video_day_num) {
        this.video_day_num = video_day_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }
}
