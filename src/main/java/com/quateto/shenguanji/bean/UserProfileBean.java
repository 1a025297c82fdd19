/*
 * Holds the user profile shown on the answer page: ids, name, picture, level and level name, a
 * question count, and a tip status. All are plain fields with getters and setters, filled as
 * received.
 */
package com.quateto.shenguanji.bean;

/**
 * User profile on the answer page.
 */
public class UserProfileBean {
    /**
     * Kept apart from user_id; the two are separate fields and need not hold the same value.
     */
    private int id;
    private int user_id;
    private String uname;
    /**
     * The picture is a string, not a loaded image.
     */
    private String pic;
    private String level_name;
    /**
     * The numeric level, held beside level_name, which is the display text.
     */
    private int user_level;
    /**
     * A question count held on the profile, separate from the number each question carries.
     */
    private int questions_num;
    /**
     * An int status; this bean does not read it or give its values any meaning.
     */
    private int tip_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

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

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public int getQuestions_num() {
        return questions_num;
    }

    public void setQuestions_num(int questions_num) {
        this.questions_num = questions_num;
    }

    public int getTip_status() {
        return tip_status;
    }

    public void setTip_status(int tip_status) {
        this.tip_status = tip_status;
    }
}
