package brasanex.free.photo.collage.maker.editor.utils;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import brasanex.free.photo.collage.maker.editor.R;

//Common base of every screen: purchase state and the loading dialog

public class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    public boolean isAppPurchased() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.adsubscribed), false);
    }

    public boolean isGoToAppPurchaseActivity() {
        return !isAppPurchased();
    }

    public void showLoading(String message) {
        hideLoading();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
