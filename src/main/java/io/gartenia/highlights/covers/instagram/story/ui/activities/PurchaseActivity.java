/*
 * A paywall that offers a one-time in-app product and a monthly subscription through Play Billing.
 * The chosen option lives in the selected flag of the two radio views, and getCurrentSku reads it
 * for both analytics and the purchase. onStart builds the billing client, whose connection loads
 * both prices into the option texts. Continue queries the chosen product's details and launches
 * the billing flow. When the purchase listener reports OK or already owned, finishPurchase
 * acknowledges new purchases and obtainPurchase returns RESULT_OK. The name extra tags each
 * analytics event, and two looping animations scroll the preview image and pulse the Continue
 * button.
 */
package io.gartenia.highlights.covers.instagram.story.ui.activities;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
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
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.databinding.ActivityPurchaseBinding;
import io.gartenia.highlights.covers.instagram.story.util.AnalyticsManager;
import io.gartenia.highlights.covers.instagram.story.util.Constants;
import io.gartenia.highlights.covers.instagram.story.util.PictureManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PurchaseActivity extends AppCompatActivity {

  private ActivityPurchaseBinding binding;
  private BillingClient billingClient;
  private ValueAnimator valueAnimator;
  /**
   * Taken from the Constants.EXTRA_ID extra; it stays empty when the intent has no extras and is
   * attached to each highlight analytics event.
   */
  private String name = "";


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityPurchaseBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    if (getIntent() != null && getIntent().getExtras() != null) {
      name = getIntent().getExtras().getString(Constants.EXTRA_ID, "");
    }
    // The one-time option is the default; this call also logs an option_change event as the screen
    // opens.
    selectOneTime();
    binding.buttonClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
        // finish only schedules the close, so the radio state is still readable for this event.
        AnalyticsManager.logSubsAction(getCurrentSku(), "close");
      }
    });
    binding.container12month.setOnClickListener(v -> {
      select12Month();
    });
    binding.containerOnetime.setOnClickListener(view -> {
      selectOneTime();
    });
    binding.buttonContinue.setOnClickListener(v -> {
      onPurchaseClick();
    });

    String text = getString(R.string.purchases_subtitle1);
    // Same substitution as selectOneTime, so the subtitle matches the default option before any
    // click.
    String repl = text.replace("1000", "2000");
    binding.textHighlights.setText(repl);
    binding.textAdsFree.setText(R.string.purchases_subtitle2);
    binding.textWeekly.setText(R.string.purchases_subtitle3);
    // The first pulse of the Continue button starts 2 s after creation.
    binding.getRoot().postDelayed(this::startAnimationButton, 2000);

    AnalyticsManager.logSubsShown();
  }

  /**
   * Makes the auto-scroll start only on the first resume of this instance.
   */
  private boolean scrolled = false;

  @Override
  protected void onResume() {
    super.onResume();
    if (!scrolled) {
      scrolled = true;
      binding.containerPresets.postDelayed(() -> animateScrolling(), 500);
    }
  }

  private void animateScrolling() {
    // Scrolls from the top until the image's bottom meets the container's bottom. An image ending
    // at 3000 px in an 800 px container stops at 2200 px, reached over 40 s after a 2 s delay.
    valueAnimator = ValueAnimator.ofInt(0, binding.imagePresets.getBottom() - binding.containerPresets.getHeight());
    valueAnimator.setDuration(40000);
    valueAnimator.setStartDelay(2000);
    valueAnimator.setInterpolator(new LinearInterpolator());
    valueAnimator.addUpdateListener(animation -> {
      Timber.i("trying to scroll %s", animation.getAnimatedValue());
      if (binding.getRoot() == null) {
        valueAnimator.cancel();
      }
      binding.containerPresets.scrollTo(0, (int) animation.getAnimatedValue());
    });
    valueAnimator.start();
  }

  private void startAnimationButton() {
    // Scales by 3.5 percent around the view's centre.
    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.035f, 1f, 1.035f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    scaleAnimation.setFillAfter(true);
    scaleAnimation.setDuration(200);
    scaleAnimation.setRepeatMode(Animation.REVERSE);
    scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    // Three repeats in reverse mode give four 200 ms passes (up, down, up, down), so each cycle
    // ends at normal size. The end listener restarts it 2 s later, so a pulse begins every 2.8 s.
    scaleAnimation.setRepeatCount(3);
    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        binding.buttonContinue.postDelayed(() -> PurchaseActivity.this.startAnimationButton(), 2000);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    binding.buttonContinue.startAnimation(scaleAnimation);
  }


  private String getCurrentSku() {
    // A selected radio12month maps to the subscription product id; otherwise the one-time product
    // is used.
    if (binding.radio12month.isSelected()) {
      return "io.gartenia.highlights.covers.instagram.story.monthly799";
    } else {
      return "io.gartenia.highlights.covers.instagram.story.onetime";
    }
  }

  private void onPurchaseClick() {
    AnalyticsManager.logHighlightAction(getCurrentSku(), "continue", name);
    // The type passed on must match the product, SUBS for the subscription and INAPP for the
    // one-time item, because details are queried per type.
    if (binding.radio12month.isSelected()) {
      startBilling("io.gartenia.highlights.covers.instagram.story.monthly799", BillingClient.SkuType.SUBS);
    } else {
      startBilling("io.gartenia.highlights.covers.instagram.story.onetime", BillingClient.SkuType.INAPP);
    }
  }

  private void startBilling(String sku, String type) {
    // If the connection from prepareBilling has not finished or has dropped, it connects again and
    // continues only on OK; any other result shows an error toast.
    if (billingClient.isReady()) {
      checkPurchase(sku, type);
    } else {
      billingClient.startConnection(new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
          if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            checkPurchase(sku, type);
          } else {
            Toast.makeText(PurchaseActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onBillingServiceDisconnected() {
        }
      });
    }
  }

  /**
   * Fetches details for the single product and launches the billing flow with the first result.
   * The outcome arrives in the purchases listener set in prepareBilling.
   */
  private void checkPurchase(String sku, String type) {
    List<String> skuList = new ArrayList<>();
    skuList.add(sku);
    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
    params.setSkusList(skuList);
    params.setType(type);
    billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
      // A null or empty details list shows the toast, whatever the response code.
      if (skuDetailsList != null && skuDetailsList.size() > 0) {
        BillingFlowParams billingParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetailsList.get(0))
            .build();
        billingClient.launchBillingFlow(this, billingParams);
      } else {
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
    prepareBilling();
    // Loads the preview at its original size so the image keeps its full height, which
    // animateScrolling uses to compute the scroll distance.
    Glide.with(this)
        .load(PictureManager.getScreenPictureIndex())
        .override(Target.SIZE_ORIGINAL)
        .into(binding.imagePresets).waitForLayout();
  }

  @Override
  protected void onDestroy() {
    releaseBilling();
    super.onDestroy();
  }

  /**
   * Clears the one-time border and flag before setting the subscription ones, and logs last so
   * getCurrentSku already reports the new choice.
   */
  private void select12Month() {
    binding.containerOnetime.setBackgroundResource(0);
    binding.radioOnetime.setSelected(false);
    binding.container12month.setBackgroundResource(R.drawable.shape_button_border_rounded);
    binding.radio12month.setSelected(true);
    String text = getString(R.string.purchases_subtitle1);
    // Swaps the literal 1000 in the subtitle for 300 for this option; the one-time option uses
    // 2000.
    String repl = text.replace("1000", "300");
    binding.textHighlights.setText(repl);
    AnalyticsManager.logHighlightAction(getCurrentSku(), "option_change", name);
  }

  private void selectOneTime() {
    binding.container12month.setBackgroundResource(0);
    binding.radio12month.setSelected(false);
    binding.containerOnetime.setBackgroundResource(R.drawable.shape_button_border_rounded);
    binding.radioOnetime.setSelected(true);

    String text = getString(R.string.purchases_subtitle1);
    String repl = text.replace("1000", "2000");
    binding.textHighlights.setText(repl);
    AnalyticsManager.logHighlightAction(getCurrentSku(), "option_change", name);
  }

  private void prepareBilling() {
    billingClient = BillingClient.newBuilder(this)
        .setListener((billingResult, purchases) -> {
          int responseCode = billingResult.getResponseCode();
          // OK and ITEM_ALREADY_OWNED both go to finishPurchase; any other code, including a user
          // cancel, shows the error toast.
          if (responseCode == BillingClient.BillingResponseCode.OK ||
              responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            finishPurchase();
          } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
          }
        }).enablePendingPurchases()
        .build();

    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Prices are requested whatever the setup result is.
        initPrices();
      }

      @Override
      public void onBillingServiceDisconnected() {
      }
    });
  }

  /**
   * Runs two independent async queries; each writes only its own price text when its details
   * arrive.
   */
  private void initPrices() {
    initInAppPrice();
    initSubscriptionPrice();
  }

  private void initInAppPrice() {
    try {
      ArrayList<String> skuList = new ArrayList<> ();
      skuList.add("io.gartenia.highlights.covers.instagram.story.onetime");
      SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
      params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
      billingClient.querySkuDetailsAsync(params.build(),
          (billingResult, skuDetailsList) -> {
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
              for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails.getSku().equals("io.gartenia.highlights.covers.instagram.story.onetime")) {
                  // Builds two lines: the lifetime title filled with "2000+", and the store's
                  // localized price.
                  String priceString = String.format("%s\n%s", String.format(getString(R.string.purchases_lifetime_product_title), "2000+"),
                      String.format(getString(R.string.purchases_lifetime_product_price), skuDetails.getPrice()));
                  binding.textPriceOnetime.setText(priceString);
                }
              }
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initSubscriptionPrice() {
    try {
      ArrayList<String> skuList = new ArrayList<> ();
      // Both subscription ids are requested, but only the monthly799 entry is written to the text.
      skuList.add("io.gartenia.highlights.covers.instagram.story.12month");
      skuList.add("io.gartenia.highlights.covers.instagram.story.monthly799");
      SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
      params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
      billingClient.querySkuDetailsAsync(params.build(),
          (billingResult, skuDetailsList) -> {
            int monthly = 0;
            // A null or empty list writes nothing, so the fallback below applies only when other
            // details came back without the monthly one.
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
              for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails.getSku().equals("io.gartenia.highlights.covers.instagram.story.monthly799")) {
                  monthly++;
                  String priceString = String.format("%s\n%s", String.format(getString(R.string.purchases_subscription_product_title), "300+"),
                      String.format(getString(R.string.purchases_subscription_product_1month_price), skuDetails.getPrice()));
                  binding.textPrice12month.setText(priceString);
                }
              }
              // fallback price when the monthly subscription details are not returned
              if (monthly == 0) {
                String priceString = String.format("%s\n%s", String.format(getString(R.string.purchases_subscription_product_title), "300+"),
                    String.format(getString(R.string.purchases_subscription_product_1month_price), "7.99$"));
                binding.textPrice12month.setText(priceString);
              }
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Ends the connection and nulls the client that onStart created.
   */
  private void releaseBilling() {
    billingClient.endConnection();
    billingClient = null;
  }

  /**
   * Reads cached purchases of both types and acknowledges each purchased, unacknowledged one. Only
   * the acknowledgement callback leads to obtainPurchase, whatever its result. A purchase that was
   * already acknowledged neither closes the screen nor logs a failure.
   */
  private void finishPurchase() {
    Purchase.PurchasesResult inAppResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
    List<Purchase> purchases = new ArrayList<>();
    if (inAppResult.getPurchasesList() != null)
      purchases.addAll(inAppResult.getPurchasesList());
    if (subscriptionResult.getPurchasesList() != null)
      purchases.addAll(subscriptionResult.getPurchasesList());

    if (purchases.size() != 0) {
      for (Purchase purchase : purchases) {
        boolean isActive = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        if (isActive) {
          if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
              @Override
              public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                obtainPurchase();
              }
            });
          }
        } else {
          // Each purchase not in the purchased state, such as a pending one, logs its own
          // purchase_fail event.
          AnalyticsManager.logHighlightAction(getCurrentSku(), "purchase_fail", name);
        }
      }
    } else {
      // An empty cached list logs a single failure.
      AnalyticsManager.logHighlightAction(getCurrentSku(), "purchase_fail", name);
    }
  }

  /**
   * Returns RESULT_OK to the activity that started this one for a result, then closes the paywall.
   */
  private void obtainPurchase() {
    AnalyticsManager.logHighlightAction(getCurrentSku(), "purchase_success", name);
    setResult(RESULT_OK);
    finish();
  }


  @Override
  public void onBackPressed() {
    // Replaces the default back handling: logs the choice, reports RESULT_CANCELED and finishes.
    AnalyticsManager.logHighlightAction(getCurrentSku(), "back", name);
    setResult(RESULT_CANCELED);
    finish();
  }
}
