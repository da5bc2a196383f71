/*
 * Drives the app's screens under Robolectric and checks their launch rules and button actions:
 * when the rate-us dialog and the discount screen appear at launch, the banner and what its
 * purchase changes, onboarding paging, each rate-us button, the settings links, the web page
 * screen and the analytics calls. Every test but the last starts an activity, clicks its views,
 * then reads the next started intent or the AppSettings values the activity wrote. AppSettings
 * carries state from one launch to the next within a test, so the launch tests depend on the order
 * of their startMain calls.
 */
package io.gartenia.highlights.covers.instagram.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;
import io.gartenia.highlights.covers.instagram.story.ui.activities.MainActivity;
import io.gartenia.highlights.covers.instagram.story.ui.activities.OnBoardingActivity;
import io.gartenia.highlights.covers.instagram.story.ui.activities.SettingsActivity;
import io.gartenia.highlights.covers.instagram.story.ui.activities.WebViewActivity;
import io.gartenia.highlights.covers.instagram.story.ui.fragments.RateUsDialogFragment;
import io.gartenia.highlights.covers.instagram.story.util.AnalyticsManager;
import io.gartenia.highlights.covers.instagram.story.util.CustomViewPager;

import com.rd.PageIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    /**
     * Finds the rate-us dialog by its fragment tag; null means the dialog is not showing in that
     * activity.
     */
    private static Fragment rateUs(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("RateUsDialogFragment");
    }

    /**
     * Each call builds a fresh MainActivity, and the first test shows that each one counts as one
     * launch in AppSettings, so repeated calls step the launch counters.
     */
    private static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    @Test
    public void rateUsShowsAtTheLaunchThresholdOrExactlyAtTheAfterDeclineOne() {
        // Starting from 3, this launch raises the counter to 4 and shows no dialog.
        AppSettings.setPrefAppLaunches(3);
        assertNull(rateUs(startMain()));
        assertEquals(4, AppSettings.getPrefAppLaunches());
        // The next launch shows the dialog and leaves the counter at 0, so the dialog appears on
        // the fifth counted launch and restarts the count.
        assertNotNull(rateUs(startMain()));
        assertEquals(0, AppSettings.getPrefAppLaunches());

        // With the rating accepted and the launch counter already past 5, the after-decline
        // counter decides: 3 becomes 4 (no dialog), then 5 (dialog), then 6 (no dialog again), so
        // the dialog shows only when the counter equals its threshold.
        AppSettings.setRateAccepted(true);
        AppSettings.setPrefAppLaunches(10);
        AppSettings.setAppLaunchedCountAfterDecline(3);
        assertNull(rateUs(startMain()));
        assertNotNull(rateUs(startMain()));
        assertNull(rateUs(startMain()));
        // Three launches took the counter from 3 to 6, one step each, so showing the dialog did
        // not reset it.
        assertEquals(6, AppSettings.getAppLaunchedCountAfterDecline());
    }

    @Test
    public void discountScreenOpensOnceTheConfiguredHoursHavePassed() {
        startMain();
        assertNull(nextStarted());
        // The first launch opens nothing but records a show date, which starts the wait.
        long recorded = AppSettings.getDiscountShowDate();
        assertTrue(recorded > 0);
        // 23 hours (82,800,000 ms) back is still too early, while 24 hours back below opens the
        // screen, so the wait is over 23 hours and at most 24.
        AppSettings.setDiscountShowDate(System.currentTimeMillis() - 23 * 3600000L);
        startMain();
        assertNull(nextStarted());
        AppSettings.setDiscountShowDate(System.currentTimeMillis() - 24 * 3600000L);
        startMain();
        assertEquals(".ui.activities.DiscountActivity", startedClass(nextStarted()));
        // Opening the screen stores a new date within the last minute, which starts the wait
        // again.
        assertTrue(AppSettings.getDiscountShowDate() > System.currentTimeMillis() - 60000);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void bannerShowsAfterTheConfiguredLaunchesAndItsPurchaseMarksThePurchaseActive() throws Exception {
        // With the setting at 2, the first two launches keep the banner hidden and the third shows
        // it.
        AppSettings.setLaunchesBeforeShowBanner(2);
        assertEquals(View.GONE, startMain().findViewById(R.id.banner).getVisibility());
        assertEquals(View.GONE, startMain().findViewById(R.id.banner).getVisibility());
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());

        // Both the get button and the banner body open DiscountActivity.
        activity.findViewById(R.id.banner_button_get).performClick();
        assertEquals(".ui.activities.DiscountActivity", startedClass(nextStarted()));
        activity.findViewById(R.id.banner).performClick();
        Intent discount = nextStarted();
        assertEquals(".ui.activities.DiscountActivity", startedClass(discount));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list must show three rows, and the third row's free label is the one the purchase
        // hides.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.text_free).getVisibility());
        // A RESULT_OK answer to the discount intent counts as a completed purchase; once it is
        // handled, the free label on the third row must be hidden.
        shadowOf(activity).receiveResult(discount, Activity.RESULT_OK, null);
        idle(500);
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.text_free).getVisibility());
    }

    /**
     * Reuses PurchaseTest's lookup of the view for one pager page.
     */
    private static View page(OnBoardingActivity activity, int page) {
        return PurchaseTest.pageView(activity, page);
    }

    @Test
    public void onboardingPagesFollowNextWithDotsAndNoSwipingThenThePaywall() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        CustomViewPager pager = activity.findViewById(R.id.view_pager);
        PageIndicatorView dots = activity.findViewById(R.id.dots);
        // Drawables and titles are listed by page index, 0 to 2.
        int[] images = {R.drawable.image_onboarding_1, R.drawable.image_onboarding_2, R.drawable.image_onboarding_3};
        String[] titles = {"Pick a pack of highlight covers", "Add them to your profile highlights", "Save the covers you like"};
        for (int i = 0; i < 3; i++) {
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, dots.getSelection());
            ImageView image = page(activity, i).findViewById(R.id.image);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(titles[i], ((TextView) page(activity, i).findViewById(R.id.text_title)).getText());
            long now = SystemClock.uptimeMillis();
            // Both touch calls must return false, so the pager takes neither a press nor a drag
            // and only the Next button changes the page.
            assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0)));
            assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 20, 200, 0)));
            page(activity, i).findViewById(R.id.button_next).performClick();
            idle(500);
        }
        // Three Next clicks lead to index 3, where the dots are fully transparent and the page
        // holds the total value text of the paywall.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(0f, dots.getAlpha(), 0f);
        assertNotNull(page(activity, 3).findViewById(R.id.text_total_value));
    }

    @Test
    public void onboardingRecreatedBySystemStillGoesToTheNextPage() {
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        // Recreating the activity rebuilds it the way the system does after a restart.
        controller.recreate();
        page(controller.get(), 0).findViewById(R.id.button_next).performClick();
        idle(500);
        // Next on the rebuilt page must still move the rebuilt pager to page 1.
        assertEquals(1, ((CustomViewPager) controller.get().findViewById(R.id.view_pager)).getCurrentItem());
        // The click must not start another activity.
        assertNull(nextStarted());
    }

    /**
     * Shows the dialog through its own static entry point, then looks it up; null means the dialog
     * declined to show.
     */
    private static Fragment showRateUs(SettingsActivity host) {
        RateUsDialogFragment.showRateUs(host.getSupportFragmentManager());
        idle(100);
        return rateUs(host);
    }

    @Test
    public void rateUsLoveOpensTheStorePageAndNeverAsksAgain() {
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        showRateUs(host).getView().findViewById(R.id.button_love).performClick();
        idle(500);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent points at this app's package through the market scheme.
        assertEquals("market://details?id=" + PACKAGE, store.getDataString());
        assertNull(rateUs(host));
        // A later request shows no dialog, so choosing love stops all further prompts.
        assertNull(showRateUs(host));
    }

    @Test
    public void rateUsLoveWithoutAStoreAppStillClosesAndNeverAsksAgain() {
        // With checkActivities on, starting an intent that no activity can handle throws, as on a
        // device without a store app; the dialog must still close and still record the love
        // choice.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        showRateUs(host).getView().findViewById(R.id.button_love).performClick();
        idle(500);
        assertNull(rateUs(host));
        assertTrue(AppSettings.getAppLove());
    }

    @Test
    public void rateUsIDontShowsTheApologyAndResetsCountersThenEmailsDeviceInfo() {
        AppSettings.setContactEmail("support@example.com");
        // Nonzero starting values make the reset to 0 visible.
        AppSettings.setAppLaunchedCountAfterDecline(3);
        AppSettings.setDownloadClickCount(2);
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View dialog = showRateUs(host).getView();
        dialog.findViewById(R.id.text_i_dont).performClick();
        idle(1000);
        assertEquals(0, AppSettings.getAppLaunchedCountAfterDecline());
        assertEquals(0, AppSettings.getDownloadClickedCount());
        // The apology view replaces the default content within the same dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.container_dont_love).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.container_default).getVisibility());

        dialog.findViewById(R.id.button_email).performClick();
        idle(500);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual mailto intent, whose address comes from the contact email
        // setting.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("support@example.com", email.getData().getSchemeSpecificPart());
        // The body must give brand, model, the Android release and the language in that order; the
        // test expects en as the language.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).matches("brand .* model .* version " + Build.VERSION.RELEASE + " lang en"));
        // Sending the email also closes the dialog.
        assertNull(rateUs(host));
    }

    @Test
    public void rateUsSkipCloses() {
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        showRateUs(host).getView().findViewById(R.id.text_skip).performClick();
        idle(500);
        assertNull(rateUs(host));
        // Skip starts no activity.
        assertNull(nextStarted());
    }

    @Test
    public void settingsOpenTheirPagesEmailAndNotice() {
        MainActivity main = startMain();
        main.findViewById(R.id.button_more).performClick();
        // The settings screen is built from the intent the more button started, so it opens the
        // same way it does in the app.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup().get();

        // How, rules and privacy each start a web page intent with EXTRA_URL, and how also sets
        // EXTRA_TITLE.
        settings.findViewById(R.id.button_how).performClick();
        Intent how = nextStarted();
        assertEquals("https://example.com/highlights/tutorial.html", how.getStringExtra("EXTRA_URL"));
        assertEquals("How to add highlights", how.getStringExtra("EXTRA_TITLE"));
        settings.findViewById(R.id.button_support).performClick();
        Intent support = nextStarted();
        // Support opens a chooser around a mailto intent to the contact address.
        assertEquals(Intent.ACTION_CHOOSER, support.getAction());
        assertEquals("mailto:support@example.com",
                ((Intent) support.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        settings.findViewById(R.id.button_rules).performClick();
        assertEquals("https://example.com/highlights/terms.html", nextStarted().getStringExtra("EXTRA_URL"));
        settings.findViewById(R.id.button_privacy).performClick();
        assertEquals("https://example.com/highlights/privacy.html", nextStarted().getStringExtra("EXTRA_URL"));
        settings.findViewById(R.id.button_restore).performClick();
        // Restore only shows a toast.
        assertEquals("Not implemented yet.", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.button_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void webPageLoadsTheAddressWithItsTitleAndBackCancels() {
        Intent intent = new Intent().putExtra("EXTRA_URL", "https://example.com/page").putExtra("EXTRA_TITLE", "Page");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://example.com/page", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Page", ((TextView) activity.findViewById(R.id.text_title)).getText());
        // Back finishes with RESULT_CANCELED, so a caller receives no OK result from the web page.
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /**
     * Calls each listed logging method once with sample arguments and asserts nothing, so the test
     * passes as long as no call throws.
     */
    @Test
    public void everyAnalyticsEventIsHandedOnWithoutError() {
        AnalyticsManager.logBannerShow();
        AnalyticsManager.logPurchase("sku");
        AnalyticsManager.logBannerPurchase("sku");
        AnalyticsManager.logEndOfScroll();
        AnalyticsManager.logPackSelected("Food");
        AnalyticsManager.logMoreScreen();
        AnalyticsManager.logOnBoardingScreen(1);
        AnalyticsManager.logPayWallShown();
        AnalyticsManager.logPayWallAction("sku", AnalyticsManager.ACTION_CONTINUE);
        AnalyticsManager.logDiscountAction("sku", AnalyticsManager.ACTION_BACK);
        AnalyticsManager.logSubsShown();
        AnalyticsManager.logSubsAction("sku", AnalyticsManager.ACTION_CLOSE);
        AnalyticsManager.logHighlightOpen("plane");
        AnalyticsManager.logHighlightAction("sku", AnalyticsManager.ACTION_OPTION_CHANGE, "Food");
    }
}
