/*
 * Shows a discounted subscription offer and runs its purchase through the Play Billing client.
 * onStart builds and connects a BillingClient, and its setup callback queries both subscription
 * SKUs to fill in a struck-through old price and the discount price; onDestroy ends that
 * connection. The continue button launches the billing flow for the discount SKU. The purchases
 * listener set when the client is built acknowledges purchased items not yet acknowledged and,
 * once an acknowledgement answers, returns RESULT_OK and finishes. Meanwhile a looping bounce
 * animates the button, and a slow animated scroll pans through a preset preview image loaded with
 * Glide.
 */
package io.gartenia.highlights.covers.instagram.story.ui.activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.databinding.ActivityDiscountBinding;
import io.gartenia.highlights.covers.instagram.story.util.AnalyticsManager;
import io.gartenia.highlights.covers.instagram.story.util.PictureManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DiscountActivity extends AppCompatActivity {

    private ActivityDiscountBinding binding;
    /**
     * Built in onStart by prepareBilling and set to null in onDestroy; startBilling, checkPurchase
     * and finishPurchase dereference it without a check, so they must only run between those two
     * callbacks.
     */
    private BillingClient billingClient;
    /**
     * Guards onResume so the preview scroll is scheduled once per activity instance, not on every
     * return to the foreground.
     */
    private boolean scrolled = false;
    /**
     * Kept as a field so the update listener can cancel the animator it belongs to.
     */
    private ValueAnimator valueAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDiscountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Starts with the single offer container highlighted as selected; tapping the container
        // again only re-applies the same state.
        selectOneTime();

        binding.buttonClose.setOnClickListener(v -> {
            finish();
        });

        binding.containerOnetime.setOnClickListener(v -> {
            selectOneTime();
        });

        binding.buttonContinue.setOnClickListener(v -> {
            onPurchaseClick();
        });

        // Reuses the shared subtitle but swaps the number 1000 for 500, so it matches the 500+
        // count in the price text; a string without "1000" is shown unchanged.
        String webText1 = getString(R.string.purchases_subtitle1).replace("1000", "500");
        binding.textHighlights.setText(webText1);
        binding.textAdsFree.setText(R.string.purchases_subtitle2);
        binding.textWeekly.setText(R.string.purchases_subtitle3);

        // Starts the bounce loop two seconds after creation; after that, each run schedules the
        // next one from onAnimationEnd.
        binding.getRoot().postDelayed(this::startAnimationButton, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!scrolled) {
            scrolled = true;
            // animateScrolling reads getBottom and getHeight, which are zero before layout, so it
            // runs half a second after resume rather than at once.
            binding.containerPresets.postDelayed(this::animateScrolling, 500);
        }
    }

    private void animateScrolling() {

        // Scroll distance is how far the image reaches past the visible container: an image bottom
        // of 3000 px in an 800 px tall container gives deltaY 2200, so the pan ends at scrollY
        // 2200.
        int deltaY = binding.imagePresets.getBottom() - binding.containerPresets.getHeight();

        valueAnimator = ValueAnimator.ofInt(0, deltaY);
        // The value moves linearly over 40 s after a 2 s start delay, so the example above
        // advances about 55 px per second.
        valueAnimator.setDuration(40000);
        valueAnimator.setStartDelay(2000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            Timber.i("trying to scroll %s", animation.getAnimatedValue());
            if (binding.getRoot() == null) {
                valueAnimator.cancel();
            }
            // Each frame sets the absolute scroll offset from the animated value instead of
            // scrolling by a delta, so skipped frames do not add up to drift.
            binding.containerPresets.scrollTo(0, (int) animation.getAnimatedValue());
        });
        valueAnimator.start();
    }

    private void startAnimationButton() {

        // Scales the button from 100% to 103.5% around its own centre.
        Animation bounceAnimator = new ScaleAnimation(1f, 1.035f, 1f, 1.035f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        bounceAnimator.setFillAfter(true);
        bounceAnimator.setDuration(200);
        // With REVERSE and a repeat count of 3, the animation plays four 200 ms passes (grow,
        // shrink, grow, shrink), 800 ms in all, and ends at normal size; setFillAfter keeps that
        // last frame.
        bounceAnimator.setRepeatMode(Animation.REVERSE);
        bounceAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bounceAnimator.setRepeatCount(3);
        bounceAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reschedules the bounce 2 s after each cycle ends, giving an endless cycle of an
                // 800 ms bounce and a 2 s pause.
                binding.buttonContinue.postDelayed( () -> {
                    startAnimationButton();
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.buttonContinue.startAnimation(bounceAnimator);
    }

    private void onPurchaseClick() {
        // The continue button always buys this one subscription SKU, whose price
        // initSubscriptionPrice shows as the discount price.
        startBilling("io.gartenia.highlights.covers.instagram.story.12month9", BillingClient.SkuType.SUBS);
    }

    /**
     * Reuses the live connection when it is ready. Otherwise it reconnects first and queries the
     * SKU only after a setup with an OK response; any other code shows the error toast.
     */
    private void startBilling(String sku, String skuType) {

        if (billingClient.isReady()) {
            checkPurchase(sku, skuType);
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        checkPurchase(sku, skuType);
                    } else {
                        Toast.makeText(DiscountActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Looks up the details of the single SKU, which launchBillingFlow needs, and opens the
     * purchase sheet for the first match. The outcome is not read here: it arrives through the
     * PurchasesUpdatedListener registered in prepareBilling. A null or empty details list shows a
     * toast instead.
     */
    private void checkPurchase(String sku, String skuType) {
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(skuType);

        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if (skuDetailsList != null && skuDetailsList.size() > 0) {

                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .build();
                BillingResult billingResultL = billingClient.launchBillingFlow(DiscountActivity.this, flowParams);
                int responseCode2 = billingResultL.getResponseCode();

            } else {
                Toast.makeText(DiscountActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Builds and connects the client; the price text is filled in after setup finishes.
        prepareBilling();

        // Loads the preview at its original size instead of fitting it to the view, so the image
        // can be taller than the container that animateScrolling pans.
        Glide.with(this)
                .load(PictureManager.getScreenPictureIndex())
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(binding.imagePresets).waitForLayout();

    }

    @Override
    protected void onDestroy() {
        // Ends the billing connection and clears the field before the base class tears the
        // activity down.
        releaseBilling();
        super.onDestroy();
    }

    private void select12Month() {
        binding.containerOnetime.setBackgroundResource(0);
        binding.radioOnetime.setSelected(false);
    }

    private void selectOneTime() {
        binding.containerOnetime.setBackgroundResource(R.drawable.shape_button_border_rounded);
        binding.radioOnetime.setSelected(true);
    }


    private void prepareBilling() {

        // Treats both OK and ITEM_ALREADY_OWNED as success and hands off to finishPurchase, so a
        // user who already owns the item still gets through; a user cancel and every other code
        // show the error toast.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            int responseCode2 = billingResult.getResponseCode();
            if (responseCode2 == BillingClient.BillingResponseCode.OK ||
                    responseCode2 == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                finishPurchase();
            } else {
                Toast.makeText(DiscountActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        };

        billingClient = BillingClient.newBuilder(DiscountActivity.this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Setup completion starts the price lookup without checking the response code; if the
        // query returns no details, the existing text stays in place.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                initPrices();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void initPrices () {
        initSubscriptionPrice();
    }

    /**
     * Fills the offer text from the one-time in-app product: a title with the 2000+ count, then
     * the store-formatted price on a second line. It writes to the same TextView as
     * initSubscriptionPrice.
     */
    private void initInAppPrice() {

        try {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("io.gartenia.highlights.covers.instagram.story.onetime");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

            billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {

                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails.getSku().equals("io.gartenia.highlights.covers.instagram.story.onetime")) {

                            String inappCount = "2000+";
                            String purchasePrice = String.format("%s\n%s",
                                    String.format(getString(R.string.purchases_lifetime_product_title), inappCount),
                                    String.format(getString(R.string.purchases_lifetime_product_price), skuDetails.getPrice()));

                            binding.textPriceOnetime.setText(purchasePrice);
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSubscriptionPrice () {
        try {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("io.gartenia.highlights.covers.instagram.story.12month9");
            skuList.add("io.gartenia.highlights.covers.instagram.story.12month17");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

            // Starts from built-in fallback prices and overwrites each one with the
            // store-formatted price of whichever SKU comes back. A SKU missing from the result
            // keeps its fallback, and a null or empty list leaves the current text untouched.
            billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {

                    String price1 = "19.99$";
                    String price2 = "9.99$"; // in case something went wrong
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails.getSku().equals("io.gartenia.highlights.covers.instagram.story.12month9")) {
                            price2 = skuDetails.getPrice();
                            Timber.i("discount price " + skuDetails.getPrice());

                        } else if (skuDetails.getSku().equals("io.gartenia.highlights.covers.instagram.story.12month17")) {
                            price1 = skuDetails.getPrice();
                            Timber.i("old price " + skuDetails.getPrice());
                        }
                    }

                    String purchaseHighlightsCount = "500+";
                    String productTitle = String.format(getString(R.string.purchases_subscription_product_title), purchaseHighlightsCount);
                    // The padding spaces become part of the struck-through range, and
                    // crossLineText locates the range by searching for this exact padded string.
                    String oldPrice = " " + price1 + " ";
                    String productPrice = String.format(getString(R.string.purchases_subscription_product_price), oldPrice);
                    // Produces the title, a newline, then the price template filled with the old
                    // price, followed by the discount price; each " - " in the result becomes ":
                    // ".
                    String purchasePrice = String.format("%s\n%s %s", productTitle, productPrice, price2)
                            .replace(" - ", ":  ");

                    binding.textPriceOnetime.setText(purchasePrice);
                    // Replaces the plain text just set with a spanned copy in which the old price
                    // is struck through.
                    crossLineText(binding.textPriceOnetime, purchasePrice, oldPrice);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strikes through the first occurrence of lineText1 within text. Example: for text "Was $19.99
     * $9.99" and lineText1 " $19.99 ", start is 3 and end is 11, so the space, the old price and
     * the trailing space are struck.
     */
    private void crossLineText(TextView textView, String text, String lineText1) {

        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(lineText1);
        int end = start + lineText1.length();
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // INCLUSIVE_EXCLUSIVE matters only if the text is later edited: characters inserted at the
        // start of the range would be struck, but characters inserted at the end would not.
        spannableString.setSpan(strikethroughSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    private void releaseBilling() {
        billingClient.endConnection();
        billingClient = null;
    }

    /**
     * Does not use the purchase list passed to the listener; instead it reads the client's cached
     * in-app and subscription purchases and merges them. Each purchase that is in the PURCHASED
     * state, or whose SKU contains ".test", is acknowledged if it is not already, and each
     * acknowledgement callback calls obtainPurchase whatever its result code. If every purchase is
     * already acknowledged or still pending, no callback fires and the screen stays open.
     */
    private void finishPurchase() {
        Purchase.PurchasesResult purchasesResultInApp = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        Purchase.PurchasesResult purchasesResultSubs = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

        List<Purchase> purchaseList = new ArrayList<>();

        if (purchasesResultInApp.getPurchasesList() != null) {
            purchaseList.addAll(purchasesResultInApp.getPurchasesList());
        }
        if (purchasesResultSubs.getPurchasesList() != null) {
            purchaseList.addAll(purchasesResultSubs.getPurchasesList());
        }

        if (purchaseList.size() == 0) {
            return;
        }

        for (Purchase purchase : purchaseList) {
            boolean isPurchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            String productId = purchase.getSku();

            if (isPurchased || productId.contains(".test")) {
                boolean acknowledged = purchase.isAcknowledged();
                if( ! acknowledged) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                            obtainPurchase();
                        }
                    });
                }
            }
        }
    }

    private void obtainPurchase() {

        Timber.i("analytics sent");

        // The success event is always logged against the discount SKU, whichever purchase was
        // acknowledged.
        AnalyticsManager.logDiscountAction("io.gartenia.highlights.covers.instagram.story.12month9", "purchase_success");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        AnalyticsManager.logDiscountAction("io.gartenia.highlights.covers.instagram.story.12month9", "back");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
