/*
 * Contract for cloning a ScrollLayout's first and second child views and for copying data from one
 * view into another.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.support.annotation.NonNull;
import android.view.View;

public interface TwoChildrenAdapter<V extends View> {

    @NonNull
    public V cloneFirstView(ScrollLayout scrollLayout, V v);

    @NonNull
    public V cloneSecondView(ScrollLayout scrollLayout, V v);

    public void bindViewData(V v1, V v2);
}
