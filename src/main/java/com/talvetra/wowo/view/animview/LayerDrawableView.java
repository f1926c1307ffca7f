/*
 * Extends CircleImageView to draw a stack of PaintDrawable layers under the image, then draws the
 * image scaled about the view's center. Each layer is drawn into its own saved layer that is
 * composited with that drawable's paint. startAnimation plays every non-null animator from the
 * layers together with a bounce animation of scale, and that scale animation writes the scale
 * field that onDraw reads. onSizeChanged sizes each layer to the whole view and sets the resting
 * scale from the padding.
 */
package com.talvetra.wowo.view.animview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;

import com.talvetra.momo.android.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PaintDrawable;

public class LayerDrawableView extends CircleImageView {

    private List<PaintDrawable> drawables = new ArrayList<>();
    private AnimatorSet animatorSet;
    private float maxScale = 0f;
    private float scale = 1f;
    private Animator.AnimatorListener animatorListener;

    public LayerDrawableView(Context context) {
        this(context, null);
    }

    public LayerDrawableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerDrawableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addDrawable(@NonNull PaintDrawable drawable) {
        drawables.add(drawable);
        // Setting this view as the callback, together with verifyDrawable accepting the layers,
        // lets a layer's invalidateSelf redraw this view.
        drawable.setCallback(this);
    }

    public void addDrawables(List<PaintDrawable> drawables) {
        if (drawables == null || drawables.isEmpty()) {
            return;
        }
        for (PaintDrawable paintDrawable : drawables) {
            addDrawable(paintDrawable);
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        for (PaintDrawable drawable : drawables) {
            if (drawable == who) {
                return true;
            }
        }
        return super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (PaintDrawable drawable : drawables) {
            drawable.setBounds(0, 0, w, h);
        }
        // Example: a width of 200 with 20 px padding on each side gives 160 / 200 = 0.8; the
        // larger of the two axis ratios becomes both the resting scale and the animation's end
        // value.
        float scaleX = (float) (w - getPaddingStart() - getPaddingEnd()) / w;
        float scaleY = (float) (h - getPaddingTop() - getPaddingBottom()) / h;
        maxScale = Math.max(scaleX, scaleY);
        scale = maxScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (PaintDrawable drawable : drawables) {
            // The layer is composited with the drawable's paint when restoreToCount runs, so paint
            // settings such as alpha or a transfer mode apply to the whole drawing of that layer.
            int saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), drawable.getPaint(), Canvas.ALL_SAVE_FLAG);
            drawable.draw(canvas);
            canvas.restoreToCount(saveLayer);
        }
        // The scale is applied after the layers are drawn, so only the image from super.onDraw
        // shrinks or grows; the layers always cover the full view.
        canvas.scale(scale, scale, getWidth() >> 1, getHeight() >> 1);
        super.onDraw(canvas);
    }

    public void startAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            // end() jumps the running animators to their final values and fires the end callbacks
            // before the new set replaces it.
            animatorSet.end();
        }
        animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (PaintDrawable drawable : drawables) {
            Animator animator = drawable.createAnimator();
            if (animator == null) {
                continue;
            }
            // The first non-null animator anchors the builder and every later one is added with
            // with(), so all of them start together.
            if (builder == null) {
                builder = animatorSet.play(animator);
            } else {
                builder.with(animator);
            }
        }
        // With no layer animators, the scale animation plays alone.
        if (builder == null) {
            animatorSet.play(getAnimator());

        } else {
            builder.with(getAnimator());
        }
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        animatorSet.start();
    }

    public void stopAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
    }

    public boolean isAnimating() {
        return animatorSet != null && animatorSet.isRunning();
    }
    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    public Animator getAnimator() {
        // Grows the image from scale 0 to maxScale over 1000 ms with a bounce; before the first
        // onSizeChanged maxScale is 0, so the animation then keeps the image at zero size.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, maxScale);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new BounceInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return valueAnimator;
    }
}
