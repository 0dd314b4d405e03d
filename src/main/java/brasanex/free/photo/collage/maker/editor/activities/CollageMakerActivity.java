package brasanex.free.photo.collage.maker.editor.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import brasanex.free.photo.collage.maker.editor.R;
import brasanex.free.photo.collage.maker.editor.utils.AdManager;
import brasanex.free.photo.collage.maker.editor.utils.BaseActivity;

//Lays the selected photos out as one collage grid

public class CollageMakerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_maker);

        ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra(SelectImageActivity.URI_LIST);
        GridLayout collageGrid = findViewById(R.id.collage_grid);
        collageGrid.setColumnCount((int) Math.ceil(Math.sqrt(uris.size())));
        for (Uri uri : uris) {
            ImageView cell = new ImageView(this);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setImageURI(uri);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            params.height = 0;
            collageGrid.addView(cell, params);
        }

        AdManager.getInstance(this).showBannerAd(this);
    }

    public void onBackArrowClick(View view) {
        AdManager.getInstance(this).showInterstitialAd(this);
        onBackPressed();
    }
}
