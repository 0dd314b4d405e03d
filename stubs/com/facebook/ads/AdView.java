// Stand-in for the Facebook Audience Network SDK (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private boolean loaded;

    public AdView(Context context, String placementId) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
        // Only sets the flag; nothing is fetched and no listener is told.
        loaded = true;
    }

    @Override
    public boolean isAdLoaded() {
        return loaded;
    }
}
