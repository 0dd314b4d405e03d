/*
 * Application class that, at process start, initializes the ad SDKs, subscribes Firebase messaging
 * to the topic all, creates a high-importance notification channel and sets up OneSignal, then
 * connects a BillingClient. Its setup callback refreshes the adsubscribed preference with the same
 * purchase check SubscriptionActivity uses. onCreate also calls that check directly and creates an
 * AppOpenManager only when it returns false. MultiDex is installed in attachBaseContext, which
 * runs before onCreate.
 */
package brasanex.free.photo.collage.maker.editor.ad;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;

import java.util.List;

import brasanex.free.photo.collage.maker.editor.R;
import brasanex.free.photo.collage.maker.editor.utils.AppOpenManager;

public class Collage extends Application {
    /**
     * Id of the channel created in onCreate; code posting notifications to this channel must use
     * the same string.
     */
    public static final String CHANNEL_ID = "channel_one_id";
    private BillingClient billingClient;

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, initializationStatus -> {
        });


        FirebaseMessaging.getInstance().subscribeToTopic("all");
        // NotificationChannel exists only from API 26 (O); older versions get no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel(
                    CHANNEL_ID,
                    "Channel One",
                    NotificationManager.IMPORTANCE_HIGH
            );
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel1);
        }

        // Verbose logging to the log, with no visual log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.signal_app_id));

        inAppPurchases();
        if (!checkUserSubscription()) {
            new AppOpenManager(this);
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext loads secondary dex files before onCreate or
        // any other code needs classes from them.
        MultiDex.install(this);
    }

    public void inAppPurchases() {
        /**initializing inApp Purchase**/

        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
        };
        // The update listener is empty, so purchases reported to this client change nothing; only
        // the setup callback below writes adsubscribed.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    boolean isSubscribed = checkUserSubscription();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(getString(R.string.adsubscribed), isSubscribed);
                    editor.apply();

                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Same lookup as in SubscriptionActivity: true at the first PURCHASED monthly or yearly
     * subscription, then at a PURCHASED one-time in-app product, otherwise false.
     */
    private boolean checkUserSubscription() {
        /**checking subscriptions**/
        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> subscriptionList = queryPurchase.getPurchasesList();
        if (subscriptionList != null) {
            for (int i = 0; i < subscriptionList.size(); i++) {
                String sku = subscriptionList.get(i).getSku();
                if (sku.equals(getString(R.string.one_month_subscription))) {
                    if (subscriptionList.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        return true;
                    }
                } else {
                    if (sku.equals(getString(R.string.one_year_subscription))) {
                        if (subscriptionList.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            return true;
                        }
                    }
                }
            }
        }
        /**checking In-app purchase**/
        Purchase.PurchasesResult queryPurchaseForInApp = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> inAppList = queryPurchaseForInApp.getPurchasesList();

        if (inAppList != null) {
            for (int i = 0; i < inAppList.size(); i++) {
                String sku = inAppList.get(i).getSku();
                if (sku.equals(getString(R.string.one_time_purchase))) {
                    if (inAppList.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
