/*
 * Spaces the items of a grid RecyclerView evenly by giving each item offsets that depend on its
 * column. The first headerCount adapter positions get zero offsets.
 */
package shared.common.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int headerCount;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerCount) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Subtracting headerCount makes the first grid item position 0, so columns and the first
        // row are counted from there.
        int position = parent.getChildAdapterPosition(view) - headerCount; // item position

        if (position >= 0) {
            int column = position % spanCount; // item column
            if (includeEdge) {
                // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get right/left
                // offsets of 30/10, 20/20 and 10/30. That leaves 30 at each outer edge and 30
                // between neighbours when column 0 is the rightmost, as in a right-to-left grid.
                outRect.right = spacing - (column * spacing / spanCount);
                outRect.left = (column + 1) * spacing / spanCount;

                if (position < spanCount) outRect.top = spacing;
                outRect.bottom = spacing;
            } else {
                // Same example without edges: right/left offsets are 0/20, 10/10 and 20/0, so the
                // gaps between items are 30 and the outer edges are 0.
                outRect.right = (column) * spacing / spanCount;
                outRect.left = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) outRect.top = spacing;
            }
        } else { // header views get no offsets
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
