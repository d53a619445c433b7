/*
 * Checks the left, top, right and bottom insets that GridSpacingItemDecoration gives the six cells
 * of a two-row, three-column grid, with and without edge spacing. The helper builds a real
 * RecyclerView with a GridLayoutManager and an adapter of bare views. It lays the grid out at a
 * fixed size and reads each child's decoration sizes back from the layout manager.
 */
package com.calnomex.moviebrowser;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calnomex.moviebrowser.Utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingItemDecorationTest {

    @Test
    public void eachColumnGetsItsInsetsWithAndWithoutEdges() {
        // With edges, each cell's left and right add up to 40, which is (3 + 1) × 30 / 3. The
        // split gives both outer edges the full 30. First-row cells get a top of 30, and every
        // cell gets a bottom of 30.
        assertEquals(asList("30 30 10 30", "20 30 20 30", "10 30 30 30", "30 0 10 30", "20 0 20 30", "10 0 30 30"),
                insets(true));
        // Without edges, the left and right add up to 20, which is (3 − 1) × 30 / 3. The outer
        // sides get 0, while neighbours still sum to 30 (20 + 10). Only second-row cells get a top
        // of 30.
        assertEquals(asList("0 0 20 0", "10 0 10 0", "20 0 0 0", "0 30 20 0", "10 30 10 0", "20 30 0 0"),
                insets(false));
    }

    /** Lays out six cells of a 3-column grid with a spacing of 30 and reads their left, top, right, bottom insets. */
    private static List<String> insets(boolean includeEdge) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(context);
        GridLayoutManager layout = new GridLayoutManager(context, 3);
        grid.setLayoutManager(layout);
        grid.addItemDecoration(new GridSpacingItemDecoration(3, 30, includeEdge));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // The layout manager records a child's decoration insets while measuring it, so they are
        // read only after measure and layout have run.
        grid.layout(0, 0, 300, 600);
        List<String> insets = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            insets.add(layout.getLeftDecorationWidth(cell) + " " + layout.getTopDecorationHeight(cell) + " "
                    + layout.getRightDecorationWidth(cell) + " " + layout.getBottomDecorationHeight(cell));
        }
        return insets;
    }
}
