// Stand-in for the 穿山甲 ad SDK's portrait video activity (com.bytedance.sdk.openadsdk, not served).
package com.bytedance.sdk.openadsdk.stub.activity;

import com.bytedance.msdk.api.TTVideoAdActivity;

/** Plays 穿山甲 (and other networks') video ads. */
public class Stub_Standard_Portrait_Activity extends TTVideoAdActivity {
}
