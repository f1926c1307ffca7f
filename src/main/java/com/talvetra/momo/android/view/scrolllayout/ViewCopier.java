/*
 * Implements both copy methods of ViewCopier2 by reflection, leaving only copyState to subclasses.
 * Each method builds a new instance of the original's runtime class through its public Context
 * constructor, using the ScrollLayout's context. It gives the copy the original's layout params
 * and then lets copyState transfer the rest. The two methods have the same body.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import java.lang.reflect.Constructor;

import unnamed.LogUtil;

public abstract class ViewCopier<V extends View>  implements ViewCopier2<V> {

    @Override
    @NonNull
    public V createCopy(ScrollLayout l, V originView) {
        Class<?> originViewClazz = originView.getClass();
        try {
            // A view class without a public single-Context constructor fails here and surfaces as
            // IllegalStateException.
            Constructor<?> constructor = originViewClazz.getConstructor(Context.class);
        View copyView = (View)constructor.newInstance(l.getContext());
        copyView.setLayoutParams(originView.getLayoutParams());
        copyState(originView, (V)copyView);
        return (V) copyView;
        } catch (Throwable throwable) {
            LogUtil.logThrowable(throwable);
            // Errors are rethrown as they are; every other throwable is wrapped.
            if (throwable instanceof Error) {
                throw (Error) throwable;
            }
            throw new IllegalStateException(throwable);
        }
    }

    @Override
    @NonNull
    public V createReusableCopy(ScrollLayout l, V originView) {
        Class<?> originViewClazz = originView.getClass();
        try {
            Constructor<?> constructor = originViewClazz.getConstructor(Context.class);
            View copyView = (View)constructor.newInstance(l.getContext());
            copyView.setLayoutParams(originView.getLayoutParams());
            copyState(originView, (V)copyView);
            return (V) copyView;
        } catch (Throwable throwable) {
            LogUtil.logThrowable(throwable);
            if (throwable instanceof Error) {
                throw (Error) throwable;
            }
            throw new IllegalStateException(throwable);
        }
    }
}
