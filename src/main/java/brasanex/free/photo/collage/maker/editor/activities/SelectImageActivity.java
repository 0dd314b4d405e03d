/*
 * Builds the picture picker that feeds the editing screens. It reads every image Uri from external
 * and internal MediaStore storage into a gallery list. Taps on that list add to a selected list,
 * which the selected-images adapter shows. The mode string from the launching intent sets the cap,
 * 9 pictures for collage or free style and 1 for the single editor, and decides which activity
 * gets the selection when the user goes on. The selected list is the one piece of state the
 * callbacks share, and each change to it is followed by a notify call on its adapter.
 */
package brasanex.free.photo.collage.maker.editor.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brasanex.free.photo.collage.maker.editor.R;
import brasanex.free.photo.collage.maker.editor.adapters.GalleryAdapter;
import brasanex.free.photo.collage.maker.editor.adapters.SelectedImgAdapter;
import brasanex.free.photo.collage.maker.editor.interfaces.GalleryImgListener;
import brasanex.free.photo.collage.maker.editor.utils.AdManager;
import brasanex.free.photo.collage.maker.editor.utils.BaseActivity;

//Here user can select images for editor based on the requirement and setup

@SuppressWarnings({"unused", "ConstantConditions"})
public class SelectImageActivity extends BaseActivity implements GalleryImgListener {

    // Intent extra key under which the selected Uri list is passed to CollageMakerActivity and
    // FreeStyleActivity.
    public static final String URI_LIST = "URI_LIST";

    private SelectedImgAdapter selectedImgAdapter;
    private TextView tvSelectedCount;
    private String selectedOp;
    // The same list object is handed to SelectedImgAdapter in onCreate, so each add, remove or
    // clear here must be followed by the matching notify call on that adapter.
    private final ArrayList<Uri> selectedImgUris = new ArrayList<>();

    private RecyclerView selectedImgRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        tvSelectedCount = findViewById(R.id.tv_selectedCount);

        //Set up recycler of gallery images
        RecyclerView galleryRecycler = findViewById(R.id.gallery_recycler);
        galleryRecycler.setHasFixedSize(true);
        // The gallery is queried on the main thread during onCreate, and the adapter gets the
        // finished list of Uris in one go.
        GalleryAdapter galleryAdapter = new GalleryAdapter(getGalleryImgs(), this, this);
        galleryRecycler.setAdapter(galleryAdapter);
        galleryAdapter.notifyDataSetChanged();

        //Set up recycler of selected images
        selectedImgRecycler = findViewById(R.id.selected_img_recycler);
        selectedImgRecycler.setHasFixedSize(true);
        // Passing this as the listener routes taps back to onSelectImgListener and
        // onRemoveImgListener.
        selectedImgAdapter = new SelectedImgAdapter(selectedImgUris, this, this);
        selectedImgRecycler.setAdapter(selectedImgAdapter);

        //User selected operation
        selectedOp = getIntent().getStringExtra("SELECTED_OP");
        // The launching intent must carry SELECTED_OP, since equals is called on it directly. In
        // single-editor mode the counter is hidden because only one picture can be picked.
        if(selectedOp.equals("isSingleEditor"))
            tvSelectedCount.setVisibility(View.INVISIBLE);

