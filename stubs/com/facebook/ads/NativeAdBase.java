// Stand-in for the Facebook Audience Network SDK (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {
    private boolean loaded;

    protected NativeAdBase(Context context, String placementId) {
    }

    public void loadAd(AdListener listener) {
        loaded = true;
        listener.onAdLoaded(this);
    }

    @Override
    public boolean isAdLoaded() {
        return loaded;
    }
}
