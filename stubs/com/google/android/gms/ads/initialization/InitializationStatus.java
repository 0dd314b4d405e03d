// Stand-in for Google Mobile Ads, which this build cannot reach: an ad loads at once and a
// full-screen ad shows "Ad" briefly.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
