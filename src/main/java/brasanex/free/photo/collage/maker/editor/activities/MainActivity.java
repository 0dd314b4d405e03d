package brasanex.free.photo.collage.maker.editor.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import brasanex.free.photo.collage.maker.editor.R;
import brasanex.free.photo.collage.maker.editor.utils.AdManager;
import brasanex.free.photo.collage.maker.editor.utils.BaseActivity;

//Home screen: the user picks collage, free style or the editor

public class MainActivity extends BaseActivity {

    private static final int REQUEST_IMAGES = 1;
    private static final String IMAGES_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    private String pendingOp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdManager.getInstance(this).showBannerAd(this);
    }

    public void onCollageClick(View view) {
        openPicker("isCollage");
    }

    public void onFreeStyleClick(View view) {
        openPicker("isFreeStyle");
    }

    public void onEditorClick(View view) {
        openPicker("isSingleEditor");
    }

    private void openPicker(String selectedOp) {
        if (ContextCompat.checkSelfPermission(this, IMAGES_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            pendingOp = selectedOp;
            ActivityCompat.requestPermissions(this, new String[]{IMAGES_PERMISSION}, REQUEST_IMAGES);
            return;
        }
        startActivity(new Intent(this, SelectImageActivity.class).putExtra("SELECTED_OP", selectedOp));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_IMAGES && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingOp != null) {
            openPicker(pendingOp);
        }
    }
}
