/*
 * Opens the details screen by tapping covers in the main grid and checks what it shows: title,
 * synopsis, runtime, rating, year and torrent sizes. It also checks the download buttons with and
 * without a torrent client installed, and the trailer button. Each screen comes from details,
 * which launches the app afresh and waits until the chosen movie's title is filled in.
 */
package com.calnomex.moviebrowser;

import static com.calnomex.moviebrowser.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnomex.moviebrowser.Activities.MovieDetails;
import com.calnomex.moviebrowser.Activities.YoutubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailsTest {
    /**
     * The info hash that the Aladdin 720p button must put first in its magnet link.
     */
    private static final String ALADDIN_720P = "919315BAE482B04EE597F56CFAEEA823186C38C5";

    @Test
    public void tapOnACoverShowsThatMoviesDetails() throws Exception {
        Activity aladdin = details(0);
        assertEquals("Aladdin", text(aladdin, R.id.tvDetailTitle));
        assertEquals("Aladdin (2019): a test synopsis of movie 1.", text(aladdin, R.id.tvDetailSynopsis));
        assertEquals("2h 8m", text(aladdin, R.id.tvDetailRuntime));
        assertEquals("PG", text(aladdin, R.id.tvDetailRating));
        assertEquals("2019", text(aladdin, R.id.tvDetailYear));
        assertEquals("1.13 GB", text(aladdin, R.id.tv720pSize));
        assertEquals("2.12 GB", text(aladdin, R.id.tv1080pSize));

        Activity paddington = details(1);
        // The second movie shows these fallback texts in place of a runtime and a rating.
        assertEquals("Runtime: n/a", text(paddington, R.id.tvDetailRuntime));
        assertEquals("n/a", text(paddington, R.id.tvDetailRating));
    }

    @Test
    public void downloadOpensTheMagnetLinkInTheInstalledClient() throws Exception {
        PackageInfo client = new PackageInfo();
        client.packageName = "com.utorrent.client";
        // Registers a package under the client's name so the app finds the client installed; the
        // next test leaves it out.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
        Activity screen = details(0);
        screen.findViewById(R.id.btn720p).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The data string is passed as the failure message, so a mismatch prints the whole link.
        assertTrue(opened.getDataString(), opened.getDataString().startsWith(
                "magnet:?xt=urn:btih:" + ALADDIN_720P + "&dn=Aladdin&tr=udp://glotorrents.pw:6969/announce&"));

        Activity bigFish = details(2); // it lists a 720p torrent only
        bigFish.findViewById(R.id.btn1080p).performClick();
        // Null means the tap started no activity at all.
        assertNull(shadowOf(bigFish).getNextStartedActivity());
    }

    @Test
    public void downloadWithoutTheClientOffersItsStorePage() throws Exception {
        Activity screen = details(0);
        // No client is registered in this test, so the tap opens a dialog offering the client's
        // store page instead.
        screen.findViewById(R.id.btn1080p).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.noclient_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/details?id=com.utorrent.client"));

        screen.findViewById(R.id.btn720p).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.noclient_btn_no).performClick();
        assertFalse(again.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void watchTrailerCuesTheTrailerAndShowsOnlyWithOne() throws Exception {
        Activity screen = details(0);
        View watch = screen.findViewById(R.id.btnDetailWatchTrailer);
        assertEquals(View.VISIBLE, watch.getVisibility());
        watch.performClick();
        // In the YouTubePlayerView under stubs, cueVideo writes the cued id into the view's first
        // child as text, which the next lines read back.
        YoutubePlayer player = Screens.start(shadowOf(screen).getNextStartedActivity());
        ViewGroup view = player.findViewById(R.id.youtubePlayerTrailer);
        assertEquals("foth-7ZY6pk", ((TextView) view.getChildAt(0)).getText().toString());

        // The fifth movie's trailer button is not visible; it may be hidden or gone.
        assertNotEquals(View.VISIBLE, details(4).findViewById(R.id.btnDetailWatchTrailer).getVisibility());
    }

    /** Taps the cover at that place in the main grid and returns the details screen it opens, once loaded. */
    private static Activity details(int position) throws Exception {
        Activity main = Screens.launch();
        RecyclerView grid = main.findViewById(R.id.recyclerLatest);
        // The grid must already show a cell at that position before it can be tapped.
        waitFor(() -> grid.getChildCount() > position);
        grid.getChildAt(position).performClick();
        MovieDetails details = Screens.start(shadowOf(main).getNextStartedActivity());
        // The title stays empty until the details request has answered, so a filled title means
        // the screen is loaded.
        waitFor(() -> !text(details, R.id.tvDetailTitle).isEmpty());
        return details;
    }

    private static String text(Activity screen, int id) {
        return Screens.text(screen.getWindow().getDecorView(), id);
    }
}
