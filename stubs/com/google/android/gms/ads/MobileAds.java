// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): initialising only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "ads are not available: " + appId);
    }
}
