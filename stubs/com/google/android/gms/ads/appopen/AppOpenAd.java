// Stand-in for Google Mobile Ads (see MobileAds).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAd {
    private FullScreenContentCallback callback;

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd appOpenAd);
    }

    public static void load(Context context, String adUnitId, AppOpenAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new AppOpenAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Toast.makeText(activity, "Ad", Toast.LENGTH_SHORT).show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            // Dismissal fires right after the toast, unlike Google Mobile Ads, which calls it only
            // when the user closes the ad.
            callback.onAdDismissedFullScreenContent();
        }
    }
}
