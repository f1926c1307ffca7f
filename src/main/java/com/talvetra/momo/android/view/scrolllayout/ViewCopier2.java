/*
 * Contract for making a fresh or reusable copy of a view for a ScrollLayout and transferring its
 * state.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.support.annotation.NonNull;
import android.view.View;

public interface ViewCopier2<V extends View> {

    void copyState(V originView, V copyView);

    @NonNull
    public V createCopy(ScrollLayout l, V originView);

    @NonNull
    public V createReusableCopy(ScrollLayout l, V originView);
}
