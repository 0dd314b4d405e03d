/*
 * Drives the app's opening screens under Robolectric: start-up state, the splash screen's delayed
 * button and its two routes, the privacy and subscription steps, where ads appear depending on
 * paid state, and the home buttons that open the photo picker. The "adsubscribed" and
 * "privacy_accepted" keys in the default preferences decide each route. Results are read from
 * Robolectric's records of started activities and toasts. Delayed work runs only when a test moves
 * the main looper's clock with idleFor.
 */
package brasanex.free.photo.collage.maker.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import brasanex.free.photo.collage.maker.editor.activities.MainActivity;
import brasanex.free.photo.collage.maker.editor.activities.PrivacyPolicyActivity;
import brasanex.free.photo.collage.maker.editor.activities.SelectImageActivity;
import brasanex.free.photo.collage.maker.editor.activities.SplashActivity;
import brasanex.free.photo.collage.maker.editor.activities.SubscriptionActivity;
import brasanex.free.photo.collage.maker.editor.ad.Collage;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Pops the next started intent and gives its target class; each call consumes one, and with
     * none left it fails with a NullPointerException rather than an assertion.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void appStartsUnpaid() {
        assertTrue(app instanceof Collage);
        // Checking contains() and then reading with a default of true proves that false was
        // actually written at start-up, not merely absent.
        assertTrue(prefs.contains("adsubscribed"));
        assertFalse(prefs.getBoolean("adsubscribed", true));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(Collage.CHANNEL_ID));
    }

    @Test
    public void getStartedLeadsToPrivacyThenSubscription() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View button = splash.findViewById(R.id.btn_getStarted);
        assertEquals(View.INVISIBLE, button.getVisibility());
        // The button must show within five seconds of main-looper time, and not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertTrue(splash.isFinishing());
        assertEquals(PrivacyPolicyActivity.class.getName(), next(splash));

        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        privacy.findViewById(R.id.btn_accept).performClick();
        assertTrue(prefs.getBoolean("privacy_accepted", false));
        assertEquals(SubscriptionActivity.class.getName(), next(privacy));
    }

    @Test
    public void purchasedUserPassesSplashWithoutButton() {
        // commit() writes at once, so the splash built next already reads a paid user who has
        // accepted the privacy policy.
        prefs.edit().putBoolean("adsubscribed", true).putBoolean("privacy_accepted", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // For this user the button never shows and the splash opens the home screen by itself.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.btn_getStarted).getVisibility());
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void adsShowOnlyToUnpaidUsers() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // A freshly set up home screen shows no ad; the app-open ad comes only when it returns to
        // the foreground after being stopped.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        home.pause().stop().start();
        assertEquals("app open ad on coming back", "Ad", ShadowToast.getTextOfLatestToast());
        for (boolean paid : new boolean[]{false, true}) {
            prefs.edit().putBoolean("adsubscribed", paid).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // An unpaid user gets exactly one banner view, a paid user none.
            assertEquals(paid ? 0 : 1, ((ViewGroup) main.findViewById(R.id.banner_container)).getChildCount());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Cleared after the splash is built so that only toasts from getStarted are counted,
            // not the earlier app-open ad.
            ShadowToast.reset();
            // Calls the click handler directly with a null view, skipping the five-second wait, so
            // getStarted must not use its argument.
            splash.getStarted(null);
            assertEquals(paid ? null : "Ad", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void homeButtonsOpenPickerWithMode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_collage).performClick();
        // Without the grant the button first requests READ_MEDIA_IMAGES, which Robolectric records
        // as a started activity; the next line consumes that intent so the later call sees the
        // picker.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Robolectric does not deliver the permission result, so it is replayed by hand; the
        // activity must answer request code 1 by opening the picker in collage mode.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("isCollage", shadowOf(main).getNextStartedActivity().getStringExtra("SELECTED_OP"));

        // With the grant in place these buttons open the picker directly, with no request recorded
        // in between; buttons[i] pairs with modes[i].
        int[] buttons = {R.id.btn_free_style, R.id.btn_editor};
        String[] modes = {"isFreeStyle", "isSingleEditor"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(SelectImageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(modes[i], intent.getStringExtra("SELECTED_OP"));
        }
    }
}
