/*
 * Loads one image passed in the intent under SINGLE_IMAGE, shrinks and rotates it to match its
 * EXIF orientation, and hands it to a PhotoEditor that draws stickers, emoji, text, filters and
 * brush strokes over it. A row of control buttons is dispatched by position in ctrlBtnClick,
 * either to reusable bottom-sheet fragments or to editor modes. The fragments and the filter
 * adapter call back into this activity, which forwards each choice to mPhotoEditor. Saving asks
 * the editor for a flattened bitmap, watermarks it and writes it as PNG, through MediaStore on
 * Android Q and later or to a folder on external storage before that, then opens a share chooser.
 */
package brasanex.free.photo.collage.maker.editor.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import brasanex.free.photo.collage.maker.editor.R;
import brasanex.free.photo.collage.maker.editor.adapters.ControlButtonAdapter;
import brasanex.free.photo.collage.maker.editor.adapters.FilterViewAdapter;
import brasanex.free.photo.collage.maker.editor.filters.FilterListener;
import brasanex.free.photo.collage.maker.editor.fragments.EmojiBSFragment;
import brasanex.free.photo.collage.maker.editor.fragments.PropertiesBSFragment;
import brasanex.free.photo.collage.maker.editor.fragments.StickerBSFragment;
import brasanex.free.photo.collage.maker.editor.fragments.TextEditorDialogFragment;
import brasanex.free.photo.collage.maker.editor.model.ControlButton;
import brasanex.free.photo.collage.maker.editor.utils.AdManager;
import brasanex.free.photo.collage.maker.editor.utils.BaseActivity;
import brasanex.free.photo.collage.maker.editor.utils.FilesUtils;

//Advance editor with all editing tools included

