/*
 * Copies a view by creating a new instance of the same class through its public (Context)
 * constructor and giving it the source view's layout params. The subclass then copies the content
 * with bindViewData(source, copy). The first-child and second-child clones use the same steps.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.talvetra.wwutil.log.Log4Android;

import java.lang.reflect.Constructor;

public abstract class BaseTwoChildrenAdapter<V extends View> implements TwoChildrenAdapter<V> {

    @Override
    @NonNull
    public V cloneFirstView(ScrollLayout scrollLayout, V v) {
        Class<V> clazz = (Class<V>) v.getClass();
        V createView = null;
        try {
            // The view class must have a public constructor that takes only a Context; a view with
            // only a (Context, AttributeSet) constructor fails here.
            Constructor<V> constructor = clazz.getConstructor(new Class<?>[] { Context.class });
            createView = constructor.newInstance(scrollLayout.getContext());
            // Both views get the same LayoutParams object, not a copy.
            createView.setLayoutParams(v.getLayoutParams());
            bindViewData(v, createView);
        }catch (Throwable throwable){
            Log4Android.e(throwable);
            // On any Throwable, including one thrown from bindViewData, the result is null, so
            // callers must check for it.
            createView = null;
        }
        return createView;
    }

    @Override
    @NonNull
    public V cloneSecondView(ScrollLayout scrollLayout, V v) {
        // Same steps as cloneFirstView, applied to the second child.
        Class<V> clazz = (Class<V>) v.getClass();
        V createView = null;
        try {
            Constructor<V> constructor = clazz.getConstructor(new Class<?>[] { Context.class });
            createView = constructor.newInstance(scrollLayout.getContext());
            createView.setLayoutParams(v.getLayoutParams());
            bindViewData(v, createView);
        }catch (Throwable throwable){
            Log4Android.e(throwable);
            createView = null;
        }
        return createView;
    }
}
