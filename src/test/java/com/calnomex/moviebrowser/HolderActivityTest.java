/*
 * Drives the tabbed screen that the main screen's test menu item opens: its Latest and Popular
 * grids, pull to refresh on each, and the search screen reached from its floating button. Every
 * test starts from openTabs, which launches the app against MovieApiStub, so each run begins with
 * the server up. The offline test then stops the server to make requests fail.
 */
package com.calnomex.moviebrowser;

import static com.calnomex.moviebrowser.Screens.titles;
import static com.calnomex.moviebrowser.Screens.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;

import movieapi.MovieApiStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HolderActivityTest {
    private Activity holder;

    /** Opens the tabbed screen from the main screen's menu. */
    @Before
    public void openTabs() throws Exception {
        Activity main = Screens.launch();
        shadowOf(main).clickMenuItem(R.id.action_test);
        holder = Screens.start(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tabsShowLatestAndPopularGridsThatRefresh() throws Exception {
        TabLayout tabs = holder.findViewById(R.id.holderTab);
        assertEquals("LATEST", tabs.getTabAt(0).getText());
        assertEquals("POPULAR", tabs.getTabAt(1).getText());
        RecyclerView latest = holder.findViewById(R.id.recyclerFragmentLatest);
        RecyclerView popular = holder.findViewById(R.id.recyclerFragmentPopular);
        // The two fragments load their lists on their own, so the wait covers both grids before
        // either is read.
        waitFor(() -> latest.getChildCount() > 0 && popular.getChildCount() > 0);
        assertEquals(asList("Aladdin", "Paddington 2", "Big Fish"), titles(latest).subList(0, 3));
        assertEquals(asList("Inception", "The Hateful Eight", "Arrival"), titles(popular).subList(0, 3));

        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) holder.findViewById(R.id.viewPagerMain)).getCurrentItem());
        // Counted before the refreshes, so the last assertion can show that no extra Volley
        // dispatcher threads were left behind.
        long dispatchers = dispatchers();
        SwipeRefreshLayout swipe = holder.findViewById(R.id.swipePopular);
        // Both refreshes are only started here, so their requests are still in flight when the
        // covers below are tapped.
        Screens.pull(swipe);
        Screens.pull(holder.findViewById(R.id.swipeLatest));
        // Covers tapped before the new lists arrive open the movies they show.
        popular.getChildAt(0).performClick();
        // The movieID extra carries the id of the tapped cover's movie: 6 for the first Popular
        // cell and 1 for the first Latest one.
        assertEquals(6, shadowOf(holder).getNextStartedActivity().getIntExtra("movieID", 0));
        latest.getChildAt(0).performClick();
        assertEquals(1, shadowOf(holder).getNextStartedActivity().getIntExtra("movieID", 0));
        waitFor(() -> !swipe.isRefreshing());
        // After the refresh the Popular order is the same as before, since the same sort is
        // fetched again.
        assertEquals(asList("Inception", "The Hateful Eight", "Arrival"), titles(popular).subList(0, 3));
        assertEquals("a refresh starts no more request threads", dispatchers, dispatchers());
    }

    @Test
    public void offlineRefreshAndSearchStopTheirSpinnersAndDialogsAndSaySo() throws Exception {
        holder.findViewById(R.id.fabHolder).performClick();
        Activity search = Screens.start(shadowOf(holder).getNextStartedActivity());
        RecyclerView grid = search.findViewById(R.id.recyclerSearch);
        ((EditText) search.findViewById(R.id.etSearchBox)).setText("the");
        search.findViewById(R.id.btnSearchGo).performClick();
        waitFor(() -> grid.getChildCount() == 2);

        // From here on every request fails to connect, as it would with no network.
        MovieApiStub.stop();
        search.findViewById(R.id.btnSearchGo).performClick();
        // The latest dialog after the tap is the loading dialog that the search opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("no stale results stay", 0, grid.getChildCount());
        for (int id : new int[] {R.id.swipeLatest, R.id.swipePopular}) {
            SwipeRefreshLayout swipe = holder.findViewById(id);
            Screens.pull(swipe);
            waitFor(() -> !swipe.isRefreshing());
        }
        // One toast from the failed search and one from each failed refresh make three.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Could not reach the movie server.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchScreenShowsTheMatchesOrNoResultsAndCloses() throws Exception {
        holder.findViewById(R.id.fabHolder).performClick();
        Activity search = Screens.start(shadowOf(holder).getNextStartedActivity());
        RecyclerView grid = search.findViewById(R.id.recyclerSearch);
        View noResults = search.findViewById(R.id.searchNoResults);
        EditText box = search.findViewById(R.id.etSearchBox);

        // The padded term must still find the two titles. MovieApiStub matches the raw term as a
        // plain substring, so the spaces must not reach the request.
        box.setText(" the ");
        search.findViewById(R.id.btnSearchGo).performClick();
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(asList("The Hateful Eight", "The Artist"), titles(grid));
        assertEquals(View.GONE, noResults.getVisibility());

        box.setText("zorro");
        search.findViewById(R.id.btnSearchGo).performClick();
        waitFor(() -> noResults.getVisibility() == View.VISIBLE);

        search.findViewById(R.id.btnCloseSearch).performClick();
        assertTrue(search.isFinishing());
    }

    /**
     * Counts the live threads that are Volley NetworkDispatcher instances. Each started request
     * queue runs its own pool of them, so a refresh that started a new queue would raise the
     * count.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }
}
