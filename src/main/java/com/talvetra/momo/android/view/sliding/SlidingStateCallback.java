/*
 * Contract for expanding or collapsing, and for setting either state directly.
 */
package com.talvetra.momo.android.view.sliding;

public interface SlidingStateCallback {
    void expand();

    void setExpanded(boolean expanded);

    void collapse();

    void setCollapsed(boolean collapsed);
}
