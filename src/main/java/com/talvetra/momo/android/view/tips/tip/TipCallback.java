package com.talvetra.momo.android.view.tips.tip;

/**
 * Told when a drawable of a tip changed its content or size.
 */
public interface TipCallback<T> {
    void onDrawableChanged(T drawable);
}
