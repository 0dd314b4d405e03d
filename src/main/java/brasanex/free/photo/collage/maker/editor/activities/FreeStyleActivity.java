package brasanex.free.photo.collage.maker.editor.activities;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;

import brasanex.free.photo.collage.maker.editor.R;
import brasanex.free.photo.collage.maker.editor.utils.AdManager;
import brasanex.free.photo.collage.maker.editor.utils.BaseActivity;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

//Puts the selected photos on one canvas, each moved and scaled freely

public class FreeStyleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_style);

        PhotoEditorView photoEditorView = findViewById(R.id.freeStyleEditorView);
        PhotoEditor photoEditor = new PhotoEditor.Builder(this, photoEditorView).build();
        ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra(SelectImageActivity.URI_LIST);
        for (Uri uri : uris) {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                photoEditor.addImage(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AdManager.getInstance(this).showBannerAd(this);
    }

    public void onBackArrowClick(View view) {
        AdManager.getInstance(this).showInterstitialAd(this);
        onBackPressed();
    }
}
