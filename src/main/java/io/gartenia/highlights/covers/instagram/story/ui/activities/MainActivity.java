/*
 * Shows the highlight packs stored under the Firebase Realtime Database "highlights" node and
 * tracks whether the user owns a purchase. Each onStart builds a Play Billing client. Its
 * connection runs checkPurchases, which reads cached in-app and subscription purchases,
 * acknowledges purchased ones, and updates activePurchase and the adapter. It then calls
 * fetchRemoteConfig, which chooses between the rate dialog, the timed discount screen and the
 * banner. activePurchase is shared state: the list's click handler passes it to HighlightActivity,
 * and a RESULT_OK from DiscountActivity also sets it. The database listener and the billing client
 * are both torn down in onDestroy.
 */
package io.gartenia.highlights.covers.instagram.story.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.gartenia.highlights.covers.instagram.story.databinding.ActivityMainBinding;
import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;
import io.gartenia.highlights.covers.instagram.story.storage.RemoteConfig;
import io.gartenia.highlights.covers.instagram.story.ui.adapters.PreviewAdapter;
import io.gartenia.highlights.covers.instagram.story.ui.entities.Highlight;
import io.gartenia.highlights.covers.instagram.story.ui.fragments.RateUsDialogFragment;
import io.gartenia.highlights.covers.instagram.story.util.AnalyticsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity {

  private ActivityMainBinding binding;
  private PreviewAdapter adapter;
  /**
   * Read when a pack is clicked and in fetchRemoteConfig, where a true value skips the discount
   * screen and the banner logic.
   */
  private boolean activePurchase = false;
  /**
   * Makes setBannerVisibility run at most once per activity instance, even though
   * fetchRemoteConfig runs after every purchase check.
   */
  private boolean bannerConfigFetched = false;
  /**
   * Kept so onDestroy can detach the same listener instance that initFb registered.
   */
  private ValueEventListener highlightsListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityMainBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    initFb();
    binding.buttonMore.setOnClickListener(view -> {
      startActivity(new Intent(this, SettingsActivity.class));
    });
    binding.banner.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsManager.logBannerShow();
        startActivityForResult(new Intent(MainActivity.this, DiscountActivity.class), REQUEST_CODE_PURCHASE);
      }
    });

    binding.bannerButtonGet.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsManager.logBannerShow();
        startActivityForResult(new Intent(MainActivity.this, DiscountActivity.class), REQUEST_CODE_PURCHASE);
      }
    });
  }

  /**
   * Shared by both banner click handlers; onActivityResult reacts only to results that carry this
   * code.
   */
  private static final int REQUEST_CODE_PURCHASE = 404;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The discount screen opened by the timer in fetchRemoteConfig uses startActivity, so only the
    // banner launches report back here. RESULT_OK marks the purchase active at once, before any
    // billing query confirms it.
    if (requestCode == REQUEST_CODE_PURCHASE && resultCode == RESULT_OK) {
      activePurchase = true;
      if (adapter != null) adapter.setActivePurchase(true);
      AnalyticsManager.logBannerPurchase("io.gartenia.highlights.covers.instagram.story.12month9");
    }
  }

  /**
   * Runs after every purchase check, so the launch counter grows on each onStart and each purchase
   * update, not once per process.
   */
  private void fetchRemoteConfig() {
    RemoteConfig.loadRemoteConfig();
    AppSettings.setPrefAppLaunches(AppSettings.getPrefAppLaunches() + 1);
    // Example: with a minimum of 3 and a stored count of 2, the count becomes 3. If rating was not
    // accepted, the dialog shows and the count resets to 0.
    boolean doMoreLaunches = AppSettings.getPrefAppLaunches() >= AppSettings.getRateMinLaunches();
    boolean isAccepted = AppSettings.isRateAccepted();
    int decLaunches = AppSettings.getAppLaunchedCountAfterDecline();
    // A stored value of -1 leaves the after-decline counter frozen; any other value advances by
    // one.
    if (decLaunches != -1)
      AppSettings.setAppLaunchedCountAfterDecline(AppSettings.getAppLaunchedCountAfterDecline() + 1);
    // Uses equality, not at-least, so the after-decline prompt fires on exactly one counter value.
    boolean moreDeclineLaunches = AppSettings.getAppLaunchedCountAfterDecline() == AppSettings.getRateLaunchesAfterDecline();
    if ((!isAccepted && doMoreLaunches) || moreDeclineLaunches) {
      AppSettings.setPrefAppLaunches(0);
      RateUsDialogFragment.showRateUs(getSupportFragmentManager());
    } else if (!activePurchase) {
      long date = AppSettings.getDiscountShowDate();

      // The first eligible run only stores the current time, so the discount screen never appears
      // on that run.
      if (date == 0) {
        AppSettings.setDiscountShowDate(System.currentTimeMillis());
      } else if (((System.currentTimeMillis() - date) / 3600000) >= AppSettings.getDiscountHours()) {
        AppSettings.setDiscountShowDate(System.currentTimeMillis());
        startActivity(new Intent(this, DiscountActivity.class));
      }

      if (!bannerConfigFetched) {
        bannerConfigFetched = true;
        setBannerVisibility();
      }
    }
  }

  /**
   * Counts calls in stored settings and shows the banner once the stored count reaches the
   * configured threshold. A threshold of -1 or 0 returns early and leaves the banner as laid out.
   */
  private void setBannerVisibility() {
    int launchesShown = AppSettings.getLaunchesShownBeforeBanner();
    int launchesToShow = AppSettings.getLaunchesBeforeShowBanner();
    Timber.i("banner launches shown %s launches to show %s", launchesShown, launchesToShow);
    if (launchesToShow == -1 || launchesToShow == 0) return;
    AppSettings.setLaunchesShownBeforeBanner(launchesShown + 1);
    // Compares the value read before the increment. With a threshold of 3, the calls that see 0, 1
    // and 2 hide the banner, and the fourth call shows it.
    if (launchesToShow <= launchesShown) {
      binding.banner.setVisibility(View.VISIBLE);
    } else {
      binding.banner.setVisibility(View.GONE);
    }
  }

  /**
   * The listener stays attached until the activity is destroyed, so every change under
   * "highlights" rebuilds the list and replaces the adapter.
   */
  private void initFb() {
    // Skips registering a second listener when an adapter has already been built.
    if (this.adapter != null) return;
    highlightsListener = FirebaseDatabase.getInstance().getReference("highlights").orderByKey().addValueEventListener(new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        Timber.i("onData change");
        List<Highlight> list = new ArrayList<>();
        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
          Timber.i("item %s", snapshot.getValue().toString());
          Highlight imageInfo = snapshot.getValue(Highlight.class);
          // Null or disabled entries are left out of the list; the loop moves on rather than
          // stopping.
          if (imageInfo != null && imageInfo.isEnabled()) {
            list.add(imageInfo);
          } else {
            Timber.e("item disabled or null. aborting");
            continue;
          }
        }

        // Sorts ascending by order; Integer.compare avoids the overflow that subtracting two ints
        // could cause.
        Collections.sort(list, (o1, o2) -> Integer.compare(o1.getOrder(), o2.getOrder()));
        adapter = new PreviewAdapter(list);
        adapter.setListener(highlight -> {
          AnalyticsManager.logPackSelected(highlight.getName());
          // Reads activePurchase when the click happens, not when the adapter was built.
          HighlightActivity.show(MainActivity.this, highlight, activePurchase);
        });
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        binding.recyclerView.setAdapter(adapter);

        // Fades the loading overlay to transparent over 250 ms; later data changes rerun the fade
        // on an already transparent view.
        binding.containerProgress.animate().alpha(0).setInterpolator(new LinearInterpolator()).setDuration(250).start();
      }

      // Only shows a toast: the progress overlay stays and no list is built.
      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        Timber.i("onData cancel");
        Toast.makeText(MainActivity.this, "Something went wrong. Please, try again later", Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
    prepareBilling();
  }

  @Override
  protected void onDestroy() {
    // Detaches the highlights listener before releasing billing, so later data changes do not
    // reach this activity's views.
    FirebaseDatabase.getInstance().getReference("highlights").orderByKey().removeEventListener(highlightsListener);
    releaseBilling();
    super.onDestroy();
  }

  private void releaseBilling() {
    billingClient.endConnection();
    // Nulling the field makes checkPurchases return early if a billing callback arrives after
    // release.
    billingClient = null;
  }

  private BillingClient billingClient;

  private void prepareBilling() {
    this.billingClient = BillingClient.newBuilder(MainActivity.this)
        .enablePendingPurchases()
        .setListener((billingResult, list) -> {
          if (list != null) {
            checkPurchases();
          }
        })
        .build();
    // Purchases are read only when setup reports OK. Any other setup result leaves activePurchase
    // unchanged and skips fetchRemoteConfig.
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          checkPurchases();
        }
      }

      @Override
      public void onBillingServiceDisconnected() {
      }
    });
  }

  public void checkPurchases() {
    if (billingClient == null) return;
    // Synchronously reads the purchases the library has cached. The in-app and subscription lists
    // are merged, and a null list is treated as empty.
    Purchase.PurchasesResult inAppResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
    List<Purchase> purchases = new ArrayList<>();
    if (inAppResult.getPurchasesList() != null)
      purchases.addAll(inAppResult.getPurchasesList());
    if (subscriptionResult.getPurchasesList() != null)
      purchases.addAll(subscriptionResult.getPurchasesList());

    // With no purchases at all, activePurchase keeps its previous value, so a true set by a
    // DiscountActivity result is not cleared here.
    if (purchases.size() != 0) {
      boolean wasProActive = false;
      for (Purchase purchase : purchases) {
        boolean isActive = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        // only purchases in the purchased state count as active
        if (isActive) {
          wasProActive = true;
          // Purchased but unacknowledged items are acknowledged and the response is ignored. An
          // item still unacknowledged on the next check is acknowledged again.
          if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            AcknowledgePurchaseResponseListener listener = billingResult -> {
            };
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
          }
        }
      }
      // Example: one pending subscription plus one purchased in-app item gives true; pending items
      // alone give false.
      activePurchase = wasProActive;
      if (adapter != null)
        adapter.setActivePurchase(activePurchase);
    }

    fetchRemoteConfig();
  }
}
