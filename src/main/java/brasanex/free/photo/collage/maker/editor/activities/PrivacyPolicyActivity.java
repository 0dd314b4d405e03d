package brasanex.free.photo.collage.maker.editor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceManager;

import brasanex.free.photo.collage.maker.editor.R;
import brasanex.free.photo.collage.maker.editor.utils.BaseActivity;

//The user reads and accepts the privacy policy

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }

    public void acceptPrivacy(View view) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(getString(R.string.privacy_accepted), true).apply();
        if (isGoToAppPurchaseActivity()) {
            startActivity(new Intent(this, SubscriptionActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
