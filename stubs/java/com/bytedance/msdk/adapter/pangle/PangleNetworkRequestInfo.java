// Stand-in for the ad mediation SDK's fallback network request (com.bytedance.msdk, not served).
package com.bytedance.msdk.adapter.pangle;

/** The app id and ad code to fall back on when the mediation config has no splash ad. */
public class PangleNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String adCode) {
    }
}
