// Stand-in for the ad mediation SDK's reward item (com.bytedance.msdk, not served).
package com.bytedance.msdk.api.reward;

/** The reward a watched video earned. */
public class RewardItem {
}
