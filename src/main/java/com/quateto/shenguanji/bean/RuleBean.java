package com.quateto.shenguanji.bean;

/**
 * Title and text of a rule or error tip shown in a dialog.
 */
public class RuleBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
