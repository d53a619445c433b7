/*
 * Helpers shared by the activity tests and Start. They launch the app against MovieApiStub, start
 * whichever activity an intent names, and run the main looper until a condition holds. They also
 * pull a SwipeRefreshLayout and read texts out of grid cells.
 */
package com.calnomex.moviebrowser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import movieapi.MovieApiStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app's screens against the movie API stand-in, and reads what they show. */
public final class Screens {

    /** Starts the stand-in, then the activity that the manifest names as the launcher. */
    public static Activity launch() throws Exception {
        // The address comes from the moviebrowser.api system property and only its port is used. A
        // second launch leaves the running server as it is.
        MovieApiStub.start(System.getProperty("moviebrowser.api"));
        // The system creates the manifest's content providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(launcher);
    }

    /** Starts the activity that an intent names, as the system would. */
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The intent must name an explicit component; its class is loaded by name and must extend
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        return activity;
    }

    /** Lets the main looper run, with time passing, until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10-second limit is real wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass advances the main looper's clock by 50 ms, running whatever became due. It
            // then sleeps 20 ms of real time so the network threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // After the condition holds, another second of looper time runs the tasks still queued
        // before the test reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Pulls to refresh: shows the spinner and tells the listener, as the layout does on a pull. */
    public static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        // The listener is read from the private mListener field, since the layout offers no public
        // way to fire it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** Each shown grid cell as "title | rating | year", in order. */
    public static List<String> cells(RecyclerView grid) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only attached children are read, so cells scrolled off the screen are missing.
            cells.add(text(grid.getChildAt(i), R.id.tvLatestTitle) + " | " + text(grid.getChildAt(i), R.id.tvLatestRating)
                    + " | " + text(grid.getChildAt(i), R.id.tvLatestYear));
        }
        return cells;
    }

    /** The titles of the shown grid cells, in order. */
    public static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (String cell : cells(grid)) {
            // A title that itself contains " | " would be cut at that point.
            titles.add(cell.substring(0, cell.indexOf(" | ")));
        }
        return titles;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
