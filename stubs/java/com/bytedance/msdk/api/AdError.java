// Stand-in for the ad mediation SDK's error (com.bytedance.msdk, not served).
package com.bytedance.msdk.api;

/** Why an ad failed to load or show. */
public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
