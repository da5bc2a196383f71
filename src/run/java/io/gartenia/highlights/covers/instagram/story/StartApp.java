/*
 * main runs the single test through JUnit and turns its result into the process exit status. The
 * test repeats launches: before each one it destroys every activity still alive, then passes the
 * launcher intent to run. run builds each activity, advances the main looper in steps and follows
 * whatever activity the app starts next. print and collect walk the view tree of each settled
 * screen. The opened list is the shared state that lets a later launch close what an earlier one
 * started.
 */
package io.gartenia.highlights.covers.instagram.story;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would, inside Robolectric: the application class and the launcher
 * activity from the manifest, each activity it opens in turn, the delays let run. It prints what
 * each screen shows and writes target/screen.png of the screen it ends on. Run it with
 * `mvn test-compile exec:exec` (README); -Dlaunches=N starts the app N times on one device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Simulated milliseconds of quiet after which a screen counts as settled; run advances the
     * clock in 100 ms steps, so this allows at most 100 steps.
     */
    private static final long SETTLE_MILLIS = 10000;
    /**
     * Holds every controller built across all launches, so a new launch can destroy activities
     * that an earlier launch left open.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status is 0 only when the test passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = null;
        // Integer.getInteger reads the launches system property and falls back to 1 when it is
        // unset; for example, -Dlaunches=3 runs three launches while settings persist on the same
        // simulated device.
        for (int launch = 1; launch <= Integer.getInteger("launches", 1); launch++) {
            System.out.println("== Launch " + launch);
            for (ActivityController<? extends Activity> controller : opened) {
                // Activities the app already finished are skipped, so no controller is taken
                // through destroy twice.
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
            }
            // screen ends up as the last activity that the final launch settled on.
            screen = run(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        }
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            View root = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the image covers the whole
            // window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen written to " + png.getAbsolutePath());
    }

    /**
     * Opens the activity of the intent and each one the app starts after it, until nothing new
     * starts for SETTLE_MILLIS; prints every screen and returns the last.
     */
    private Activity run(Intent intent) throws Exception {
        Activity current = null;
        while (intent != null) {
            // An implicit intent, such as one that views a web page, names no component, so it is
            // reported and no activity is built; current stays on the previous screen.
            if (intent.getComponent() == null) {
                System.out.println("(opens outside the app: " + intent + ")");
            } else {
                // asSubclass throws ClassCastException if the named class is not an Activity,
                // which stops the run.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup takes the activity through create, start, postCreate and resume, and makes
                // it visible, as a real launch would.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                opened.add(controller);
                current = controller.get();
            }
            // Cleared so that the outer loop ends unless the wait below sees a new start.
            intent = null;
            // Each pass sleeps 20 ms of real time so background threads can post their results,
            // then advances the main looper by 100 ms of simulated time. The wait stops early as
            // soon as the app starts another activity.
            for (long waited = 0; waited < SETTLE_MILLIS && intent == null; waited += 100) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // getNextStartedActivity removes the oldest queued start and returns null when
                // there is none.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Printed only after the wait, so the output includes content that loaded during the
            // delay.
            System.out.println("-- " + current.getClass().getSimpleName());
            print(current.getWindow().getDecorView(), "");
        }
        return current;
    }

    /**
     * Prints the shown texts, one line each; a list row's texts share a line, with [image] for a
     * loaded picture.
     */
    private static void print(View view, String indent) {
        // getGlobalVisibleRect returns false for views that are hidden or fully off screen, and
        // the whole subtree below such a view is skipped.
        if (!view.getGlobalVisibleRect(new Rect()) || view.getAlpha() == 0f) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                collect(list.getChildAt(i), row);
                // trim removes only the trailing space, so a row of "Food" and "4 highlights"
                // prints as "- Food | 4 highlights |".
                System.out.println(indent + "- " + row.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void collect(View view, StringBuilder row) {
        // This checks only the view's own visibility flag, not its position on screen, so a row
        // that is partly scrolled off still contributes all of its texts.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            row.append("[image] ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
