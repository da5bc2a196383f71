/*
 * Decides the first screen after launch. The logo fades in and then remote config loads; a failed
 * load, or onboarding that is off or already shown, leads straight to MainActivity. Otherwise a
 * Play Billing connection opens, and owned purchases are queried and acknowledged. That result
 * picks MainActivity or the onboarding screen. The billingClient field is built in initBilling and
 * shared by the purchase handlers and checkPurchases, which runs only after setup reports OK.
 */
package io.gartenia.highlights.covers.instagram.story.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;
import io.gartenia.highlights.covers.instagram.story.storage.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {

    /**
     * Null until initBilling builds it; the acknowledge and query calls below all run from this
     * client's own callbacks.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ImageView logo = findViewById(R.id.image_logo);

        // The fade is posted 100 ms out, waits a further 300 ms start delay and lasts 400 ms, so
        // remote config is requested about 800 ms after onCreate.
        logo.postDelayed(() ->
                logo.animate()
                        .alpha(1.0f)
                        .setDuration(400)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                RemoteConfig.loadRemoteConfig(task -> {
                                    // A failed fetch is left to the failure listener below.
                                    if (!task.isSuccessful()) return;
                                    // Only when onboarding is enabled and not yet marked shown
                                    // does the slower billing check run; every other successful
                                    // fetch goes to the main screen at once.
                                    boolean showOnBoarding = AppSettings.isOnboardingEnabled() && !AppSettings.isOnboardingShown();
                                    if (showOnBoarding) {
                                        initBilling();
                                    } else {
                                        showMainScreen();
                                    }
                                }, e -> {
                                    showMainScreen();
                                });
                            }
                        })
                        .setStartDelay(300)
                        .start(), 100);
    }

    private void goPaywallFlow() {
        new Handler().postDelayed(this::showOnboarding, 2000);
    }

    private void goMainFlow() {
        new Handler().postDelayed(this::showMainScreen, 2000);
    }

    final void showMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void showOnboarding() {
        // Set before the activity starts, so on the next launch the check in onCreate sees it
        // shown and skips billing.
        AppSettings.setOnBoardingShown(true);
        startActivity(new Intent(this, OnBoardingActivity.class));
        finish();
    }

    final void initBilling() {
        // The purchases-updated listener routes acknowledged purchases of the four subscription
        // product IDs to handleSubscriptionResponse, and acknowledged purchases of the one-time
        // product ID to handleInAppResponse; a null list is ignored.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                    if (list != null) {
                        for (Purchase purchase : list) {
                            if (
                                    (purchase.getSku().equals("io.gartenia.highlights.covers.instagram.story.12month9")
                                            || purchase.getSku().equals("io.gartenia.highlights.covers.instagram.story.monthly799")
                                            || purchase.getSku().equals("io.gartenia.highlights.covers.instagram.story.12month")
                                            || purchase.getSku().equals("io.gartenia.highlights.covers.instagram.story.12month17"))
                                            && purchase.isAcknowledged()
                            ) {
                                handleSubscriptionResponse(purchase);
                            } else if (purchase.getSku().equals("io.gartenia.highlights.covers.instagram.story.onetime")) {
                                if (purchase.isAcknowledged()) {
                                    handleInAppResponse(purchase);
                                }
                            }
                        }
                    }
                }).build();


        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResponse) {
                if (billingResponse.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Timber.v("wise billing connection ok checking purchases");
                    checkPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Acknowledges a one-time purchase that is PURCHASED and not yet acknowledged, using its
     * token; the callback only logs and does not read the result code.
     */
    private void handleInAppResponse(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener ackPurchase = billingResult -> {
                    Timber.i("\"InApp found! THANK YOU\"");
                };
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
            }
        }
    }

    /**
     * Same acknowledgement steps as handleInAppResponse, applied to a subscription purchase.
     */
    private void handleSubscriptionResponse(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams ackPurchaseResult = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                AcknowledgePurchaseResponseListener ackPurchase = billingResult -> {
                    Timber.i("Subscription found! GLAD TO SEE");
                };
                billingClient.acknowledgePurchase(ackPurchaseResult, ackPurchase);
            }
        }
    }


    /**
     * Reads owned in-app and subscription purchases from the connected client and merges them. It
     * acknowledges any purchased but unacknowledged entry and records whether at least one
     * purchase is PURCHASED; pending or other states count as not purchased.
     */
    public void checkPurchases() {
        Purchase.PurchasesResult resultInapp = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        Purchase.PurchasesResult resultSubs = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

        List<Purchase> purchaseList = new ArrayList<>();
        // A null list for either type is skipped, so purchases of the other type still count.
        if (resultInapp.getPurchasesList() != null) {
            purchaseList.addAll(resultInapp.getPurchasesList());
        }
        if (resultSubs.getPurchasesList() != null) {
            purchaseList.addAll(resultSubs.getPurchasesList());
        }

        boolean isPurchased = false;
        // With no purchases at all, onboarding follows after goPaywallFlow's 2000 ms.
        if (purchaseList.size() == 0) {
            goPaywallFlow();
            return;
        }
        for (Purchase purchase : purchaseList) {
            boolean isPurchChecked = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
            String purchasedSku = purchase.getSku();
            if (isPurchChecked) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    AcknowledgePurchaseResponseListener ackPurchase = billingResult -> {
                    };
                    // Acknowledgement runs asynchronously and is not awaited; the routing below
                    // depends only on purchase state.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                }
                isPurchased = true;
            }
        }
        // Copied because the lambda below can capture only an effectively final local.
        boolean finalIsPurchased = isPurchased;

        // This delay stacks with the one in goMainFlow or goPaywallFlow. One PURCHASED
        // subscription opens MainActivity about 2000 + 2000 = 4000 ms after this call, and a list
        // holding only a pending purchase opens onboarding after the same 4000 ms.
        new Handler().postDelayed(() -> {
            if (finalIsPurchased) {
                goMainFlow();
            } else {
                goPaywallFlow();
            }
        }, 2000);
    }

}
