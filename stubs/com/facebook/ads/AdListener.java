// Stand-in for the Facebook Audience Network SDK, which this build cannot reach: an ad loads at
// once, a view ad is a plain placeholder reading "Ad", and a full-screen ad shows "Ad" briefly.
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);
}
