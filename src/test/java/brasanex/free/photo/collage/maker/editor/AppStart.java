package brasanex.free.photo.collage.maker.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import brasanex.free.photo.collage.maker.editor.activities.SplashActivity;

// The host's part of starting the app: the media store, the launcher, the clock. Run with
// mvn -q test -Dtest=AppStart [-Dimages=FOLDER]; prints which screen shows and what it shows.
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        String folder = System.getProperty("images");
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
                values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
                RuntimeEnvironment.getApplication().getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        System.out.println("Screen: " + splash.getClass().getSimpleName() + (splash.isFinishing() ? " (finished)" : ""));
        print(splash.getWindow().getDecorView());
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) System.out.println("Started: " + next.getComponent().getShortClassName());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
