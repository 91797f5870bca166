/*
 * Item decoration that puts an equal margin around every grid cell, converted from dp to pixels
 * once in the constructor.
 */
package com.mivezo.wallpapers.support;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces grid cells by the given number of dp: half of it on each side of every cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Example: 8 dp at density 2 is 16 px, halved to 8 px per side, so two neighbouring cells
        // sit 16 px apart while the outer edge of the grid gets only 8 px.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position is ignored, so edge cells get the same offsets as inner ones.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
