package brasanex.free.photo.collage.maker.editor.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

//Dialog to type a text and pick its colour

public class TextEditorDialogFragment extends DialogFragment {

    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    private TextEditor textEditor;
    private int colorCode = Color.BLACK;

    public static TextEditorDialogFragment show(AppCompatActivity appCompatActivity) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText addText = new EditText(getContext());
        layout.addView(addText);
        layout.addView(PropertiesBSFragment.colorRow(getContext(), color -> {
            colorCode = color;
            addText.setTextColor(color);
        }));
        Button btnDone = new Button(getContext());
        btnDone.setText("Done");
        btnDone.setOnClickListener(v -> {
            String inputText = addText.getText().toString();
            if (!inputText.isEmpty() && textEditor != null) {
                textEditor.onDone(inputText, colorCode);
            }
            dismiss();
        });
        layout.addView(btnDone);
        return layout;
    }
}
