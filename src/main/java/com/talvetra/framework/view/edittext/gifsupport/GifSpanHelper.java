package com.talvetra.framework.view.edittext.gifsupport;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The Drawable.Callback of the animated emoji in a text view: each new frame redraws the view, and
 * frame scheduling goes through the view's handler. The view is held weakly.
 */
public class GifSpanHelper implements Drawable.Callback {

    private final WeakReference<View> viewRef;

    public GifSpanHelper(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        View view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        View view = viewRef.get();
        if (view != null) {
            view.postDelayed(what, Math.max(0, when - android.os.SystemClock.uptimeMillis()));
        }
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        View view = viewRef.get();
        if (view != null) {
            view.removeCallbacks(what);
        }
    }
}
