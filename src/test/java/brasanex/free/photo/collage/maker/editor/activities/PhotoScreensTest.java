/*
 * Exercises the photo screens end to end under Robolectric with native graphics, so bitmaps are
 * really drawn, encoded as JPEG and decoded. Before each test a media provider is registered under
 * the "media" authority; photo() writes solid red JPEGs and inserts them there, and the picker,
 * editor, collage and free-style screens read them back through MediaStore Uris. tap() lays out a
 * RecyclerView so its items can be clicked, and idle() runs whatever has been posted to the main
 * looper. The subscription test covers choosing a plan, a failed purchase flow and a granted
 * purchase.
 */
package brasanex.free.photo.collage.maker.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import brasanex.free.photo.collage.maker.editor.R;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensTest {

    @Before
    public void mediaStore() {
        // Registers the media provider under authority "media" so that MediaStore Uris reach its
        // SQLite table.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    // A solid red photo of w x h in the media store's collection, with the given EXIF orientation.
    private Uri photo(Uri collection, int w, int h, int orientation) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // compress stores no orientation, so the EXIF tag is written afterwards and saveAttributes
        // rewrites the file.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        ContentValues values = new ContentValues();
        // Because _data is given, the provider keeps this file as the image instead of assigning a
        // new one.
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(collection, values);
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper; its clock does not move, so
        // delayed tasks keep waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(RecyclerView recycler, int position, int childId) {
        // A RecyclerView binds no view holders until it is laid out; a 1000 by 1000 pixel layout
        // makes the visible positions available, and findViewHolderForAdapterPosition gives null
        // for any position that does not fit.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        View item = recycler.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? item : item.findViewById(childId)).performClick();
        idle();
    }

    private SelectImageActivity picker(String op) {
        return Robolectric.buildActivity(SelectImageActivity.class,
                new Intent().putExtra("SELECTED_OP", op)).setup().get();
    }

    @Test
    public void subscriptionPlansContinueAndPurchase() throws Exception {
        SubscriptionActivity sub = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // plans[i] and checks[i] belong together: after a plan is clicked, its own check must show
        // ic_checked and the other two ic_unchecked.
        int[] plans = {R.id.oneMonthSub_container, R.id.oneYearSub_container, R.id.oneTime_container};
        int[] checks = {R.id.img_checkOneSub, R.id.img_oneYearCheck, R.id.img_OneTimeCheck};
        for (int plan : plans) {
            sub.findViewById(plan).performClick();
            for (int i = 0; i < checks.length; i++) {
                ImageView check = sub.findViewById(checks[i]);
                assertEquals(plans[i] == plan ? R.drawable.ic_checked : R.drawable.ic_unchecked,
                        shadowOf(check.getDrawable()).getCreatedFromResId());
            }
        }
        sub.findViewById(R.id.btn_continue).performClick();
        // The billing stub answers the purchase flow through the main looper, so idle delivers its
        // BILLING_UNAVAILABLE result; the screen must then toast, close its dialog and leave the
        // user unpaid.
        idle();
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(sub).getBoolean("adsubscribed", true));

        // A purchased but unacknowledged one-month purchase, handed straight to handlePurchase,
        // must mark the user as paid.
        sub.handlePurchase(new Purchase("{\"productId\":\"one_month_subscription\",\"purchaseState\":1,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":false}"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(sub).getBoolean("adsubscribed", false));

        sub.findViewById(R.id.btn_like_ads).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerSelectsRemovesClearsAndGoesOn() throws Exception {
        // One 40 by 40 photo in each volume; a gallery count of two shows that the picker reads
        // both the external and the internal collection.
        Uri external = photo(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 40, 40, 1);
        Uri internal = photo(MediaStore.Images.Media.INTERNAL_CONTENT_URI, 40, 40, 1);
        SelectImageActivity collage = picker("isCollage");
        RecyclerView gallery = collage.findViewById(R.id.gallery_recycler);
        RecyclerView selected = collage.findViewById(R.id.selected_img_recycler);
        TextView count = collage.findViewById(R.id.tv_selectedCount);
        assertEquals(2, gallery.getAdapter().getItemCount());

        collage.findViewById(R.id.btn_done).performClick();
        assertEquals("Please select images to proceed", ShadowToast.getTextOfLatestToast());
        tap(gallery, 0, 0);
        collage.findViewById(R.id.btn_done).performClick();
        assertEquals("Select at least two photos to make collage", ShadowToast.getTextOfLatestToast());
        // The same gallery item can be added again: after the first selection, eight of these nine
        // taps reach the limit of 9 and the ninth is refused with a toast.
        for (int i = 0; i < 9; i++) tap(gallery, 1, 0);
        assertEquals("You can select at most 9 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(9, selected.getAdapter().getItemCount());

        // Removing the last of the nine selections leaves 8, as the counter then shows.
        tap(selected, 8, R.id.img_remove);
        assertEquals("8 of 9 selected", count.getText().toString());
        collage.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, selected.getAdapter().getItemCount());
        assertEquals("0 of 9 selected", count.getText().toString());

        tap(gallery, 0, 0);
        tap(gallery, 1, 0);
        collage.findViewById(R.id.btn_done).performClick();
        Intent intent = shadowOf(collage).getNextStartedActivity();
        assertEquals(CollageMakerActivity.class.getName(), intent.getComponent().getClassName());
        // The list handed on matches the photos at gallery positions 0 and 1, in the order they
        // were tapped.
        assertEquals(java.util.Arrays.asList(external, internal),
                intent.<Uri>getParcelableArrayListExtra(SelectImageActivity.URI_LIST));

        SelectImageActivity editor = picker("isSingleEditor");
        RecyclerView editorGallery = editor.findViewById(R.id.gallery_recycler);
        // In single-editor mode the second tap is refused with a toast, so the first photo stays
        // the only selection.
        tap(editorGallery, 0, 0);
        tap(editorGallery, 1, 0);
        assertEquals("You can select only one photo", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.btn_done).performClick();
        intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(SingleEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra(SingleEditorActivity.SINGLE_IMAGE));
    }

    @Test
    public void editorToolsAndSave() throws Exception {
        SingleEditorActivity editor = Robolectric.buildActivity(SingleEditorActivity.class,
                new Intent().putExtra(SingleEditorActivity.SINGLE_IMAGE, photo(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 800, 400, 6))).setup().get();
        PhotoEditorView editorView = editor.findViewById(R.id.photoEditorView);
        Bitmap source = ((BitmapDrawable) editorView.getSource().getDrawable()).getBitmap();
        // Rotating 800 x 400 by orientation 6 gives 400 x 800, and the expected 100 x 200 is that
        // reduced by four on each side, so the editor must both honour the EXIF orientation and
        // scale the photo down.
        assertEquals(100, source.getWidth());
        assertEquals(200, source.getHeight());
        RecyclerView tools = editor.findViewById(R.id.recycler_ctrl_btn);
        // The canvas's child count is taken here so that each item added below must raise it by
        // exactly one.
        int views = editorView.getChildCount();

        // Runs for tool positions 0 and 3 only: the step of 3 makes the next value 6, which is
        // past the bound.
        for (int tool = 0; tool <= 3; tool += 3) {
            tap(tools, tool, 0);
            // The first fragment is taken as the sheet just opened; this holds only while no
            // earlier sheet is still attached, and the check after the text tool shows that none
            // is left.
            DialogFragment sheet = (DialogFragment) editor.getSupportFragmentManager().getFragments().get(0);
            ViewGroup grid = (ViewGroup) sheet.getView();
            grid.getChildAt(0).performClick();
            idle();
            assertEquals(++views, editorView.getChildCount());
        }
        tap(tools, 1, 0);
        // In the text tool's dialog, child 0 is the text field and child 2 is the button that
        // confirms it.
        ViewGroup dialog = (ViewGroup) ((DialogFragment) editor.getSupportFragmentManager().getFragments().get(0)).getView();
        ((EditText) dialog.getChildAt(0)).setText("Hello");
        dialog.getChildAt(2).performClick();
        idle();
        assertEquals(++views, editorView.getChildCount());
        assertTrue(editor.getSupportFragmentManager().getFragments().isEmpty());

        editor.findViewById(R.id.btn_save).performClick();
        // Saving completes off the main thread, so the loop sleeps and idles up to 50 times, about
        // one second, until an activity is started; if none is, share stays null and the next line
        // fails with a NullPointerException.
        Intent share = null;
        for (int i = 0; i < 50 && share == null; i++) {
            Thread.sleep(20);
            idle();
            share = shadowOf(editor).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Finds the saved row by its folder and a pending flag of 0, so the save must have been
        // completed rather than left pending.
        try (Cursor saved = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, "relative_path = ? AND is_pending = 0",
                new String[]{"Pictures/Collage Maker"}, null)) {
            assertTrue(saved.moveToFirst());
            Bitmap image = BitmapFactory.decodeFile(saved.getString(0));
            boolean white = false;
            // Scans the bottom-right corner, from two thirds of the width and nine tenths of the
            // height; for a 300 by 600 image that is x 200 to 299 and y 540 to 599. The photo is
            // solid red, so any pixel there with every channel above 200 was drawn over it during
            // saving.
            for (int x = image.getWidth() * 2 / 3; x < image.getWidth(); x++) {
                for (int y = image.getHeight() * 9 / 10; y < image.getHeight(); y++) {
                    int p = image.getPixel(x, y);
                    white |= Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200;
                }
            }
            assertTrue(white);
        }

        // The filter is tried last: saving waits for GL, which does not run here, once it is on.
        tap(tools, 2, 0);
        View filters = editor.findViewById(R.id.filter_recycler_container);
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertEquals(View.INVISIBLE, tools.getVisibility());
        tap(editor.findViewById(R.id.filter_recycler), 1, 0);
        boolean filtered = false;
        for (int i = 0; i < editorView.getChildCount(); i++) {
            View child = editorView.getChildAt(i);
            // A filter counts as applied when a visible GLSurfaceView is among the canvas's
            // children.
            filtered |= child instanceof GLSurfaceView && child.getVisibility() == View.VISIBLE;
        }
        assertTrue(filtered);
        editor.findViewById(R.id.btn_close_filter).performClick();
        assertEquals(View.VISIBLE, tools.getVisibility());

        tap(tools, 4, 0);
        assertEquals(1, editor.getSupportFragmentManager().getFragments().size());

    }

    @Test
    public void collageGridAndFreeStyleCanvas() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 3; i++) uris.add(photo(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 30, 30, 1));
        CollageMakerActivity collage = Robolectric.buildActivity(CollageMakerActivity.class,
                new Intent().putExtra(SelectImageActivity.URI_LIST, uris)).setup().get();
        ViewGroup grid = collage.findViewById(R.id.collage_grid);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) assertTrue(((ImageView) grid.getChildAt(i)).getDrawable() != null);

        // Drops the first Uri, so the free-style screen receives two photos.
        uris.remove(0);
        FreeStyleActivity freeStyle = Robolectric.buildActivity(FreeStyleActivity.class,
                new Intent().putExtra(SelectImageActivity.URI_LIST, uris)).setup().get();
        PhotoEditorView canvas = freeStyle.findViewById(R.id.freeStyleEditorView);
        // Five is the canvas's whole child count for two photos, including any views the canvas
        // holds of its own.
        assertEquals(5, canvas.getChildCount());
    }
}
