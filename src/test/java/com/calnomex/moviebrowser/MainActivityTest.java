package com.calnomex.moviebrowser;

import static com.calnomex.moviebrowser.Screens.cells;
import static com.calnomex.moviebrowser.Screens.titles;
import static com.calnomex.moviebrowser.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.calnomex.moviebrowser.Activities.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTheLatestMoviesInDateOrder() throws Exception {
        Activity main = Screens.launch();
        assertEquals(MainActivity.class, main.getClass());
        RecyclerView grid = main.findViewById(R.id.recyclerLatest);
        waitFor(() -> grid.getChildCount() > 0);

        assertEquals("Movie Browser", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertEquals("LATEST", Screens.text(main.getWindow().getDecorView(), R.id.btnLatest));
        assertEquals("TOP RATED", Screens.text(main.getWindow().getDecorView(), R.id.btnTopRated));
        assertEquals(Arrays.asList("Aladdin | Rating: 7.0 | Released: 2019", "Paddington 2 | Rating: 7.2 | Released: 2017",
                "Big Fish | Rating: 8.0 | Released: 2003"), cells(grid).subList(0, 3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
