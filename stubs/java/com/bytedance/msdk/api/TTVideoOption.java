// Stand-in for the ad mediation SDK's video options (com.bytedance.msdk, not served).
package com.bytedance.msdk.api;

/** Video playing options; the stand-in's ads play silently anyway. */
public class TTVideoOption {

    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption();
        }
    }
}
