/*
 * Spaces the items of a single-row or single-column RecyclerView. Between neighbours each side
 * gets spacing / 2. The outer ends, and the sides across the list, get a full spacing when
 * includeEdge is true and 0 otherwise. Any orientation other than RecyclerView.VERTICAL takes the
 * horizontal branch, where the first item's outer gap is on the right and the last item's is on
 * the left, a right-to-left order.
 */
package shared.common.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private int spacing;
    private boolean includeEdge;

    public SpacingItemDecoration(int orientation, int spacing, boolean includeEdge) {
        this.orientation = orientation;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example with spacing 20 and three items with edges: top/bottom offsets are 20/10, 10/10
        // and 10/20, so each gap between items is 20. An odd spacing of 15 gives gaps of 7 + 7 =
        // 14.
        if (orientation == RecyclerView.VERTICAL) {
            if (includeEdge) {
                outRect.left = outRect.right = spacing;
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.top = spacing;
                else
                    outRect.top = spacing / 2;
                // With a single item, position 0 is also the last position, so it gets both edge
                // values. A view with no adapter position (-1) is treated as a middle item.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
                    outRect.bottom = spacing;
                else
                    outRect.bottom = spacing / 2;
            } else {
                // Without edges, the sides across the list are 0 and only the gaps between items
                // get spacing.
                outRect.left = 0;
                outRect.right = 0;
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.top = 0;
                else
                    outRect.top = spacing / 2;
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
                    outRect.bottom = 0;
                else
                    outRect.bottom = spacing / 2;
            }
        }
        else {
            if (includeEdge) {
                // In the horizontal case top and bottom carry the edge spacing, and right and left
                // take the roles that top and bottom have in the vertical case.
                outRect.bottom = outRect.top = spacing;
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.right = spacing;
                else
                    outRect.right = spacing / 2;
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
                    outRect.left = spacing;
                else
                    outRect.left = spacing / 2;
            } else {
                outRect.top = 0;
                outRect.bottom = 0;
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.right = 0;
                else
                    outRect.right = spacing / 2;
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
                    outRect.left = 0;
                else
                    outRect.left = spacing / 2;
            }
        }
    }
}
