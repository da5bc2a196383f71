/*
 * Shows a subscription paywall with two plans, a 12-month and a monthly subscription, and buys
 * them through the Play Billing library. Each onStart wires the buttons, selects the 12-month
 * plan, builds a fresh BillingClient and, once it connects, fills in the price labels; onStop ends
 * that connection and stops the button pulse and the preview scroll. Tapping continue launches the
 * billing flow for the selected SKU. The client's purchase listener then re-queries purchases,
 * acknowledges new ones and, after acknowledgement, opens MainActivity and finishes the host
 * activity. A countdown started on the first resume keeps the close button hidden until it runs
 * out.
 */
package io.gartenia.highlights.covers.instagram.story.ui.fragments;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.google.firebase.analytics.FirebaseAnalytics;

import io.gartenia.highlights.covers.instagram.story.MyApp;
import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.databinding.PaywallFragmentBinding;
import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;
import io.gartenia.highlights.covers.instagram.story.ui.activities.MainActivity;
import io.gartenia.highlights.covers.instagram.story.util.AnalyticsManager;
import io.gartenia.highlights.covers.instagram.story.util.PictureManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import timber.log.Timber;

public class PaywallFragment extends Fragment {

    private PaywallFragmentBinding binding;
    private OnBoardingFragment.OnNextClickListener listener;
    private CountDownTimer timer;
    private ValueAnimator valueAnimator;
    /**
     * Guards that make the preview scroll and the countdown start only on this instance's first
     * onResume, not on every resume.
     */
    private boolean scrolled = false;
    private boolean timed = false;
    private BillingClient billingClient;
    /**
     * A single Runnable instance is kept so the same reference can be posted again and again and
     * later removed from both the root view and the continue button in onStop.
     */
    private final Runnable animateButton = this::startAnimationButton;

    /**
     * The listener is handed straight to the instance rather than through the arguments, so the
     * bundle stays empty.
     */
    public static PaywallFragment newInstance(OnBoardingFragment.OnNextClickListener listener) {
        Bundle args = new Bundle();
        PaywallFragment fragment = new PaywallFragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PaywallFragmentBinding.inflate(inflater, container, false);
        AnalyticsManager.logPayWallShown();
        return binding.getRoot();
    }


    @Override
    public void onStart() {
        super.onStart();

        // The preview image is loaded at its original size so it can be taller than its container;
        // animateScrolling scrolls through that extra height.
        Glide.with(this).load(PictureManager.getScreenPictureIndex()).override(Target.SIZE_ORIGINAL).into(binding.imagePresets).waitForLayout();

        binding.buttonContinue.setOnClickListener(v -> {
            PaywallFragment.this.onPurchaseClick();
        });

        // Close can only be tapped after the countdown ends (see showCancel); it returns to
        // MainActivity, finishes this activity and logs whichever plan was selected at that
        // moment.
        binding.buttonClose.setOnClickListener(v -> {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("paywall_dismiss", null);
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
            AnalyticsManager.logPayWallAction(getSelectedSku(), "close");
        });

        binding.cardOnce.setOnClickListener(v -> selectSingle());
        binding.cardMonthly.setOnClickListener(v -> selectMonthly());
        // The 12-month plan is the default on every start, which also resets the title text.
        selectSingle();
        // A new client is built on each start because onStop ends the previous connection.
        initBilling();
        setSavingsText();

        // The first pulse is posted on the root view after 2 s; later pulses are posted on the
        // continue button from the animation's end callback, which is why onStop removes the
        // Runnable from both views.
        binding.getRoot().postDelayed(animateButton, 2000);
    }


