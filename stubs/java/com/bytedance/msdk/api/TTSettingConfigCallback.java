// Stand-in for the ad mediation SDK's config callback (com.bytedance.msdk, not served).
package com.bytedance.msdk.api;

/** Called once the mediation config is there. */
public interface TTSettingConfigCallback {
    void configLoad();
}
