/*
 * Holds one withdraw group: a title, a description and its options in display order.
 */
package com.quateto.shenguanji.bean;

import java.util.List;

/**
 * One withdraw group of the wallet with its options.
 */
public class UserWalletItemBean {
    private String title;
    private String desc;
    /**
     * Stays null until set; an empty list means the group has no options.
     */
    private List<UserWalletRuleListBean> rule_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<UserWalletRuleListBean> getRule_list() {
        return rule_list;
    }

    public void setRule_list(List<UserWalletRuleListBean> rule_list) {
        this.rule_list = rule_list;
    }
}