    /**
     * Joins the two halves of the savings string with a space. The regex splits on a literal
     * backslash followed by n in the resource text; if that sequence is missing, split returns one
     * element, split[1] throws, and the label is left unchanged.
     */
    private void setSavingsText() {
        try {
            String text = getString(R.string.purchases_savings_text);
            String[] split = text.split("\\\\n");
            Timber.i("wise %s", text);
            binding.textSave.setText(String.format("%s %s", split[0], split[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the plan from the radio views' selected state, which selectMonthly and selectSingle
     * keep mutually exclusive; anything other than monthly counts as the 12-month SKU.
     */
    private String getSelectedSku() {
        return binding.radioMonthly.isSelected()
                ? "io.gartenia.highlights.covers.instagram.story.monthly799"
                : "io.gartenia.highlights.covers.instagram.story.12month17";
    }

    /**
     * Pulses the continue button: each pass scales it to 103.5% over 200 ms. REVERSE with
     * repeatCount 3 gives four passes (up, down, up, down), about 800 ms in all, ending at normal
     * size.
     */
    private void startAnimationButton() {
        Animation animation = new ScaleAnimation(
                1.0f, 1.035f, // Start and end values for the X axis scaling
                1.0f, 1.035f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f // Pivot point of Y scaling
        );
        animation.setFillAfter(true); // Needed to keep the result of the animation
        animation.setDuration(200);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatCount(3);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reschedules itself 2 s after each pulse ends, so the pulse loops until onStop
                // removes the pending Runnable and clears the animation.
                binding.buttonContinue.postDelayed(animateButton, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.buttonContinue.startAnimation(animation);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!scrolled) {
            scrolled = true;
            animateScrolling();
        }
        if (!timed) {
            timed = true;
            startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops the preview scroll; because scrolled stays true, a later onResume
        // does not start it again.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        binding.buttonContinue.clearAnimation();
        binding.getRoot().removeCallbacks(animateButton);
        binding.buttonContinue.removeCallbacks(animateButton);
        // Closes the billing connection; the next onStart creates a new client through
        // initBilling.
        billingClient.endConnection();
    }

    /**
     * Scrolls the preview container linearly from top to bottom over 40 s, after a 3 s delay. The
     * offset is the fraction times (image bottom minus container height): with the image bottom at
     * 3000 px and a 1000 px container, fraction 0.5 scrolls to 1000 px.
     */
    private void animateScrolling() {
        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(40000);
        valueAnimator.setStartDelay(3000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(valueAnimator -> {
            Timber.i("trying to scroll %s", valueAnimator.getAnimatedValue());
            if (binding.getRoot() == null || isDetached()) {
                this.valueAnimator.cancel();
            }
            binding.containerPresets.scrollTo(0, (int) (valueAnimator.getAnimatedFraction()
                    * (binding.imagePresets.getBottom() - binding.containerPresets.getHeight())));
        });

        valueAnimator.start();
    }

    /**
     * Highlights the monthly card and selects its radio while clearing the other card. The title
     * is rebuilt from the resource each time, so switching plans back and forth never compounds
     * the replacements.
     */
    private void selectMonthly() {
        binding.cardOnce.setBackgroundResource(0);
        binding.radioOnce.setSelected(false);
        binding.cardMonthly.setBackgroundResource(R.drawable.shape_button_border_rounded_more);
        binding.radioMonthly.setSelected(true);
        String title = getString(R.string.purchases_paywall_title).replace("1000", "300").replace("2000", "300");
        binding.textTitle.setText(title);
        AnalyticsManager.logPayWallAction("io.gartenia.highlights.covers.instagram.story.monthly799", "option_change");
    }

    /**
     * Mirror of selectMonthly for the 12-month plan; its title is also rebuilt from the resource
     * string on each call.
     */
    private void selectSingle() {
        binding.cardMonthly.setBackgroundResource(0);
        binding.radioMonthly.setSelected(false);
        binding.cardOnce.setBackgroundResource(R.drawable.shape_button_border_rounded_more);
        binding.radioOnce.setSelected(true);
        String title = getString(R.string.purchases_paywall_title);
        binding.textTitle.setText(title.replace("1000", "2000"));
        AnalyticsManager.logPayWallAction("io.gartenia.highlights.covers.instagram.story.12month17", "option_change");
    }

    public void setListener(OnBoardingFragment.OnNextClickListener listener) {
        this.listener = listener;
    }

    /**
     * The purchase listener ignores the list it receives and reacts only to OK or
     * ITEM_ALREADY_OWNED; finishPurchase then queries the client's purchases itself.
     */
    private void initBilling() {
        billingClient = BillingClient.newBuilder(getActivity())
                .setListener((billingResult, list) -> {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK
                            || responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        finishPurchase();
                    }
                })
                .enablePendingPurchases()
                .build();

        // Prices are requested only after a successful setup; if setup fails or the service
        // disconnects, the price labels are left as they are.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    getSubscriptionsPrice();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Requests details for both subscription SKUs and writes their prices into the two cards;
     * checkPurchase calls this again after each billing flow launch.
     */
    public void getSubscriptionsPrice() {
        try {
            final List<String> SKU = new ArrayList<>();

            SKU.add("io.gartenia.highlights.covers.instagram.story.12month17");
            SKU.add("io.gartenia.highlights.covers.instagram.story.monthly799");

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(SKU).setType(BillingClient.SkuType.SUBS);

            billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {

                    for (SkuDetails skuDetails : skuDetailsList) {
                        // The callback arrives asynchronously, so each update first checks that
                        // the fragment is still attached; getString would throw on a detached
                        // fragment.
                        if (isAdded()) {
                            if (skuDetails.getSku().equals("io.gartenia.highlights.covers.instagram.story.monthly799")) {
                                binding.textMonthlyPrice.setText(String.format("%s%s",
                                        String.format(MyApp.getContext().getString(R.string.purchases_subscription_product_1month_price), skuDetails.getPrice()),
                                        getString(R.string.purchases_per_month)));
                            } else if (skuDetails.getSku().equals("io.gartenia.highlights.covers.instagram.story.12month17")) {
                                try {
                                    // Turns the yearly price string into a monthly figure.
                                    // Characters such as the currency sign are stripped, commas
                                    // become dots, and the number is divided by 12. For example,
                                    // "17,99" becomes 17.99 / 12 = 1.499…, shown as "1.50" plus
                                    // the currency symbol.
                                    double rawPrice = Double.parseDouble(skuDetails.getPrice().
                                            replaceAll("[^0-9\\\\.,\\\\s]*", "")
                                            .replace(",", ".")) / 12;

                                    String price = String.format("%s %s",
                                            new DecimalFormat("0.00").format(rawPrice),
                                            Currency.getInstance(skuDetails.getPriceCurrencyCode()).getSymbol());
                                    binding.textOncePrice.setText(String.format("%s%s",
                                            String.format(MyApp.getContext().getString(R.string.purchases_subscription_product_price), price),
                                            getString(R.string.purchases_per_month)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    binding.textOncePrice.setText(String.format("%s%s",
                                            String.format(MyApp.getContext().getString(R.string.purchases_subscription_product_price), "1.5$"),
                                            getString(R.string.purchases_per_month)));
                                }
                                // The total field shows the full yearly price string, not divided
                                // by 12.
                                binding.textTotalValue.setText(skuDetails.getPrice());
                            }
                        }
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Merges one-time and subscription purchases from the client's synchronous query, treating
     * null lists as empty.
     */
    public void finishPurchase() {
        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        Purchase.PurchasesResult subscriptionPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

        List<Purchase> purchasesList = new ArrayList<>();
        if (queryPurchase.getPurchasesList() != null) {
            purchasesList.addAll(queryPurchase.getPurchasesList());
        }

        if (subscriptionPurchase.getPurchasesList() != null) {
            purchasesList.addAll(subscriptionPurchase.getPurchasesList());
        }

        if (purchasesList.size() == 0) return;

        for (Purchase purchase : purchasesList) {
            boolean isPurchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            String sku = purchase.getSku();
            // A purchase counts if its state is PURCHASED or its SKU contains ".test"; any other
            // purchase, such as a pending one, is logged as a failure.
            if (isPurchased || sku.contains(".test")) {
                // Only unacknowledged purchases are sent for acknowledgement. The response
                // callback calls obtainPurchase without checking the result code, so any
                // acknowledgement response leads out of the paywall.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {

                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            obtainPurchase();
                        }
                    };
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            } else {
                AnalyticsManager.logPayWallAction(getSelectedSku(), "purchase_fail");
            }
        }
    }

    /**
     * Logs success against the currently selected plan and replaces the host activity with
     * MainActivity.
     */
    private void obtainPurchase() {
        AnalyticsManager.logPayWallAction(getSelectedSku(), "purchase_success");
        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    /**
     * Both plans are bought as SUBS; the plan comes from the radio state at the moment of the tap.
     */
    private void onPurchaseClick() {
        AnalyticsManager.logPayWallAction(getSelectedSku(), "continue");
        if (binding.radioMonthly.isSelected()) {
            startBilling("io.gartenia.highlights.covers.instagram.story.monthly799", BillingClient.SkuType.SUBS);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("paywall_continue_monthly", null);
        } else {
            startBilling("io.gartenia.highlights.covers.instagram.story.12month17", BillingClient.SkuType.SUBS);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("paywall_continue_yearly", null);
        }
    }

    /**
     * Launches at once if the client is connected, otherwise reconnects first; if that
     * reconnection fails, the tap has no further effect.
     */
    private void startBilling(String sku, String type) {
        if (billingClient.isReady()) {
            checkPurchase(sku, type);
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        checkPurchase(sku, type);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Fetches details for the one SKU and opens the purchase screen with the first result. The
     * outcome arrives later through the purchase listener set in initBilling; an empty result
     * shows a toast instead.
     */
    private void checkPurchase(String sku, String type) {
        List<String> SKU = new ArrayList<>();
        SKU.add(sku);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(SKU).setType(type);

        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                BillingFlowParams purchaseParams = BillingFlowParams
                        .newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .build();
                BillingResult responseCode = billingClient.launchBillingFlow(getActivity(),
                        purchaseParams);
                Timber.i("responseCode %s %s", responseCode.getResponseCode(), responseCode.getDebugMessage());
                // Refreshes the price labels after the purchase screen is launched.
                getSubscriptionsPrice();
            } else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Counts down AppSettings.getPaywallTimer() seconds, ticking once per second. Each tick shows
     * the remaining whole seconds (4999 ms remaining displays "4") and shrinks the label from 1.5x
     * back to normal over 900 ms. When it finishes, the timer is dropped and the close button
     * appears.
     */
    private void startTimer() {
        timer = new CountDownTimer(AppSettings.getPaywallTimer() * 1000, 1000) {
            @Override
            public void onTick(long l) {
                binding.textTimer.setText(String.format("%s", l / 1000));
                binding.textTimer.setScaleX(1.5f);
                binding.textTimer.setScaleY(1.5f);
                binding.textTimer.animate().scaleX(1).scaleY(1).setDuration(900).start();
            }

            @Override
            public void onFinish() {
                PaywallFragment.this.stopTimer();
                PaywallFragment.this.showCancel();
            }
        };
        showTimer();
        timer.start();
    }

    private void stopTimer() {
        timer.cancel();
        timer = null;
    }

    /**
     * Reveals the close button faded to 20% opacity and enables it, replacing the countdown label.
     */
    private void showCancel() {
        binding.textTimer.setText("");
        binding.textTimer.setVisibility(View.GONE);
        binding.buttonClose.setVisibility(View.VISIBLE);
        binding.buttonClose.setAlpha(0.2f);
        binding.buttonClose.setEnabled(true);
    }

    /**
     * While the countdown shows, the close button is INVISIBLE, so it keeps its layout space, and
     * disabled so it cannot be tapped.
     */
    private void showTimer() {
        binding.textTimer.setText("");
        binding.textTimer.setVisibility(View.VISIBLE);
        binding.buttonClose.setVisibility(View.INVISIBLE);
        binding.buttonClose.setEnabled(false);
    }
}
