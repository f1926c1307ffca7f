/*
 * Lets a view accept a BorderListener for its scroll and touch events.
 */
package com.talvetra.momo.android.view.sliding;

public interface BorderListenerOwner {
    void setOnBorderListener(BorderListener listener);
}
