package brasanex.free.photo.collage.maker.editor.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import brasanex.free.photo.collage.maker.editor.R;

//Bottom sheet with a grid of stickers; a tap adds one to the photo

public class StickerBSFragment extends BottomSheetDialogFragment {

    private static final int[] STICKERS = {R.drawable.sticker_star, R.drawable.sticker_heart, R.drawable.sticker_sun};

    public interface StickerListener {
        void onStickerClick(Bitmap bitmap);
    }

    private StickerListener stickerListener;

    public void setStickerListener(StickerListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(3);
        for (int sticker : STICKERS) {
            ImageView imgSticker = new ImageView(getContext());
            imgSticker.setImageResource(sticker);
            imgSticker.setPadding(32, 32, 32, 32);
            imgSticker.setOnClickListener(v -> {
                stickerListener.onStickerClick(BitmapFactory.decodeResource(getResources(), sticker));
                dismiss();
            });
            grid.addView(imgSticker);
        }
        return grid;
    }
}
