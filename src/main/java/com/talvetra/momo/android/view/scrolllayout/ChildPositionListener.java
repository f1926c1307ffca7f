/*
 * Callback receiving a view and an int position when a child's position changes.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.view.View;

public interface ChildPositionListener {

    void onPositionChanged(View pramImageView, int prePositon);
}
