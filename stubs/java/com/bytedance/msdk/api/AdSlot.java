// Stand-in for the ad mediation SDK's request parameters (com.bytedance.msdk, not served).
package com.bytedance.msdk.api;

/** An ad request's parameters; the stand-in's ads do not depend on them, so none are kept. */
public class AdSlot {

    public static class Builder {
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption option) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public Builder setSplashButtonType(int type) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
