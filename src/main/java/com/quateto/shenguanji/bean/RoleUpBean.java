/*
 * Holds the level-up reply: the user's level, a flag telling whether a level-up happened, and the
 * icons for the new level. The getters use camel-case names, while the setters keep the field
 * names.
 */
package com.quateto.shenguanji.bean;

/**
 * Level-up result (roleup). img carries the icons of the new level.
 */
public class RoleUpBean {
    private int user_level;
    /**
     * An int flag; callers read it through getIsUpLevel.
     */
    private int is_up_level;
    /**
     * Stays null until set, so reading icons needs a null check.
     */
    private ImgBean img;

    /**
     * Readers call getUserLevel and getIsUpLevel, not names built from the fields.
     */
    public int getUserLevel() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public int getIsUpLevel() {
        return is_up_level;
    }

    public void setIs_up_level(int is_up_level) {
        this.is_up_level = is_up_level;
    }

    public ImgBean getImg() {
        return img;
    }

    public void setImg(ImgBean img) {
        this.img = img;
    }

    /**
     * Icons of the new level.
     */
    public static class ImgBean {
        /**
         * Both icons are kept as strings, as received.
         */
        private String renwu_icon;
        private String lv_icon;

        public String getRenwu_icon() {
            return renwu_icon;
        }

        public void setRenwu_icon(String renwu_icon) {
            this.renwu_icon = renwu_icon;
        }

        public String getLv_icon() {
            return lv_icon;
        }

        public void setLv_icon(String lv_icon) {
            this.lv_icon = lv_icon;
        }
    }
}
