/*
 * Exercises the launcher screen's grid against MovieApiStub: the first load of latest movies,
 * switching between the Latest and Top Rated sorts, refreshing by swipe and by menu, searching
 * from the floating button or the menu, and behaviour with the server stopped. launch runs before
 * each test and waits until the first list fills the grid, so every test starts from the latest
 * order. header tells which mode is shown from the drawable behind the header.
 */
package com.calnomex.moviebrowser;

import static com.calnomex.moviebrowser.Screens.cells;
import static com.calnomex.moviebrowser.Screens.titles;
import static com.calnomex.moviebrowser.Screens.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.calnomex.moviebrowser.Activities.MainActivity;

import movieapi.MovieApiStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Activity main;
    private RecyclerView grid;

    @Before
    public void launch() throws Exception {
        main = Screens.launch();
        grid = main.findViewById(R.id.recyclerLatest);
        // Every test relies on the first list being shown before it starts, so a test that
        // switches sort can tell the change by the first title.
        waitFor(() -> grid.getChildCount() > 0);
    }

    @Test
    public void launcherShowsTheLatestMoviesInDateOrder() {
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("Movie Browser", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertEquals("LATEST", Screens.text(main.getWindow().getDecorView(), R.id.btnLatest));
        assertEquals("TOP RATED", Screens.text(main.getWindow().getDecorView(), R.id.btnTopRated));
        // Only the first three cells are compared, so the test does not depend on how many cells
        // fit on the screen.
        assertEquals(asList("Aladdin | Rating: 7.0 | Released: 2019", "Paddington 2 | Rating: 7.2 | Released: 2017",
                "Big Fish | Rating: 8.0 | Released: 2003"), cells(grid).subList(0, 3));
        // Right after launch, the latest dialog is the loading dialog of the first list.
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void topRatedSortsByDownloadsAndLatestSortsBack() throws Exception {
        main.findViewById(R.id.btnTopRated).performClick();
        // The wait ends once the first cell shows the top-rated list's first title, that is, once
        // the new list has been bound.
        waitFor(() -> titles(grid).get(0).equals("Inception"));
        assertEquals(asList("Inception", "The Hateful Eight", "Arrival"), titles(grid).subList(0, 3));
        assertEquals(R.drawable.selected_toprated, header());

        main.findViewById(R.id.btnLatest).performClick();
        waitFor(() -> titles(grid).get(0).equals("Aladdin"));
        assertEquals(asList("Aladdin", "Paddington 2", "Big Fish"), titles(grid).subList(0, 3));
        assertEquals(R.drawable.selected_latest, header());
    }

    @Test
    public void swipeAndMenuRefreshRepeatTheCurrentSort() throws Exception {
        main.findViewById(R.id.btnTopRated).performClick();
        waitFor(() -> titles(grid).get(0).equals("Inception"));
        SwipeRefreshLayout swipe = main.findViewById(R.id.main_swipeLayout);

        Screens.pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(asList("Inception", "The Hateful Eight", "Arrival"), titles(grid).subList(0, 3));

        // The spinner is turned on by hand first, so the wait below passes only once the menu
        // refresh has turned it off again.
        swipe.setRefreshing(true);
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(asList("Inception", "The Hateful Eight", "Arrival"), titles(grid).subList(0, 3));
        assertEquals(R.drawable.selected_toprated, header());
    }

    @Test
    public void searchShowsTheMatchesAndMendsMisspellings() throws Exception {
        Dialog dialog = search(() -> main.findViewById(R.id.fabMain).performClick(), "hateful eight");
        waitFor(() -> titles(grid).equals(asList("The Hateful Eight")));
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.select_search, header());

        // MovieApiStub matches only exact substrings of a title. The misspelled words can
        // therefore find the movie only if the app changes them before the request.
        search(() -> shadowOf(main).clickMenuItem(R.id.action_search), "aladin");
        waitFor(() -> titles(grid).equals(asList("Aladdin")));

        search(() -> shadowOf(main).clickMenuItem(R.id.action_search), "first");
        waitFor(() -> titles(grid).equals(asList("First Man")));
    }

    @Test
    public void searchWithNothingTypedStaysOpenAndNoMatchSaysSo() throws Exception {
        Dialog dialog = search(() -> main.findViewById(R.id.fabMain).performClick(), "");
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etSearchMovie)).setText("zorro");
        dialog.findViewById(R.id.btnSearch).performClick();
        // The button opens a loading dialog; once that closes, the latest dialog is the alert
        // saying nothing matched.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No movies found!", Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                android.R.id.message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the alert is dismissed the grid holds no cells, so the earlier list does not come
        // back.
        waitFor(() -> grid.getChildCount() == 0);
    }

    @Test
    public void offlineTheDialogAndSpinnerCloseAndTheGridStays() throws Exception {
        // Stopping MovieApiStub makes the Top Rated request fail to connect.
        MovieApiStub.stop();
        main.findViewById(R.id.btnTopRated).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("Could not reach the movie server.", ShadowToast.getTextOfLatestToast());

        SwipeRefreshLayout swipe = main.findViewById(R.id.main_swipeLayout);
        Screens.pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        // Both failed requests leave the grid as launch filled it, still in the latest order.
        assertEquals(asList("Aladdin", "Paddington 2", "Big Fish"), titles(grid).subList(0, 3));
    }

    /** Opens the search dialog as given, types the words and presses its button. */
    private Dialog search(Runnable open, String words) {
        // open must leave the search dialog as Robolectric's latest dialog, which the next line
        // picks up.
        open.run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etSearchMovie)).setText(words);
        dialog.findViewById(R.id.btnSearch).performClick();
        return dialog;
    }

    /**
     * Returns the resource id that the header's background drawable was created from, as
     * Robolectric's shadow records it. Each mode sets its own drawable.
     */
    private int header() {
        return shadowOf(main.findViewById(R.id.constraintMainHeader).getBackground()).getCreatedFromResId();
    }
}
