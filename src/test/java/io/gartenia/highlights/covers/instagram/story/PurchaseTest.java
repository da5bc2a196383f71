/*
 * Robolectric tests of the three buying screens: purchase, discount and the paywall page at the
 * end of onboarding. The billing client reads its test purchases from setTestPurchases. With none
 * set, a buy attempt fails; with one set, it is acknowledged and the screen ends with RESULT_OK or
 * opens the main screen. Purchase and discount screens report their outcome through their result
 * code, and the pack screen reacts to that result. Badges on the main list show that a purchased
 * subscription counts as owned and a pending one does not.
 */
package io.gartenia.highlights.covers.instagram.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;
import io.gartenia.highlights.covers.instagram.story.ui.activities.DiscountActivity;
import io.gartenia.highlights.covers.instagram.story.ui.activities.HighlightActivity;
import io.gartenia.highlights.covers.instagram.story.ui.activities.MainActivity;
import io.gartenia.highlights.covers.instagram.story.ui.activities.OnBoardingActivity;
import io.gartenia.highlights.covers.instagram.story.ui.activities.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppTestSupport {

    /**
     * Both overloads return the view's text as a plain String, so assertions compare content
     * rather than CharSequence types such as spans.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    @Test
    public void purchaseScreenShowsStorePricesAndSwitchesOption() {
        // Prices arrive asynchronously from billing, so the looper is idled before the labels are
        // read.
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        idle(500);
        assertEquals("2000+ highlights forever\nOne payment of $14.99", text(activity, R.id.text_price_onetime));
        assertEquals("300+ highlights and weekly packs\nMonthly - $7.99", text(activity, R.id.text_price_12month));
        assertEquals("2000 highlight covers", text(activity, R.id.text_highlights));
        // Choosing the monthly option selects its radio, clears the one-time radio and changes the
        // cover count from 2000 to 300.
        activity.findViewById(R.id.container_12month).performClick();
        assertTrue(activity.findViewById(R.id.radio_12month).isSelected());
        assertFalse(activity.findViewById(R.id.radio_onetime).isSelected());
        assertEquals("300 highlight covers", text(activity, R.id.text_highlights));
    }

    @Test
    public void purchaseScreenFallsBackToTheMonthlyPriceWhenTheStoreHasNone() throws Exception {
        // The billing data now holds only a subscription at $12.99 under the 12month id. The
        // monthly label falls back to the fixed "7.99$", which has the symbol after the number,
        // rather than using the $12.99 price.
        useData("billing.json", "[{\"productId\": \"" + PACKAGE + ".12month\", \"type\": \"subs\", \"price\": \"$12.99\"}]");
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        idle(500);
        assertEquals("300+ highlights and weekly packs\nMonthly - 7.99$", text(activity, R.id.text_price_12month));
    }

    @Test
    public void unpaidPurchaseFlowShowsTheErrorAndStays() {
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        idle(500);
        // No test purchases are set, so the buy attempt fails; the screen shows the error toast
        // and does not finish.
        activity.findViewById(R.id.button_continue).performClick();
        idle(500);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void boughtPackIsAcknowledgedReturnsOkAndHidesGetAll() throws Exception {
        HighlightActivity pack = Robolectric.buildActivity(HighlightActivity.class, openPack(0)).setup().get();
        Purchase bought = purchase("onetime", Purchase.PurchaseState.PURCHASED);
        // Set before the tap so that the billing flow started from the purchase screen finds the
        // purchase.
        BillingClient.setTestPurchases(bought);
        View getAll = pack.findViewById(R.id.button_continue);
        assertEquals(View.VISIBLE, getAll.getVisibility());
        getAll.performClick();
        Intent toPurchase = nextStarted();
        // The pack screen passes the pack's name as EXTRA_ID.
        assertEquals("Food", toPurchase.getStringExtra("EXTRA_ID"));
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, toPurchase).setup().get();
        idle(500);
        purchase.findViewById(R.id.button_continue).performClick();
        idle(500);
        assertTrue(bought.isAcknowledged());
        assertTrue(purchase.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        // The OK result is fed back to the pack screen as if the purchase screen had returned,
        // which must hide "Get all".
        shadowOf(pack).receiveResult(toPurchase, Activity.RESULT_OK, null);
        idle(500);
        assertEquals(View.GONE, getAll.getVisibility());
    }

    @Test
    public void closeAndBackCancelThePurchaseScreen() {
        PurchaseActivity closed = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // Both the close button and back finish the screen with RESULT_CANCELED.
        closed.findViewById(R.id.button_close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        PurchaseActivity backed = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(backed).getResultCode());
    }

    @Test
    public void discountScreenStrikesTheOldPriceAndBuysTheDiscount() throws Exception {
        DiscountActivity activity = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        idle(500);
        TextView price = activity.findViewById(R.id.text_price_onetime);
        assertEquals("500+ highlights and weekly packs\nYearly:   $17.99  $9.99", price.getText().toString());
        Spanned spanned = (Spanned) price.getText();
        // The strikethrough span covers " $17.99 ", spaces included, and leaves the new $9.99
        // price unstruck.
        StrikethroughSpan strike = spanned.getSpans(0, spanned.length(), StrikethroughSpan.class)[0];
        assertEquals(" $17.99 ", spanned.subSequence(spanned.getSpanStart(strike), spanned.getSpanEnd(strike)).toString());

        // The first attempt has no purchase, so it fails and the screen stays; once 12month9 is
        // owned, the same button finishes the screen with RESULT_OK.
        activity.findViewById(R.id.button_continue).performClick();
        idle(500);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        BillingClient.setTestPurchases(purchase("12month9", Purchase.PurchaseState.PURCHASED));
        activity.findViewById(R.id.button_continue).performClick();
        idle(500);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void discountScreenBackCancels() {
        DiscountActivity activity = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private static View openPaywall() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        idle(100);
        // Taps Next on pages 0, 1 and 2, so the paywall ends up on page 3.
        for (int page = 0; page < 3; page++) {
            pageView(activity, page).findViewById(R.id.button_next).performClick();
            idle(100);
        }
        idle(500);
        return pageView(activity, 3);
    }

    static View pageView(OnBoardingActivity activity, int page) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager's view
        // id and the position, which lets a page be found without a reference to the adapter.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
        return fragment.getView();
    }

    @Test
    public void paywallShowsStorePricesAndOpensTheMainScreenOnPurchase() throws Exception {
        View paywall = openPaywall();
        // The yearly per-month figure agrees with 17.99 / 12 = 1.499, rounded to 1.50, while the
        // total shows the store price.
        assertEquals("Yearly - 1.50 $/month", text(paywall, R.id.text_once_price));
        assertEquals("$17.99", text(paywall, R.id.text_total_value));
        assertEquals("Monthly - $7.99/month", text(paywall, R.id.text_monthly_price));
        assertEquals("Save more with the yearly plan", text(paywall, R.id.text_save));
        assertEquals("Get 2000 highlight covers", text(paywall, R.id.text_title));
        paywall.findViewById(R.id.card_monthly).performClick();
        assertTrue(paywall.findViewById(R.id.radio_monthly).isSelected());
        assertEquals("Get 300 highlight covers", text(paywall, R.id.text_title));

        // With the monthly card selected and nothing owned, the attempt fails and no screen is
        // started.
        paywall.findViewById(R.id.button_continue).performClick();
        idle(500);
        assertNull(nextStarted());

        Purchase yearly = purchase("12month17", Purchase.PurchaseState.PURCHASED);
        BillingClient.setTestPurchases(yearly);
        // The yearly card is selected again before continuing, so the owned 12month17 purchase is
        // acknowledged and the main screen opens.
        paywall.findViewById(R.id.card_once).performClick();
        paywall.findViewById(R.id.button_continue).performClick();
        idle(500);
        assertTrue(yearly.isAcknowledged());
        assertEquals(".ui.activities.MainActivity", startedClass(nextStarted()));
    }

    @Test
    public void paywallCountdownRevealsClose() {
        // frames follow the clock, so the paywall's 40 s scrolling does not run the clock past the countdown
        ShadowChoreographer.setPaused(true);
        // A five-second countdown: the close button stays INVISIBLE until 6000 ms of looper time
        // have passed, then it appears and the timer text is GONE.
        AppSettings.setPaywallTimer(5);
        View paywall = openPaywall();
        View close = paywall.findViewById(R.id.button_close);
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.text_timer).getVisibility());
        assertEquals(View.INVISIBLE, close.getVisibility());
        idle(6000);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, paywall.findViewById(R.id.text_timer).getVisibility());
        close.performClick();
        // Closing the paywall opens the main screen.
        assertEquals(".ui.activities.MainActivity", startedClass(nextStarted()));
    }

    private static String travelBadge(MainActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 3);
        // Returns "Free" when the Travel row's badge is visible and "-" otherwise.
        return list.getChildAt(2).findViewById(R.id.text_free).getVisibility() == View.VISIBLE ? "Free" : "-";
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void ownedPurchaseMarksThePurchaseActiveAndPendingDoesNot() throws Exception {
        // An owned monthly purchase hides the free badge and is acknowledged while the list loads.
        Purchase owned = purchase("monthly799", Purchase.PurchaseState.PURCHASED);
        BillingClient.setTestPurchases(owned);
        assertEquals("-", travelBadge(Robolectric.buildActivity(MainActivity.class).setup().get()));
        assertTrue(owned.isAcknowledged());

        // A pending purchase of the same product does not count as owned, so the free badge shows
        // again.
        BillingClient.setTestPurchases(purchase("monthly799", Purchase.PurchaseState.PENDING));
        assertEquals("Free", travelBadge(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }
}
