/*
 * Robolectric tests of the pack screen, opened through the intent the main screen starts when a
 * row is tapped. They cover how a locked pack and a free pack look, the storage-permission request
 * followed by saving into public Pictures and a media scan, a permission granted across
 * recreation, a missing image, the discount redirect for locked packs, the rate-us threshold, and
 * the tutorial link. grid waits for every cell to be laid out before a test taps it.
 */
package io.gartenia.highlights.covers.instagram.story;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.gartenia.highlights.covers.instagram.story.storage.AppSettings;
import io.gartenia.highlights.covers.instagram.story.ui.activities.HighlightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HighlightTest extends AppTestSupport {
    /**
     * Row positions in the main list, ordered Food, Beauty, Travel: Food is a locked pack and
     * Travel a free one.
     */
    private static final int FOOD = 0;
    private static final int TRAVEL = 2;

    /**
     * openPack returns the intent from tapping the row, and the pack screen is built from that
     * intent just as the app would start it.
     */
    private static HighlightActivity openPackScreen(int row) throws InterruptedException {
        return Robolectric.buildActivity(HighlightActivity.class, openPack(row)).setup().get();
    }

    private static RecyclerView grid(HighlightActivity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Returns only when every adapter item has a child view, so getChildAt can be used for any
        // position.
        waitFor(() -> grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    /**
     * Expected save location: the app's folder inside public Pictures, with the highlight's name
     * plus .jpg, for example Highlights Instagram/plane.jpg.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Highlights Instagram/" + name + ".jpg");
    }

    private static void grantStorage() {
        // Grants the permission through the shadow application, so later permission checks by the
        // activity see it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void packScreenShowsNameCountGridAndGetAllWhileLocked() throws Exception {
        HighlightActivity locked = openPackScreen(FOOD);
        assertEquals("Food", ((TextView) locked.findViewById(R.id.text_name)).getText());
        assertEquals("4 highlights", ((TextView) locked.findViewById(R.id.text_count)).getText());
        RecyclerView grid = grid(locked);
        // The grid has five columns, and the Food pack fills four cells.
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        // Each cell's cover fades out once its image loads; waiting on the last cell lets all four
        // finish before they are checked.
        waitFor(() -> grid.getChildAt(3).findViewById(R.id.cover).getAlpha() == 0f);
        for (int i = 0; i < 4; i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.image)).getDrawable());
            assertEquals(0f, grid.getChildAt(i).findViewById(R.id.cover).getAlpha(), 0f);
        }
        TextView getAll = locked.findViewById(R.id.button_continue);
        assertEquals(View.VISIBLE, getAll.getVisibility());
        assertEquals("Get all 2000+ highlights", getAll.getText());

        // A free pack hides the "Get all" button entirely.
        assertEquals(View.GONE, openPackScreen(TRAVEL).findViewById(R.id.button_continue).getVisibility());
    }

    @Test
    public void downloadAsksForStorageThenSavesTheImageAndScansIt() throws Exception {
        HighlightActivity activity = openPackScreen(TRAVEL);
        grid(activity).getChildAt(0).performClick();
        // Without the permission, the tap only requests it and no file is written.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(saved("plane").exists());

        grantStorage();
        // Robolectric shows no permission dialog, so the grant is delivered by calling the result
        // callback directly.
        activity.onRequestPermissionsResult(404, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(500);
        // The saved file must match the sample storage image byte for byte; the media scanner must
        // receive its path, and the download counter becomes 1.
        assertArrayEquals(Files.readAllBytes(sampleFile("storage/1.0/highlights/plane.jpg").toPath()),
                Files.readAllBytes(saved("plane").toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved("plane").getAbsolutePath()));
        assertEquals(1, AppSettings.getDownloadClickedCount());

        // Now that the permission is granted, a second tap saves directly, and the counter reaches
        // 2.
        grid(activity).getChildAt(1).performClick();
        idle(500);
        assertTrue(saved("map").exists());
        assertEquals(2, AppSettings.getDownloadClickedCount());
    }

    @Test
    public void permissionGrantedAfterRecreationLetsTheNextTapDownload() throws Exception {
        ActivityController<HighlightActivity> controller = Robolectric.buildActivity(HighlightActivity.class, openPack(TRAVEL)).setup();
        grid(controller.get()).getChildAt(0).performClick();
        // Recreation happens between the request and its result, so the grant reaches a new
        // activity instance, and the next tap on that instance must download.
        controller.recreate();
        grantStorage();
        controller.get().onRequestPermissionsResult(404, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        grid(controller.get()).getChildAt(0).performClick();
        idle(500);
        assertTrue(saved("plane").exists());
    }

    @Test
    public void highlightMissingFromStorageSavesNothing() throws Exception {
        // The single pack is free and enabled and lists "ghost", which has no image in storage.
        // The tap still counts as a download click, but no file is created.
        useData("database.json", "{\"highlights\": {\"1\": {\"id\": 1, \"enabled\": true, \"free\": true,"
                + " \"name\": \"Ghosts\", \"highlights\": \"ghost;plane\"}}}");
        HighlightActivity activity = openPackScreen(0);
        grantStorage();
        grid(activity).getChildAt(0).performClick();
        idle(500);
        assertFalse(saved("ghost").exists());
        assertEquals(1, AppSettings.getDownloadClickedCount());
    }

    @Test
    public void tapInALockedPackOpensTheDiscountScreen() throws Exception {
        HighlightActivity activity = openPackScreen(FOOD);
        grantStorage();
        grid(activity).getChildAt(0).performClick();
        // Tapping a cell in a locked pack starts the discount screen instead of downloading, even
        // with the permission granted.
        assertEquals(".ui.activities.DiscountActivity", startedClass(nextStarted()));
        idle(500);
        assertFalse(saved("pizza").exists());
    }

    @Test
    public void rateUsShowsAtTheDownloadThreshold() throws Exception {
        HighlightActivity activity = openPackScreen(TRAVEL);
        // The threshold is lowered to 2 after the screen opens. The first download shows no
        // rate-us dialog and the second adds the fragment under its tag.
        AppSettings.setRateLaunchesAfterDownload(2);
        grantStorage();
        grid(activity).getChildAt(0).performClick();
        idle(500);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RateUsDialogFragment"));
        grid(activity).getChildAt(1).performClick();
        idle(500);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("RateUsDialogFragment"));
    }

    @Test
    public void howToOpensTheTutorialAndChangesColourOnceClicked() throws Exception {
        ActivityController<HighlightActivity> controller = Robolectric.buildActivity(HighlightActivity.class, openPack(FOOD)).setup();
        TextView how = controller.get().findViewById(R.id.text_how);
        // Before any click, the link uses the cyanLight colour.
        assertEquals(controller.get().getColor(R.color.cyanLight), how.getCurrentTextColor());
        how.performClick();
        Intent tutorial = nextStarted();
        assertEquals(".ui.activities.WebViewActivity", startedClass(tutorial));
        // The tutorial URL passed to the web screen must equal the value AppSettings holds from
        // remote config.
        assertEquals("https://example.com/highlights/tutorial.html", tutorial.getStringExtra("EXTRA_URL"));
        assertEquals("How to add highlights", tutorial.getStringExtra("EXTRA_TITLE"));
        // The colour is checked only after the activity goes through stop, restart and resume, as
        // it does when returning from the tutorial.
        controller.pause().stop().restart().start().resume();
        assertEquals(controller.get().getColor(R.color.white), how.getCurrentTextColor());
    }
}
