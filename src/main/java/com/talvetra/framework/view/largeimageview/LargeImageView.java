package com.talvetra.framework.view.largeimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talvetra.framework.view.largeimageview.listener.OnImageLoadListener;

import java.io.File;

/**
 * Shows an image file too tall (or large) for one bitmap of screen size: it is decoded off the
 * main thread, sampled down to at most twice the view's width, drawn across the view's width and
 * scrolled vertically by dragging. A tap counts as a click.
 */
public class LargeImageView extends View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Rect dst = new Rect();
    private Bitmap bitmap;
    private OnImageLoadListener onImageLoadListener;
    private float minScale = 1f;
    private float maxScale = 1f;
    private int scrollOffset;
    private int loadToken;
    private final GestureDetector gestureDetector;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollContent((int) distanceY);
                return true;
            }
        });
    }

    public void setOnImageLoadListener(OnImageLoadListener onImageLoadListener) {
        this.onImageLoadListener = onImageLoadListener;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    /**
     * Loads file; minScale / maxScale are the zoom bounds the caller allows (1 = fitted to the
     * view's width).
     */
    public void setImage(final File file, float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.scrollOffset = 0;
        this.bitmap = null;
        final int token = ++loadToken;
        final int targetWidth = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels) * 2;
        invalidate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
                final int w = bounds.outWidth;
                final int h = bounds.outHeight;
                if (w <= 0 || h <= 0) {
                    deliverFailure(token, new IllegalArgumentException("not an image: " + file));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token == loadToken && onImageLoadListener != null) {
                            onImageLoadListener.onSizeReady(w, h);
                        }
                    }
                });
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (w / (options.inSampleSize * 2) >= targetWidth) {
                    options.inSampleSize *= 2;
                }
                final Bitmap decoded;
                try {
                    decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                } catch (OutOfMemoryError e) {
                    deliverFailure(token, new IllegalStateException(e));
                    return;
                }
                if (decoded == null) {
                    deliverFailure(token, new IllegalArgumentException("cannot decode " + file));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token != loadToken) {
                            return;
                        }
                        bitmap = decoded;
                        invalidate();
                        if (onImageLoadListener != null) {
                            onImageLoadListener.onLoadFinished();
                        }
                    }
                });
            }
        }).start();
    }

    private void deliverFailure(final int token, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (token == loadToken && onImageLoadListener != null) {
                    onImageLoadListener.onLoadFailed(e);
                }
            }
        });
    }

    private int contentHeight() {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return 0;
        }
        return (int) ((long) bitmap.getHeight() * getWidth() / bitmap.getWidth());
    }

    private void scrollContent(int dy) {
        int max = Math.max(0, contentHeight() - getHeight());
        scrollOffset = Math.max(0, Math.min(max, scrollOffset + dy));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        int height = contentHeight();
        int top = height < getHeight() ? (getHeight() - height) / 2 : -scrollOffset;
        dst.set(0, top, getWidth(), top + height);
        canvas.drawBitmap(bitmap, null, dst, null);
    }
}
