/*
 * Asserts nothing: its only result is standard output. It prints one line for the toolbar, one for
 * the two sort buttons, and one per grid cell in the form that Screens.cells builds.
 */
package com.calnomex.moviebrowser;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (not one of the tests): launches the launcher activity under Robolectric against
 * the movie API stand-in, lets the first list load and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity main = Screens.launch();
        RecyclerView grid = main.findViewById(R.id.recyclerLatest);
        // Without this wait the grid would still be empty and no cells would print.
        Screens.waitFor(() -> grid.getChildCount() > 0);
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Buttons: " + Screens.text(main.getWindow().getDecorView(), R.id.btnLatest) + ", "
                + Screens.text(main.getWindow().getDecorView(), R.id.btnTopRated));
        for (String cell : Screens.cells(grid)) {
            System.out.println("  " + cell);
        }
    }
}
