// Stand-in for the Facebook Audience Network SDK, which this build cannot reach: an ad loads at
// once, a view ad is a plain placeholder reading "Ad", and a full-screen ad shows "Ad" briefly.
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
