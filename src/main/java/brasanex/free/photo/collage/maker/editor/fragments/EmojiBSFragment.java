package brasanex.free.photo.collage.maker.editor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import brasanex.free.photo.collage.maker.editor.R;

//Bottom sheet with a grid of emojis; a tap adds one to the photo

public class EmojiBSFragment extends BottomSheetDialogFragment {

    public interface EmojiListener {
        void onEmojiClick(String emojiUnicode);
    }

    private EmojiListener emojiListener;

    public void setEmojiListener(EmojiListener emojiListener) {
        this.emojiListener = emojiListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(6);
        for (String emoji : getResources().getStringArray(R.array.photo_editor_emoji)) {
            TextView tvEmoji = new TextView(getContext());
            tvEmoji.setText(emoji);
            tvEmoji.setTextSize(32);
            tvEmoji.setPadding(16, 16, 16, 16);
            tvEmoji.setOnClickListener(v -> {
                emojiListener.onEmojiClick(emoji);
                dismiss();
            });
            grid.addView(tvEmoji);
        }
        return grid;
    }
}
