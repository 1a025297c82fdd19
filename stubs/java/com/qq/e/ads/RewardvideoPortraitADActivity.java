// Stand-in for the 广点通 ad SDK's reward video activity (com.qq.e, not served).
package com.qq.e.ads;

import com.bytedance.msdk.api.TTVideoAdActivity;

/** Plays 广点通 reward video ads. */
public class RewardvideoPortraitADActivity extends TTVideoAdActivity {
}
