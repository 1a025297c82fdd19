// Stand-in for the 广点通 ad SDK's portrait ad activity (com.qq.e, not served).
package com.qq.e.ads;

import com.bytedance.msdk.api.TTVideoAdActivity;

/** Plays 广点通 full-screen video ads. */
public class PortraitADActivity extends TTVideoAdActivity {
}
