/*
 * Stand-in for an expandable layout library that no registry serves: a vertical LinearLayout that
 * opens (shows its children) and closes (takes no room), telling its listener each time. It opens
 * and closes at once, without animating its height.
 */
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {
    private boolean expanded = true;
    private ExpandableLayoutListener listener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        initLayout();
    }

    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    /** The state is applied on every initLayout, so rows of a RecyclerView need nothing more. */
    public void setInRecyclerView(boolean inRecyclerView) {
    }

    /** Applies the current state after the children changed. */
    public void initLayout() {
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        move(true);
    }

    public void collapse() {
        move(false);
    }

    /**
     * Every listener call happens inside this call, before it returns; the library sends the end
     * and opened or closed calls only after animating the height.
     */
    private void move(boolean open) {
        if (listener != null) {
            if (open) {
                listener.onPreOpen();
            } else {
                listener.onPreClose();
            }
            listener.onAnimationStart();
        }
        expanded = open;
        initLayout();
        if (listener != null) {
            listener.onAnimationEnd();
            if (open) {
                listener.onOpened();
            } else {
                listener.onClosed();
            }
        }
    }
}
