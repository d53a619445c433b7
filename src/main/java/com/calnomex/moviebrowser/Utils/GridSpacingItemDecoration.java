/*
 * Spaces items evenly in a grid RecyclerView. Position modulo spanCount gives the column, which
 * assumes each item fills one column.
 */
package com.calnomex.moviebrowser.Utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {

            // Splits spacing across columns so every gap equals it. With 3 columns and spacing 30,
            // left/right are 30/10, 20/20 and 10/30.
            outRect.left = spacing - column * spacing / spanCount; // Left edge
            outRect.right = (column + 1) * spacing / spanCount; // Right edge
            if (position < spanCount) {
                // First row also gets spacing above it
                outRect.top = spacing;
            }
            // Every row gets bottom spacing.
            outRect.bottom = spacing;
        } else {
            // Outer sides get 0 here, e.g. 0/20, 10/10 and 20/0, and only rows after the first get
            // top spacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

}
