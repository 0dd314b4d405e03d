package brasanex.free.photo.collage.maker.editor.interfaces;

import android.net.Uri;

//Taps on gallery and selected images

public interface GalleryImgListener {
    void onSelectImgListener(int path, Uri uri, int position);

    void onRemoveImgListener(int position);
}