        //Show banner ad on the screen
        AdManager.getInstance(this).showBannerAd(this);
        AdManager.getInstance(this).loadNativeBannerAd(this);
    }

    private ArrayList<Uri> getGalleryImgs() {
        ArrayList<Uri> imgsUri = new ArrayList<>();

        // Both queries ask for the same columns in newest-first order of DATE_TAKEN, so the merged
        // cursor lists all external images, newest first, followed by all internal ones.
        Cursor externalCursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.ORIENTATION,
                                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.ImageColumns.BUCKET_ID,
                                MediaStore.Images.Media.MIME_TYPE},
                        null, null,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
        Cursor internalCursor = getContentResolver()
                .query(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.ORIENTATION,
                                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.ImageColumns.BUCKET_ID,
                                MediaStore.Images.Media.MIME_TYPE},
                        null, null,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // MergeCursor places the rows of the cursors one after another in array order, so the
        // first externalCursor.getCount() positions belong to external storage.
        Cursor cursor = new MergeCursor(new Cursor[]{externalCursor,
                internalCursor});

        // Throws if the bucket column is missing
        cursor.getColumnIndexOrThrow(MediaStore.Images
                .ImageColumns.BUCKET_DISPLAY_NAME);

        // Rows past the external part come from internal storage and take its Uri.
        while (cursor.moveToNext()) {
            // The base Uri is chosen from the row position. With 3 external and 2 internal rows,
            // positions 0 to 2 get EXTERNAL_CONTENT_URI and positions 3 and 4 get
            // INTERNAL_CONTENT_URI. A null external cursor sends every row to the internal Uri.
            // The row _ID is appended to build a content Uri for that image.
            Uri uri = ContentUris.withAppendedId(externalCursor != null
                            && cursor.getPosition() < externalCursor.getCount()
                            ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
            imgsUri.add(uri);
        }
        // Closing the merged cursor closes the external and internal cursors too.
        cursor.close();
        return imgsUri;
    }

    public void onBackArrowClick(View view) {
        // The interstitial request comes before onBackPressed, so the ad is asked for while this
        // screen is still open.
        AdManager.getInstance(this).showInterstitialAd(this);
        onBackPressed();
    }

    //Called when user select the img from recycler view
    @Override
    public void onSelectImgListener(int path, Uri uri, int position) {
        // Collage and free-style modes share the cap of 9. With 9 already picked, a tenth tap only
        // shows the toast and leaves the list unchanged.
        if (selectedOp.equals("isCollage") || selectedOp.equals("isFreeStyle")) {
            //Maximum 9 images can be selected
            if (selectedImgUris.size() < 9) {
                //Add img to selected list
                selectedImgUris.add(uri);
                // The new item is always the last one, so size minus one is both its adapter
                // position and the scroll target.
                selectedImgAdapter.notifyItemInserted(selectedImgUris.size() - 1);
                selectedImgRecycler.scrollToPosition(selectedImgUris.size() - 1);
                // The counter string is filled with the new count. For example, the third pick
                // formats maximum_x with 3.
                tvSelectedCount.setText(getString(R.string.maximum_x,selectedImgUris.size()));
            } else {
                Toast.makeText(this, "You can select at most 9 photos", Toast.LENGTH_SHORT).show();
            }
        }

        // Single-editor mode allows one picture. A second tap is refused with a toast until the
        // first is removed, and the counter is not touched because it is hidden in this mode.
        if (selectedOp.equals("isSingleEditor")) {
            //Only one image can be selected
            if (selectedImgUris.size() < 1) {
                //Add img to selected list
                selectedImgUris.add(uri);
                selectedImgAdapter.notifyItemInserted(selectedImgUris.size() - 1);
                selectedImgRecycler.scrollToPosition(selectedImgUris.size() - 1);
            } else {
                Toast.makeText(this, "You can select only one photo", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Called when user unselect the img from recycler view
    @Override
    public void onRemoveImgListener(int position) {
        // The position must be a valid index into selectedImgUris, because ArrayList.remove(int)
        // throws otherwise. The adapter is then told about that same index so later rows shift to
        // match.
        selectedImgUris.remove(position);
        selectedImgAdapter.notifyItemRemoved(position);
        tvSelectedCount.setText(getString(R.string.maximum_x,selectedImgUris.size()));
    }

    //When user press make Collage button
    public void makeCollage(View view) {
        // An empty selection never leaves the screen and only shows the prompt toast.
        if (selectedImgUris != null && !selectedImgUris.isEmpty()) {
            if (!selectedOp.isEmpty()) {
                // A mode string other than the three cases matches nothing and does nothing.
                switch (selectedOp) {
                    case "isCollage":
                        // A collage needs at least two pictures, while free style goes ahead with
                        // one.
                        if (selectedImgUris.size() > 1) {
                            Intent intent = new Intent(this, CollageMakerActivity.class);
                            intent.putExtra(URI_LIST, selectedImgUris);
                            startActivity(intent);
                            AdManager.getInstance(this).showInterstitialAd(this);
                        } else {
                            Toast.makeText(this, "Select at least two photos to make collage", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case "isFreeStyle":
                        Intent intentF = new Intent(this, FreeStyleActivity.class);
                        intentF.putExtra(URI_LIST, selectedImgUris);
                        startActivity(intentF);
                        AdManager.getInstance(this).showInterstitialAd(this);
                        break;

                    case "isSingleEditor":
                        // Only the first Uri is sent, under the key SingleEditorActivity reads in
                        // its onCreate.
                        Uri uri = selectedImgUris.get(0);
                        Intent intentSEditor = new Intent(this, SingleEditorActivity.class);
                        intentSEditor.putExtra(SingleEditorActivity.SINGLE_IMAGE, uri);
                        startActivity(intentSEditor);
                        AdManager.getInstance(this).showInterstitialAd(this);
                        break;
                }
            }
        } else {
            Toast.makeText(this, "Please select images to proceed", Toast.LENGTH_SHORT).show();
        }
    }

    //Clear all selected image list
    public void clearAll(View view) {
        // Clearing an empty list does nothing, not even the ad. Otherwise the whole adapter is
        // refreshed, because every row is gone at once.
        if (selectedImgUris != null && !selectedImgUris.isEmpty()) {
            selectedImgUris.clear();
            selectedImgAdapter.notifyDataSetChanged();
            tvSelectedCount.setText(getString(R.string.maximum_x,selectedImgUris.size()));
            AdManager.getInstance(this).showInterstitialAd(this);
        }
    }

}
