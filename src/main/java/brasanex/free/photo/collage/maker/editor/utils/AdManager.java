package brasanex.free.photo.collage.maker.editor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;

import brasanex.free.photo.collage.maker.editor.R;

//One ad manager for the app: banner, native and interstitial ads for users who have not paid

public class AdManager {

    private static AdManager instance;
    private final Context context;
    private InterstitialAd interstitialAd;

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
        if (!isPaid()) loadInterstitialAd();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AdManager(context);
        }
        return instance;
    }

    private boolean isPaid() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.adsubscribed), false);
    }

    public void loadFbNativeAd(Activity activity) {
        loadNative(activity, R.id.native_ad_container, new NativeAd(activity, context.getString(R.string.fb_native_id)));
    }

    public void loadNativeBannerAd(Activity activity) {
        loadNative(activity, R.id.native_banner_container, new NativeBannerAd(activity, context.getString(R.string.fb_native_banner_id)));
    }

    private void loadNative(Activity activity, int containerId, NativeAdBase nativeAd) {
        if (isPaid()) return;
        ViewGroup container = activity.findViewById(containerId);
        nativeAd.loadAd(ad -> {
            container.removeAllViews();
            container.addView(NativeAdView.render(activity, nativeAd));
        });
    }

    public void showBannerAd(Activity activity) {
        if (isPaid()) return;
        ViewGroup container = activity.findViewById(R.id.banner_container);
        AdView adView = new AdView(activity, context.getString(R.string.fb_banner_id));
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
    }

    public void showInterstitialAd(Activity activity) {
        if (isPaid()) return;
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadInterstitialAd();
            }
        });
        interstitialAd.loadAd();
    }
}
