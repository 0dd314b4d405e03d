package brasanex.free.photo.collage.maker.editor.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

//Bottom sheet for the brush: a row of colours, opacity and brush size

public class PropertiesBSFragment extends BottomSheetDialogFragment {

    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};

    public interface Properties {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onBrushSizeChanged(int brushSize);
    }

    private Properties properties;

    public void setPropertiesChangeListener(Properties properties) {
        this.properties = properties;
    }

    // A row of colour swatches; a tap hands that colour on
    static LinearLayout colorRow(Context context, ValueListener picked) {
        LinearLayout row = new LinearLayout(context);
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> picked.onValue(color));
            row.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1));
        }
        return row;
    }

    interface ValueListener {
        void onValue(int value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.addView(colorRow(getContext(), color -> properties.onColorChanged(color)));
        sheet.addView(seekBar(255, progress -> properties.onOpacityChanged(progress)));
        sheet.addView(seekBar(100, progress -> properties.onBrushSizeChanged(progress)));
        return sheet;
    }

    private SeekBar seekBar(int max, ValueListener changed) {
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(max);
        seekBar.setProgress(max / 2);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                changed.onValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return seekBar;
    }
}
