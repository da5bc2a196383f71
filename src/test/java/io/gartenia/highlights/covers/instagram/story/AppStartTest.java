/*
 * Robolectric tests of start-up routing and the main pack list. The routing tests start the
 * launcher intent with startFromLauncher: first start, first start with a purchase owned, and a
 * failed config fetch. Other tests cover remote config values reaching AppSettings, settings
 * surviving a Guru re-init, and the list's order, badges, previews, language and error state. The
 * last test checks that every layout inflates through its binding. Waiting, reading started
 * intents and swapping data come from AppTestSupport.
 */
package io.gartenia.highlights.covers.instagram.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.github.squti.guru.Guru;

import io.gartenia.highlights.covers.instagram.story.databinding.*;
import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;
import io.gartenia.highlights.covers.instagram.story.storage.RemoteConfig;
import io.gartenia.highlights.covers.instagram.story.ui.activities.MainActivity;
import io.gartenia.highlights.covers.instagram.story.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    /**
     * The launcher intent must name SplashActivity. After the splash is set up, 10000 ms of looper
     * time pass, and the short class name of the activity the splash started is returned.
     */
    private static String startFromLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        assertEquals(".ui.activities.SplashActivity", startedClass(launch));
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        idle(10000);
        return startedClass(nextStarted());
    }

    @Test
    public void firstStartOpensOnboardingAndTheNextTheMainScreen() {
        // Confirms that the manifest's application class is in use, so MyApp.onCreate has run
        // before any screen.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // On the first start with nothing owned, the app opens onboarding and records that it was
        // shown; a second start from the same state then opens the main screen.
        assertEquals(".ui.activities.OnBoardingActivity", startFromLauncher());
        assertTrue(AppSettings.isOnboardingShown());
        assertEquals(".ui.activities.MainActivity", startFromLauncher());
    }

    @Test
    public void firstStartWithSomethingOwnedOpensTheMainScreen() throws Exception {
        // An owned one-time purchase sends the first start straight to the main screen, and the
        // onboarding flag stays false.
        BillingClient.setTestPurchases(purchase("onetime", Purchase.PurchaseState.PURCHASED));
        assertEquals(".ui.activities.MainActivity", startFromLauncher());
        assertFalse(AppSettings.isOnboardingShown());
    }

    @Test
    public void remoteConfigValuesReachAppSettings() {
        RemoteConfig.loadRemoteConfig();
        // The fetch completes asynchronously, so the looper is advanced before the settings are
        // read.
        idle(100);
        assertEquals(5, AppSettings.getRateMinLaunches());
        assertEquals(3, AppSettings.getRateLaunchesAfterDownload());
        assertEquals(24, AppSettings.getDiscountHours());
        assertEquals(2, AppSettings.getLaunchesBeforeShowBanner());
        assertEquals(5, AppSettings.getPaywallTimer());
        assertEquals(1, AppSettings.getScreenPictureIndex());
        assertTrue(AppSettings.isOnboardingEnabled());
        assertTrue(AppSettings.isTutorialEnabled());
        assertEquals("https://example.com/highlights/tutorial.html", AppSettings.getTutorialPath());
        assertEquals("https://example.com/highlights/terms.html", AppSettings.getTermsPath());
        assertEquals("https://example.com/highlights/privacy.html", AppSettings.getPrivacyPath());
        assertEquals("support@example.com", AppSettings.getContactEmail());
    }

    @Test
    public void failedFetchKeepsStoredValuesAndOpensTheMainScreenOnce() throws Exception {
        // Stored values are set before the config file is replaced with content that cannot be
        // parsed. After start the stored values are unchanged (7 stays 7), and the splash goes
        // straight to the main screen even though onboarding is enabled.
        AppSettings.setDiscountHours(7);
        AppSettings.setOnboardingEnabled(true);
        useData("remote_config.json", "{ not json");
        assertEquals(".ui.activities.MainActivity", startFromLauncher());
        // Null here means the splash started exactly one activity.
        assertNull(nextStarted());
        assertEquals(7, AppSettings.getDiscountHours());
        assertTrue(AppSettings.isOnboardingEnabled());
    }

    @Test
    public void settingsAreKeptAcrossLaunches() {
        // 1234567890123 is larger than Integer.MAX_VALUE (2147483647), so reading it back checks
        // that the stored value is not cut down to an int.
        AppSettings.setDiscountShowDate(1234567890123L);
        AppSettings.setContactEmail("me@example.com");
        AppSettings.setRateAccepted(true);
        AppSettings.setPrefAppLaunches(4);
        // Re-initialising Guru over the same application acts like a fresh launch; all four values
        // must still read back afterwards.
        Guru.init(RuntimeEnvironment.getApplication());
        assertEquals(1234567890123L, AppSettings.getDiscountShowDate());
        assertEquals("me@example.com", AppSettings.getContactEmail());
        assertTrue(AppSettings.isRateAccepted());
        assertEquals(4, AppSettings.getPrefAppLaunches());
    }

    /**
     * Joins a row's name, count and badge with " / ", using "-" when the badge is not VISIBLE, for
     * example "Beauty / 2 highlights / -".
     */
    private static String row(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        TextView badge = row.findViewById(R.id.text_free);
        return ((TextView) row.findViewById(R.id.text_name)).getText() + " / "
                + ((TextView) row.findViewById(R.id.text_count)).getText() + " / "
                + (badge.getVisibility() == View.VISIBLE ? badge.getText() : "-");
    }

    /**
     * The h1000dp qualifier gives a screen tall enough that all three rows are laid out as child
     * views; a RecyclerView creates children only for rows that fit on screen.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void packListDropsDisabledSortsByOrderAndShowsBadgesAndPreviews() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View progress = activity.findViewById(R.id.container_progress);
        // Waits until three rows exist, the screen's progress overlay has faded to alpha 0, and
        // the last row's preview has a drawable, since Glide loads images off the main thread.
        waitFor(() -> list.getChildCount() == 3 && progress.getAlpha() == 0f
                && ((ImageView) list.getChildAt(2).findViewById(R.id.image_preview)).getDrawable() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // The expected order is Food, Beauty, Travel, and each row has its own badge state: "New",
        // none, and "Free".
        assertEquals("Food / 4 highlights / New", row(list, 0));
        assertEquals("Beauty / 2 highlights / -", row(list, 1));
        assertEquals("Travel / 3 highlights / Free", row(list, 2));
        assertEquals(0f, progress.getAlpha(), 0f);
        for (int i = 0; i < 3; i++) {
            assertEquals(0f, list.getChildAt(i).findViewById(R.id.container_progress).getAlpha(), 0f);
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rebinding the first row's holder to position 2 must overwrite every field, including the
        // badge; if it did not, the stale "New" badge would remain.
        adapter.bindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 2);
        assertEquals("Travel / 3 highlights / Free", row(list, 0));
    }

    @Test
    public void destroyedMainScreenGetsNoPackList() {
        // The activity is only created and started, then stopped and destroyed before the list can
        // load. Idling afterwards lets the pending load finish, and the adapter must stay null.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        controller.stop().destroy();
        idle(1000);
        assertNull(list.getAdapter());
    }

    @Test
    public void packNamesFollowTheDeviceLanguage() {
        Locale locale = Locale.getDefault();
        try {
            String[][] names = {{"es", "Comida"}, {"zh", "\u7f8e\u98df"}};
            for (String[] name : names) {
                // The default locale is set before each activity is built so that its pack names
                // resolve in that language; the finally block restores the original for later
                // tests.
                Locale.setDefault(new Locale(name[0]));
                MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                idle(1000);
                RecyclerView list = activity.findViewById(R.id.recycler_view);
                assertEquals(name[1], ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText());
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void unreadableDatabaseShowsTheErrorToast() throws Exception {
        // A database file truncated mid-object makes loading fail. The expected result is the
        // error toast, no rows, and the progress overlay left fully opaque at alpha 1.
        useData("database.json", "{ \"highlights\": ");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        assertEquals("Something went wrong. Please, try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount());
        assertEquals(1f, activity.findViewById(R.id.container_progress).getAlpha(), 0f);
    }

    @Test
    public void everyLayoutInflatesThroughItsBinding() {
        // The theme wrapper lets theme attributes in the layouts resolve. parent is passed to item
        // and fragment bindings with attachToRoot false, so their layout params come from a parent
        // without the view being attached.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ViewGroup parent = new FrameLayout(inflater.getContext());
        View[] roots = {
                ActivityDiscountBinding.inflate(inflater).getRoot(),
                ActivityHighlightBinding.inflate(inflater).getRoot(),
                ActivityMainBinding.inflate(inflater).getRoot(),
                ActivityPurchaseBinding.inflate(inflater).getRoot(),
                ActivitySettingsBinding.inflate(inflater).getRoot(),
                ActivitySplashBinding.inflate(inflater).getRoot(),
                ItemHighlightBinding.inflate(inflater, parent, false).getRoot(),
                ItemPreviewBinding.inflate(inflater, parent, false).getRoot(),
                OnboardingActivityBinding.inflate(inflater).getRoot(),
                OnboardingFragmentBinding.inflate(inflater, parent, false).getRoot(),
                PaywallFragmentBinding.inflate(inflater, parent, false).getRoot(),
                RateUsFragmentBinding.inflate(inflater, parent, false).getRoot(),
                WebActivityBinding.inflate(inflater).getRoot()};
        // The real check is that none of the thirteen inflate calls throws; the count only
        // confirms that every binding is listed.
        assertEquals(13, roots.length);
    }
}
