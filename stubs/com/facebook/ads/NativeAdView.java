// Stand-in for the Facebook Audience Network SDK (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public static View render(Context context, NativeAdBase nativeAd) {
        AdView view = new AdView(context, null);
        view.loadAd();
        return view;
    }
}
