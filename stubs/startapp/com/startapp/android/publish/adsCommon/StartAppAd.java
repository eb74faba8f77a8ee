// Stand-in for the StartApp ad SDK's interstitial (an ad service, not served here):
// showAd shows nothing and returns.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
