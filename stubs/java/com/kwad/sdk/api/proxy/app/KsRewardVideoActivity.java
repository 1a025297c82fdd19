// Stand-in for the 快手 ad SDK's reward video activity (com.kwad.sdk, not served).
package com.kwad.sdk.api.proxy.app;

import com.bytedance.msdk.api.TTVideoAdActivity;

/** Plays 快手 video ads. */
public class KsRewardVideoActivity extends TTVideoAdActivity {
}
