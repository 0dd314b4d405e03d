// Stand-in for the Facebook Audience Network SDK (see AudienceNetworkAds).
package com.facebook.ads;

public interface Ad {
    boolean isAdLoaded();
}