@SuppressWarnings("ConstantConditions")
public class SingleEditorActivity extends BaseActivity implements FilterListener, OnPhotoEditorListener,
        StickerBSFragment.StickerListener, EmojiBSFragment.EmojiListener,
        PropertiesBSFragment.Properties, ControlButtonAdapter.CtrlBtnClickListener {

    /**
     * Intent extra key; onCreate reads the value stored under it as a parcelable Uri.
     */
    public static final String SINGLE_IMAGE = "SINGLE_IMAGE";

    /**
     * Built in onCreate around the layout's PhotoEditorView. Every tool callback below forwards to
     * it, so it stays null until onCreate has run that far.
     */
    private PhotoEditor mPhotoEditor;

    /**
     * Created during field initialisation with this activity as its FilterListener, so tapping a
     * filter in the strip calls onFilterSelected.
     */
    private final FilterViewAdapter mFilterViewAdapter = new FilterViewAdapter(this);

    private StickerBSFragment mStickerBSFragment;

    private EmojiBSFragment mEmojiBSFragment;

    private PropertiesBSFragment mPropertiesBSFragment;

    /**
     * Holds the filter strip, which takes the place of recyclerCtrlBtn when Filter is chosen;
     * onHideFilterRecycler swaps the two back.
     */
    private ConstraintLayout filterRecyclerContainer;

    private RecyclerView recyclerCtrlBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_editor);

        Uri imgUri = getIntent().getParcelableExtra(SINGLE_IMAGE);

        Bitmap imgBitmap = null;

        // With no Uri, imgBitmap stays null and the editor starts with an empty source.
        // resetImageOrientation returns null on its own errors instead of throwing, so the toast
        // covers only failures while resolving the path.
        if (imgUri != null) {
            try {
                // The Uri is first turned into a file path because resetImageOrientation decodes
                // the pixels and reads the EXIF tag from a path, not from a stream.
                imgBitmap = resetImageOrientation(FilesUtils.getFilePathForN(this, imgUri));
            } catch (Exception e) {
                Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show();
            }
        }

        // initView looks up recycler_ctrl_btn, so it must run after setContentView.
        initView();

        PhotoEditorView mPhotoEditorView = findViewById(R.id.photoEditorView);
        mPhotoEditorView.getSource().setImageBitmap(imgBitmap);

        filterRecyclerContainer = findViewById(R.id.filter_recycler_container);

        //Set up filter recycler
        RecyclerView rvFilter = findViewById(R.id.filter_recycler);
        // A horizontal layout so the filters scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvFilter.setLayoutManager(layoutManager);
        rvFilter.setAdapter(mFilterViewAdapter);

        // Use setPinchTextScalable(false) for fixed-size text
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();
        // Registers this activity for the OnPhotoEditorListener callbacks declared further down,
        // which receive view add, remove, edit and touch events.
        mPhotoEditor.setOnPhotoEditorListener(this);

        // Each bottom sheet is created once and shown again on every tap. Its listener is this
        // activity, so picks come back through onStickerClick, onEmojiClick and the colour,
        // opacity and size callbacks.
        mStickerBSFragment = new StickerBSFragment();
        mStickerBSFragment.setStickerListener(this);
        mEmojiBSFragment = new EmojiBSFragment();
        mEmojiBSFragment.setEmojiListener(this);
        mPropertiesBSFragment = new PropertiesBSFragment();
        mPropertiesBSFragment.setPropertiesChangeListener(this);

        //Show the ads on the screen
        AdManager.getInstance(this).showBannerAd(this);
        AdManager.getInstance(this).loadNativeBannerAd(this);
    }

    /**
     * Bound from the layout. It asks AdManager for an interstitial, then performs normal back
     * navigation.
     */
    public void onBackArrowClick(View view) {
        AdManager.getInstance(this).showInterstitialAd(this);
        onBackPressed();
    }

    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {
        mPhotoEditor.setFilterEffect(photoFilter);
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        mPhotoEditor.addImage(bitmap);
    }

    @Override
    public void onEmojiClick(String emojiUnicode) {
        mPhotoEditor.addEmoji(emojiUnicode);
    }

    /**
     * Bound from the layout. PhotoEditor renders the source image together with every added view
     * into one bitmap and passes it to onBitmapReady, which stores it through saveImages and
     * reports the outcome in a toast.
     */
    public void saveImage(View view) {
        mPhotoEditor.saveAsBitmap(new OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap saveBitmap) {
                // A false result is routed to onFailure, so a file that cannot be created shows
                // the same toast as a failed render.
                if (!saveImages(saveBitmap, SingleEditorActivity.this)) {
                    onFailure(null);
                    return;
                }
                Toast.makeText(SingleEditorActivity.this, getString(R.string.prompt_save_success), Toast.LENGTH_SHORT).show();
                AdManager.getInstance(SingleEditorActivity.this).showInterstitialAd(SingleEditorActivity.this);
            }

            public void onFailure(Exception e) {
                Toast.makeText(SingleEditorActivity.this, getString(R.string.prompt_save_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The order of this list fixes the positions that ctrlBtnClick switches on: 0 Sticker, 1 Text,
     * 2 Filter, 3 Emoji, 4 Brush, 5 Eraser. Reordering or inserting an entry means changing that
     * switch to match.
     */
    private void initView() {

        List<ControlButton> ctrlBtnList = new ArrayList<>();

        ctrlBtnList.add(new ControlButton("Sticker", R.drawable.ic_sticker));
        ctrlBtnList.add(new ControlButton("Text", R.drawable.ic_text));
        ctrlBtnList.add(new ControlButton("Filter", R.drawable.ic_filter));
        ctrlBtnList.add(new ControlButton("Emoji", R.drawable.ic_emoji));
        ctrlBtnList.add(new ControlButton("Brush", R.drawable.ic_brush));
        ctrlBtnList.add(new ControlButton("Eraser", R.drawable.ic_erase));

        recyclerCtrlBtn = findViewById(R.id.recycler_ctrl_btn);
        recyclerCtrlBtn.setHasFixedSize(true);
        ControlButtonAdapter ctrlBtnAdapter = new ControlButtonAdapter(ctrlBtnList, this);
        recyclerCtrlBtn.setAdapter(ctrlBtnAdapter);
    }

    /**
     * The colour, opacity and size callbacks come from PropertiesBSFragment, which is opened
     * together with brush drawing mode. Each forwards its value unchanged to the brush settings of
     * mPhotoEditor.
     */
    @Override
    public void onColorChanged(int colorCode) {
        mPhotoEditor.setBrushColor(colorCode);
    }

    @Override
    public void onOpacityChanged(int opacity) {
        mPhotoEditor.setOpacity(opacity);
    }

    @Override
    public void onBrushSizeChanged(int brushSize) {
        mPhotoEditor.setBrushSize(brushSize);
    }

    // Returns false when the file below Q can't be created, and nothing is recorded then.
    private boolean saveImages(Bitmap fileBitmap, Context context) {
        // From Android Q the image is written through MediaStore under a relative path. Earlier
        // versions write a file directly, and this branch alone can return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = contentValues();
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Collage Maker");
            // While IS_PENDING is true the new row is hidden from other apps as the bytes are
            // written; it is cleared once writing ends.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true);

            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            if (uri != null) {
                try {
                    // saveImageToStream skips a null stream, so a provider that returns no stream
                    // leaves an empty entry rather than throwing.
                    saveImageToStream(waterMark(fileBitmap), context.getContentResolver().openOutputStream(uri));
                    sendSavedImage(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Clearing IS_PENDING publishes the entry. The catch above only logs, so this
                // update runs whether or not the write succeeded.
                contentValues.put(MediaStore.Images.Media.IS_PENDING, false);
                context.getContentResolver().update(uri, contentValues, null, null);
            }
        } else {
            // Before Q the images go to a "Collage Maker" folder at the external storage root. The
            // result of mkdirs is not checked, so a folder that cannot be made surfaces as
            // FileNotFoundException when the file is opened.
            File filePath = new File(Environment.getExternalStorageDirectory().toString() +
                    File.separator + "Collage Maker");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // A millisecond timestamp keeps names distinct between saves, for example
            // 1234567890123.png.
            String fileName = System.currentTimeMillis() + ".png";
            File file = new File(filePath, fileName);
            FileOutputStream outputStream;
            try {
                // Lollipop and later get the watermarked copy; older versions save the bitmap as
                // rendered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    outputStream = new FileOutputStream(file);
                    saveImageToStream(waterMark(fileBitmap), outputStream);
                } else {
                    outputStream = new FileOutputStream(file);
                    saveImageToStream(fileBitmap, outputStream);
                }
                // The scan adds the file to the media index and returns a content Uri. That Uri is
                // what the share intent receives, once the scan completes.
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
                        null,
                        (path, uri) -> sendSavedImage(uri));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            // Also inserts a media row that points at the absolute path through the DATA column.
            if (file.getAbsolutePath() != null) {
                ContentValues values = contentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return true;
    }

    /**
     * Base columns shared by both save paths. DATE_ADDED is in seconds and DATE_TAKEN in
     * milliseconds, so only the first is divided, for example 1234567890123 ms becomes 1234567890
     * s.
     */
    private ContentValues contentValues() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        return values;
    }

    /**
     * Closes the stream itself, so callers hand over ownership and must not reuse it. PNG is
     * lossless, so compress ignores the quality of 100. Any exception is only logged, so callers
     * cannot tell whether the write worked.
     */
    private void saveImageToStream(Bitmap bitmap, OutputStream outputStream) {
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {

    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onTouchSourceImage(MotionEvent event) {

    }

    /**
     * The position comes from ControlButtonAdapter and indexes the list built in initView. A
     * position outside 0 to 5 matches no case and does nothing.
     */
    @Override
    public void ctrlBtnClick(int position) {

        switch (position) {
            case 0:
                mStickerBSFragment.show(getSupportFragmentManager(), mStickerBSFragment.getTag());
                break;
            case 1:
                // The dialog returns the entered text and its chosen colour. Only then is the text
                // added to the canvas, using that colour as its text style.
                TextEditorDialogFragment textEditorDialogFragment = TextEditorDialogFragment.show(this);
                textEditorDialogFragment.setOnTextEditorListener((inputText, colorCode) -> {
                    TextStyleBuilder textStyleBuilder = new TextStyleBuilder();
                    textStyleBuilder.withTextColor(colorCode);
                    mPhotoEditor.addText(inputText, textStyleBuilder);
                });
                break;
            case 2:
                // INVISIBLE rather than GONE keeps the button row's space, so the layout does not
                // jump when the filter strip takes its place.
                filterRecyclerContainer.setVisibility(View.VISIBLE);
                recyclerCtrlBtn.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mEmojiBSFragment.show(getSupportFragmentManager(), mEmojiBSFragment.getTag());
                break;
            case 4:
                // Brush drawing mode is switched on before the properties sheet opens, so colour,
                // size and opacity changes apply to the strokes drawn next.
                mPhotoEditor.setBrushDrawingMode(true);
                mPropertiesBSFragment.show(getSupportFragmentManager(), mPropertiesBSFragment.getTag());
                break;
            case 5:
                // Switches the brush to eraser mode; no sheet is shown for it.
                mPhotoEditor.brushEraser();
                break;
        }
    }

    // Returns a copy of the bitmap with the app's name drawn small in its lower right corner.
    private Bitmap waterMark(Bitmap src) {
        // A mutable ARGB_8888 copy, because Canvas can draw only into a mutable bitmap; the source
        // bitmap stays untouched.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        // The text size scales with width and has a floor of 12. A 1000 px wide image gets 40,
        // while a 200 px image gets 8, which is raised to 12.
        paint.setTextSize(Math.max(12f, result.getWidth() / 25f));
        paint.setTextAlign(Paint.Align.RIGHT);
        // With right alignment, x marks where the text ends. Both edges are inset by half the text
        // size, so on a 1000x800 image with 40 px text the text ends at x=980 on baseline y=780.
        canvas.drawText(getString(R.string.app_name), result.getWidth() - paint.getTextSize() / 2,
                result.getHeight() - paint.getTextSize() / 2, paint);
        return result;
    }

    // Hands the saved image on to other apps.
    private void sendSavedImage(Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri without holding storage permission of its
        // own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.app_name)));
    }

    /**
     * Bound from the layout; it undoes the swap made for the Filter button.
     */
    public void onHideFilterRecycler(View view) {
        filterRecyclerContainer.setVisibility(View.INVISIBLE);
        recyclerCtrlBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null for a null path or for any exception along the way. It decodes twice, first
     * only the bounds to choose a sample size, then the scaled pixels.
     */
    @SuppressWarnings({"ConstantConditions", "TryFinallyCanBeTryWithResources"})
    public Bitmap resetImageOrientation(String path) {

        if (path == null) return null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only outWidth and outHeight are filled and no pixels are allocated. If the file
            // cannot be decoded both are -1, the loop below stops at once, and scale stays 1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // Compute the sample size by halving the bounds
            int width = options.outWidth;
            int height = options.outHeight;

            // Doubles the sample size for each halving while both halves stay at least 70. For
            // example, 1000x800 gives 500x400, then 250x200, then 125x100, and stops there
            // (62 < 70) with scale 8.
            int scale = 1;
            while (true) {
                if (width / 2 < 70 || height / 2 < 70)
                    break;
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The decoder keeps one pixel in every scale along each side, so scale 8 cuts the
            // pixel count by 64.
            o2.inSampleSize = scale;

            Bitmap bitmap = BitmapFactory.decodeFile(path, o2);

            ExifInterface myExif = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL. Only the 90, 180 and 270 rotations are
            // handled; every other value, mirrored ones included, returns the bitmap as decoded.
            int rotation = myExif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Log.e("ExifInteface .........", "rotation =" + rotation);

            Log.e("orientation", "" + rotation);
            Matrix matrix = new Matrix();

            if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.e("in orientation", "" + rotation);
                // The matrix rotates while copying. For 90 and 270 the width and height swap, so a
                // 125x100 bitmap comes out 100x125.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.e("in orientation", "" + rotation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.e("in orientation", "" + rotation);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (Exception e) {
            // This includes IO errors from ExifInterface; onCreate passes the null on to
            // setImageBitmap.
            return null;
        }
    }

}
