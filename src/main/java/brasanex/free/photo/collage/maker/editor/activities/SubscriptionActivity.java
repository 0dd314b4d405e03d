/*
 * Shows three purchase options (monthly, yearly and one-time), tracks which one the user tapped,
 * and starts a Play Billing purchase flow for it. onCreate builds the styled price labels and the
 * tappable terms text. It then calls inAppPurchases, which creates and connects the BillingClient
 * and fills skuList; both must exist before Continue is handled. When the connection succeeds,
 * existing purchases are checked and the result is stored under the adsubscribed preference key.
 * New purchases reported to the listener are acknowledged and set that key to true, and the ads
 * button skips buying and opens MainActivity.
 */
package brasanex.free.photo.collage.maker.editor.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import brasanex.free.photo.collage.maker.editor.R;
import brasanex.free.photo.collage.maker.editor.utils.AdManager;
import brasanex.free.photo.collage.maker.editor.utils.BaseActivity;

public class SubscriptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Product ids taken from string resources by skuProductList in the order monthly, yearly,
     * one-time; null until inAppPurchases runs at the end of onCreate.
     */
    private List<String> skuList;
    static {
        // Runs once when the class loads, turning on AppCompat's support for vector drawables
        // referenced from resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private ImageView imgOneMonthCheck, imgOneYearCheck, imgOneTimeCheck;

    /**
     * Chosen option: 0 monthly, 1 yearly, 2 one-time. It starts at 1, so yearly is used if no
     * container is tapped. skuQueryOnContinue uses it both to pick the product type and as an
     * index into the returned details list.
     */
    private int selectSubscription = 1;

    /**
     * Built and connected in inAppPurchases; onClick checks isReady on it before any product
     * query.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        //text
        TextView tvPerMonthPrice = findViewById(R.id.tvPerMonth_price);
        TextView tvOneYearPrice = findViewById(R.id.tvOneYear_price);
        TextView tvOneTimePrice = findViewById(R.id.tvOneTime_price);
        TextView tvConditions = findViewById(R.id.tv_terms_conditions);

        //imageView
        imgOneMonthCheck = findViewById(R.id.img_checkOneSub);
        imgOneYearCheck = findViewById(R.id.img_oneYearCheck);
        imgOneTimeCheck = findViewById(R.id.img_OneTimeCheck);

        //Button
        AppCompatButton btnLikeAd = findViewById(R.id.btn_like_ads);
        btnLikeAd.setOnClickListener(this);

        //Container
        ConstraintLayout conOneMonth = findViewById(R.id.oneMonthSub_container);
        ConstraintLayout conOneYear = findViewById(R.id.oneYearSub_container);
        ConstraintLayout conOneTime = findViewById(R.id.oneTime_container);


        //Button
        AppCompatButton btnContinue = findViewById(R.id.btn_continue);

        //Click listener
        btnContinue.setOnClickListener(this);
        conOneMonth.setOnClickListener(this);
        conOneYear.setOnClickListener(this);
        conOneTime.setOnClickListener(this);

        //text spannable for one month
        SpannableString oneMonth = new SpannableString(getString(R.string.one_month));
        // Span offsets are character positions in the one_month string, so reworded or translated
        // text must still be at least 18 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        oneMonth.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oneMonth.setSpan(new StyleSpan(Typeface.BOLD), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oneMonth.setSpan(new RelativeSizeSpan(0.8f), 0, 3, 0);
        // Chars 0 to 2 carry both the 0.8 and 1.2 size spans, which multiply to 0.96 of the base
        // size. Chars 3 to 7 get 1.2 alone, and char 8 keeps the base size.
        oneMonth.setSpan(new RelativeSizeSpan(1.2f), 0, 8, 0);
        oneMonth.setSpan(new RelativeSizeSpan(0.8f), 9, 18, 0);

        //text spannable for one year
        SpannableString oneYear = new SpannableString(getString(R.string.one_year));
        oneYear.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oneYear.setSpan(new StyleSpan(Typeface.BOLD), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oneYear.setSpan(new RelativeSizeSpan(0.8f), 0, 3, 0);
        // Here the 1.2 span reaches char 8, while the white color stops at char 5, so chars 6 to 8
        // are enlarged but keep the default color.
        oneYear.setSpan(new RelativeSizeSpan(1.2f), 0, 9, 0);
        oneYear.setSpan(new RelativeSizeSpan(0.8f), 9, 17, 0);

        //text spannable for per time
        SpannableString oneTime = new SpannableString(getString(R.string.one_time));
        oneTime.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oneTime.setSpan(new StyleSpan(Typeface.BOLD), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        oneTime.setSpan(new RelativeSizeSpan(0.8f), 0, 3, 0);
        oneTime.setSpan(new RelativeSizeSpan(1.2f), 0, 9, 0);
        oneTime.setSpan(new RelativeSizeSpan(0.8f), 9, 21, 0);


        //text spanabale for conditions
        SpannableString spf = new SpannableString(getString(R.string.subscription_terms_condition));

        // Opens the policy page in whatever app handles ACTION_VIEW for that address; taps reach
        // this span only because the movement method below is LinkMovementMethod.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy.html"));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the link color and underline, and this line then removes only the
                // underline.
                ds.setUnderlineText(false);
            }
        };
        final StyleSpan strongSpan = new StyleSpan(Typeface.BOLD);
        // Offsets 411 to 426 are character positions in subscription_terms_condition; the bold and
        // clickable spans share that range, and the string must be at least 426 characters long or
        // setSpan throws.
        spf.setSpan(clickableSpan, 411, 426, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spf.setSpan(strongSpan, 411, 426, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvConditions.setText(spf);
        tvConditions.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the selection color that would otherwise flash over the
        // link when it is tapped.
        tvConditions.setHighlightColor(Color.TRANSPARENT);

        tvPerMonthPrice.setText(oneMonth);
        tvOneYearPrice.setText(oneYear);
        tvOneTimePrice.setText(oneTime);


        //inapp Purchases
        inAppPurchases();
    }

    /**
     * Handles all five click targets registered in onCreate. Each container sets
     * selectSubscription and swaps the icons so exactly one shows ic_checked. Continue queries
     * products only when the billing connection is ready, and the ads button leaves this screen
     * for MainActivity.
     */
    @Override
    public void onClick(View v) {
        if (R.id.oneMonthSub_container == v.getId()) {
            // select subscription
            selectSubscription = 0;

            //change images
            imgOneMonthCheck.setImageResource(R.drawable.ic_checked);
            imgOneYearCheck.setImageResource(R.drawable.ic_unchecked);
            imgOneTimeCheck.setImageResource(R.drawable.ic_unchecked);
        } else if (R.id.oneYearSub_container == v.getId()) {
            // select subscription
            selectSubscription = 1;

            //change images
            imgOneMonthCheck.setImageResource(R.drawable.ic_unchecked);
            imgOneYearCheck.setImageResource(R.drawable.ic_checked);
            imgOneTimeCheck.setImageResource(R.drawable.ic_unchecked);
        } else if (R.id.oneTime_container == v.getId()) {
            // select subscription
            selectSubscription = 2;

            //change images
            imgOneMonthCheck.setImageResource(R.drawable.ic_unchecked);
            imgOneYearCheck.setImageResource(R.drawable.ic_unchecked);
            imgOneTimeCheck.setImageResource(R.drawable.ic_checked);
        } else if (R.id.btn_continue == v.getId()) {
            // checking user want to skip or subscribe
            if (billingClient.isReady()) {
                skuQueryOnContinue();
            } else {
                Toast.makeText(this, "Client is not ready", Toast.LENGTH_SHORT).show();
            }
        } else if (R.id.btn_like_ads == v.getId()) {
            // ads lovers
            startActivity(new Intent(this, MainActivity.class));
            AdManager.getInstance(this).showInterstitialAd(this);
            // finish removes this screen, so Back from MainActivity does not return here.
            finish();
        }
    }

    /**
     * Shows a loading indicator, asks Play Billing for details of all ids in skuList, and launches
     * the purchase flow for the entry at index selectSubscription in the returned list. Any
     * exception thrown while building the query is shown as a toast.
     */
    public void skuQueryOnContinue() {

        try {
            showLoading("Process started! please wait");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

            // The query runs only when skuList has ids; skuProductList fills it with three.
            if (skuList.size() > 0) {
                if (selectSubscription <= 1) {
                    // Selections 0 and 1 are subscriptions, so the query type is SUBS.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                } else {
                    // For the one-time product the type is INAPP, and the index is reset to 0 so
                    // the first entry of the INAPP result is taken.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    selectSubscription = 0;
                }
                // The callback runs asynchronously, and only an OK response leads on to a purchase
                // flow.
                billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                            hideLoading();
                        }
                        try {
                            BillingFlowParams b = BillingFlowParams
                                    .newBuilder()
                                    .setSkuDetails(skuDetailsList.get(selectSubscription))
                                    .build();

                            // launchBillingFlow needs this activity as its host; the purchase
                            // result arrives later through the PurchasesUpdatedListener set in
                            // inAppPurchases, not here.
                            BillingResult rspCode = billingClient.launchBillingFlow(SubscriptionActivity.this, b);
                            if (rspCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                hideLoading();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call replaces the list. The fixed order monthly, yearly, one-time matches the 0, 1 and
     * 2 values of selectSubscription.
     */
    public void skuProductList() {
        skuList = new ArrayList<>();

        skuList.add(getResources().getString(R.string.one_month_subscription));
        skuList.add(getResources().getString(R.string.one_year_subscription));
        skuList.add(getResources().getString(R.string.one_time_purchase));
    }

    /**
     * Builds the BillingClient with a listener for purchase results and starts its asynchronous
     * connection. skuList is filled right away and does not wait for that connection to finish.
     */
    public void inAppPurchases() {

        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            // An OK result with a list hands each purchase to handlePurchase; a user cancel and
            // any other result code only show a toast.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase mPurchase : purchases) {
                    handlePurchase(mPurchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(this, "Purchase process canceled", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        };
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The stored adsubscribed value is overwritten with checkUserSubscription's true
                // or false only after a successful setup; on failure or disconnect the earlier
                // stored value stays.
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

        skuProductList();

    }

    /**
     * Returns true at the first PURCHASED subscription matching the monthly or yearly id, then
     * checks in-app purchases for a PURCHASED one-time id, and otherwise returns false. Both
     * queries are synchronous calls on billingClient, and a null purchase list counts as empty.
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

    /**
     * Acts only on purchases in PURCHASED state that are not yet acknowledged: it acknowledges
     * them and, in the callback, stores adsubscribed as true. Pending or already acknowledged
     * purchases leave the flag as it is.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    /**Saving to prefs subscribed**/
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(getString(R.string.adsubscribed), true);
                    editor.apply();
                });
            }
        }
    }
}
