/*
 * Stand-in for an expandable layout library that no registry serves: what an
 * ExpandableLinearLayout tells its listener when it opens or closes.
 */
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
