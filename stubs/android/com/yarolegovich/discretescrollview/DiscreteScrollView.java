/*
 * Stand-in for a carousel library that no registry serves: a horizontal RecyclerView that shows one
 * item at a time (a pager snap), keeps the current item, and tells its listeners when a scroll
 * starts and when it settles on an item. Programmatic scrolls move straight to the item.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final List<ScrollStateChangeListener<ViewHolder>> listeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int currentItem;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Programmatic scrolls are not animated here, so there is no transition to time. */
    public void setItemTransitionTimeMillis(int millis) {
    }

    /** A fling always moves one item here (the pager snap), whatever its speed. */
    public void setSlideOnFling(boolean slideOnFling) {
    }

    /**
     * Ignored here, as every fling moves exactly one item.
     */
    public void setSlideOnFlingThreshold(int threshold) {
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        @SuppressWarnings("unchecked")
        ScrollStateChangeListener<ViewHolder> typed = (ScrollStateChangeListener<ViewHolder>) listener;
        listeners.add(typed);
    }

    /** Makes the item current without telling the listeners. */
    @Override
    public void scrollToPosition(int position) {
        currentItem = position;
        super.scrollToPosition(position);
    }

    /** Moves to the item as a scroll: the listeners hear its start and its end there. */
    @Override
    public void smoothScrollToPosition(int position) {
        for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(listeners)) {
            listener.onScrollStart(findViewHolderForAdapterPosition(currentItem), currentItem);
        }
        // Jumps and reports the end at once, so the holder passed may be null before layout; the
        // library animates the scroll first.
        scrollToPosition(position);
        settled(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(listeners)) {
                listener.onScrollStart(findViewHolderForAdapterPosition(currentItem), currentItem);
            }
        } else if (state == SCROLL_STATE_IDLE) {
            View snapped = snapHelper.findSnapView(getLayoutManager());
            if (snapped != null) {
                currentItem = getChildAdapterPosition(snapped);
                settled(currentItem);
            }
        }
    }

    private void settled(int position) {
        for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(listeners)) {
            listener.onScrollEnd(findViewHolderForAdapterPosition(position), position);
        }
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        /**
         * Never called here; the library calls it while a scroll moves between items.
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }
}
