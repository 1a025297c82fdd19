// Stand-in for Umeng one-tap verification's UMAuthUIConfig (com.umeng.umverify.view): the auth page's look.
package com.umeng.umverify.view;

/**
 * Texts of the one-tap auth page. The stand-in draws no page; it only keeps what was set.
 */
public class UMAuthUIConfig {

    private String navText;
    private String logBtnText;

    public String getNavText() {
        return navText;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public static class Builder {
        private final UMAuthUIConfig config = new UMAuthUIConfig();

        public Builder setNavText(String text) {
            config.navText = text;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public UMAuthUIConfig create() {
            return config;
        }
    }
}
