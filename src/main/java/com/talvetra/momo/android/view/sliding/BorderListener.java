/*
 * Callbacks for leftover scroll by direction, touch release and scroll stop.
 */
package com.talvetra.momo.android.view.sliding;

public interface BorderListener {
    void onScrollUp();

    void onScrollDown();

    void onTouchEnd();

    void onScrollStop();
}
