/*
 * Shows a splash screen and, after five seconds, either fades in a Get Started button or, when
 * isAppPurchased is true, skips the button and opens PrivacyPolicyActivity or MainActivity
 * depending on a stored privacy flag. The button handler checks that flag first, then chooses
 * between the privacy, subscription and main screens. The delayed step runs on a main-looper
 * Handler that onDestroy clears.
 */
package brasanex.free.photo.collage.maker.editor.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatButton;
import androidx.preference.PreferenceManager;

import brasanex.free.photo.collage.maker.editor.R;
import brasanex.free.photo.collage.maker.editor.utils.AdManager;
import brasanex.free.photo.collage.maker.editor.utils.BaseActivity;

//Here the user gets started to app

@SuppressWarnings("unused")
public class SplashActivity extends BaseActivity {

    private AppCompatButton btnGetStarted;
    /**
     * Bound to the main looper so the delayed step may touch views. It is a field so that
     * onDestroy can cancel what it still holds.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdManager.getInstance(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AdManager.getInstance(this).loadFbNativeAd(this);
        btnGetStarted = findViewById(R.id.btn_getStarted);

        // Fades the button from transparent to fully opaque over 1.5 seconds, slowing toward the
        // end; it is used only when the button is shown.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(1500);

        handler.postDelayed(() -> {
            if (!isAppPurchased()) {
                btnGetStarted.setVisibility(View.VISIBLE);
                btnGetStarted.setAnimation(anim);
            } else {
                if(isPrivacyNotAccepted())
                    startActivity(new Intent(this, PrivacyPolicyActivity.class));
                else
                    startActivity(new Intent(this, MainActivity.class));
                // Finishing here keeps back navigation from the next screen from returning to the
                // splash.
                finish();
            }
        }, 5000); //Delay of 5 Seconds
    }

    // Leaving the splash before the delay ends drops the pending step.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private boolean isPrivacyNotAccepted(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The key is a string resource. An absent preference reads as false, so a first launch
        // counts as not accepted.
        return !sharedPreferences.getBoolean(getString(R.string.privacy_accepted),false);
    }

    //If the user is not purchased, this button will take user to In-App Purchase activity,
    // Else the user will enter the app MainActivity
    public void getStarted(View view) {

        // Privacy is checked before purchase status, so the subscription screen can open only
        // after acceptance.
        if (isPrivacyNotAccepted()) {

            startActivity(new Intent(this, PrivacyPolicyActivity.class));

        } else {

            if (isGoToAppPurchaseActivity()) {
                startActivity(new Intent(SplashActivity.this, SubscriptionActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }

        // The splash finishes in every branch, so none of the target screens can navigate back to
        // it.
        finish();
        AdManager.getInstance(SplashActivity.this).showInterstitialAd(SplashActivity.this);
    }
    
}
