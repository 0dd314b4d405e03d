// Stand-in for the Facebook Audience Network SDK (see AudienceNetworkAds).
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);
}
