// Stand-in for the 快手 ad SDK's download page (com.kwad.sdk, not served).
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

/** Opened by a click on a 快手 video ad; shows nothing. */
public class FeedDownloadActivity extends Activity {
}
