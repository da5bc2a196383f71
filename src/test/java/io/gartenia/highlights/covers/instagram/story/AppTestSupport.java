package io.gartenia.highlights.covers.instagram.story;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import io.gartenia.highlights.covers.instagram.story.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Shared steps of the app's tests: the main looper, activities the app starts, the stand-ins' data.
 */
public abstract class AppTestSupport {
    protected static final String PACKAGE = "io.gartenia.highlights.covers.instagram.story";

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @After
    public void resetStandIns() {
        System.clearProperty("stubs.data");
        BillingClient.setTestPurchases();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the main looper and Glide's own threads run until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(100);
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String startedClass(Intent intent) {
        return intent.getComponent().getShortClassName();
    }

    /**
     * Points the stand-ins at a copy of the sample data in which the named file holds the content.
     */
    protected void useData(String fileName, String content) throws Exception {
        Path copy = temporaryFolder.newFolder("data").toPath();
        Path sample = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!file.equals(sample)) Files.copy(file, copy.resolve(sample.relativize(file).toString()));
            }
        }
        Files.write(copy.resolve(fileName), content.getBytes("UTF-8"));
        System.setProperty("stubs.data", copy.toString());
    }

    /**
     * Opens the main screen and taps the pack in the given row; returns the intent it starts.
     */
    protected static Intent openPack(int row) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        return nextStarted();
    }

    protected static Purchase purchase(String sku, int state) throws Exception {
        return new Purchase(String.format("{\"productId\":\"%s.%s\",\"purchaseToken\":\"token-%s\",\"purchaseState\":%d}",
                PACKAGE, sku, sku, state), "");
    }

    protected static File sampleFile(String path) {
        return new File("stubs/data", path);
    }
}
