/*
 * Composes a tooltip from a background, a text drawable and an optional icon, laying them out in
 * onBoundsChange and drawing them in that order under the current animation transformation and
 * offset. show and hide drive one shared ValueAnimator whose values a TransformUpdater turns into
 * the transformation and an alpha pushed to all three children. The end of a hide run is
 * recognised by its duration, which then hides the drawable and reports dismissal. Text relayouts
 * arrive through onDrawableChanged and are forwarded to this drawable's own callback.
 */
package com.talvetra.momo.android.view.tips.tip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.Transformation;

import unnamed.TransformUpdater;

public class TipDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener, Tip,
        TipCallback<TextDrawable>, TouchTarget {

    /**
     * When false, show and hide switch visibility at once without the animator.
     */
    private boolean animated = true;
    private long showDuration = DEFAULT_SHOW_DURATION;
    private long hideDuration = DEFAULT_HIDE_DURATION;
    /**
     * True while a hide animation runs, so repeated hide calls do not restart it.
     */
    private boolean hiding = false;
    /**
     * Set by each hide call and read by notifyDismiss to decide whether the dismiss listener is
     * told.
     */
    private boolean notifyOnDismiss = true;

    private TipDismissListener dismissListener;

    private TransformUpdater animationInterpolator;

    private Drawable iconDrawable;
    private Drawable backgroundDrawable;

    private ValueAnimator animator;
    /**
     * Filled by the TransformUpdater on each animation frame and concatenated onto the canvas in
     * draw; cleared when show starts.
     */
    private Transformation transformation;

    private float offsetX;
    private float offsetY;

    private int position;
    private int iconOffset;
    private TextDrawable textDrawable;

    /**
     * Space between the text and the background edge; the background is grown by this amount
     * around the text.
     */
    private Rect padding = new Rect();

    public TipDrawable() {
        transformation = new Transformation();
        // Built through the overridable factory so subclasses can swap the text renderer;
        // registering as its listener lets text relayouts reach onDrawableChanged.
        textDrawable = createTextDrawable();
        textDrawable.setListener(this);
    }

    protected TextDrawable createTextDrawable() {
        return new TextDrawable();
    }

    /**
     * Posted by hideAfter and removed again by reset.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Splits the bounds into icon, text and background rectangles. With bounds 200x60 at the
     * origin, padding 10,5,10,5, a LEFT icon of 20x20 with offset 8 and text 100x30, the icon gets
     * (0,8,20,28), the text (30,5,130,35) and the background (20,0,140,40).
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        int boundWidth = bounds.width();
        int boundHeight = bounds.height();

        int textWidth = textDrawable.getIntrinsicWidth();
        int textHeight = textDrawable.getIntrinsicHeight();

        int iconWidth = iconDrawable != null ? iconDrawable.getIntrinsicWidth() : 0;
        int iconHeight = iconDrawable != null ? iconDrawable.getIntrinsicHeight() : 0;

        // Space left for text after padding; the icon's size is taken off below depending on
        // position.
        int totalWidth = boundWidth - padding.left - padding.right;
        int totalHeight = boundHeight - padding.top - padding.bottom;

        Rect textBounds;
        int width;
        int height;

        Rect clippedBounds = new Rect(bounds);
        switch (position) {
            case Position.LEFT:
                if (iconDrawable != null) {
                    int iconTop = clippedBounds.top + iconOffset;
                    iconDrawable.setBounds(clippedBounds.left, iconTop, clippedBounds.left + iconWidth, iconTop + iconHeight);
                }
                // Only LEFT and TOP move the text start past the icon; RIGHT and BOTTOM just
                // reduce the available size, leaving the icon at the far edge.
                clippedBounds.left += iconWidth;
                totalWidth -= iconWidth;
                break;

            case Position.TOP:
                if (iconDrawable != null) {
                    int iconLeft = clippedBounds.left + iconOffset;
                    iconDrawable.setBounds(iconLeft, clippedBounds.top, iconLeft + iconWidth, clippedBounds.top + iconHeight);
                }
                clippedBounds.top += iconHeight;
                totalHeight -= iconHeight;
                break;

            case Position.RIGHT:
                if (iconDrawable != null) {
                    int iconTop = clippedBounds.top + iconOffset;
                    iconDrawable.setBounds(clippedBounds.right - iconWidth, iconTop, clippedBounds.right, iconTop + iconHeight);
                }
                totalWidth -= iconWidth;
                break;

            case Position.BOTTOM:
                if (iconDrawable != null) {
                    int iconLeft = clippedBounds.left + iconOffset;
                    iconDrawable.setBounds(iconLeft, clippedBounds.bottom - iconHeight, iconLeft + iconWidth, clippedBounds.bottom);
                }
                totalHeight -= iconHeight;
                break;

            default:
                if (iconDrawable != null) {
                    // With no position the icon gets an empty rectangle and no space is reserved
                    // for it.
                    iconDrawable.setBounds(0, 0, 0, 0);
                }
                break;
        }

        // Zero-width (empty) text takes the whole available width; otherwise the text is capped at
        // what fits. Height is always capped by the space left.
        width = textWidth > 0 ? Math.min(textWidth, totalWidth) : totalWidth;
        height = Math.min(textHeight, totalHeight);

        // textBounds and clippedBounds are the same Rect, so the text bounds must be set before it
        // is grown by the padding below; setBounds copies the values, so the later changes do not
        // reach the text drawable.
        textBounds = clippedBounds;
        textBounds.left += padding.left;
        textBounds.top += padding.top;
        textBounds.right = textBounds.left + width;
        textBounds.bottom = textBounds.top + height;
        textDrawable.setBounds(textBounds);

        // Growing the text rectangle back out by the padding yields the background rectangle,
        // which wraps the text rather than the whole bounds.
        clippedBounds.left -= padding.left;
        clippedBounds.top -= padding.top;
        clippedBounds.right += padding.right;
        clippedBounds.bottom += padding.bottom;

        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(clippedBounds);
        }

    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Visibility is switched by show, hide and the end of the hide animation.
        if (!isVisible()) {
            return;
        }

        canvas.save();
        // The animation matrix and then the offset apply to every child; the icon is drawn last so
        // it sits above text and background.
        canvas.concat(transformation.getMatrix());
        canvas.translate(offsetX, offsetY);

        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        }

        if (textDrawable != null) {
            textDrawable.draw(canvas);
        }

        if (iconDrawable != null) {
            iconDrawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(@IntRange(from = 0L, to = 255L) int alpha) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setAlpha(alpha);
        }
        if (textDrawable != null) {
            textDrawable.setAlpha(alpha);
        }
        if (iconDrawable != null) {
            iconDrawable.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setColorFilter(colorFilter);
        }
        if (textDrawable != null) {
            textDrawable.setColorFilter(colorFilter);
        }
        if (iconDrawable != null) {
            iconDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public Tip setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    @Override
    public Tip setAnimationInterpolator(TransformUpdater animationInterpolator) {
        this.animationInterpolator = animationInterpolator;
        return this;
    }

    @Override
    public Tip setDuration(long showDuration, long hideDuration) {
        // The end listener in configureAnimator tells a finished hide from a finished show by
        // comparing durations, so equal values are separated: (200, 200) becomes show 200, hide
        // 201.
        if (showDuration == hideDuration) {
            hideDuration = showDuration + 1;
        }
        this.showDuration = showDuration;
        this.hideDuration = hideDuration;
        return this;
    }

    @Override
    public Tip show() {
        // Becomes visible before animating so frames are drawn at once; clearing hiding lets a
        // later hide start.
        setVisible(true, false);
        hiding = false;

        if (animated) {
            configureAnimator(true);
            // Drops any matrix and alpha left from the previous run before the first new frame.
            transformation.clear();
            animator.start();
        }
        return this;
    }

    /*package*/ void reset() {
        // 解除绑定
        unscheduleSelf(hideRunnable);
        setListener(null);
        setDismissListener(null);
        if (textDrawable != null) {
            textDrawable.setListener(null);
        }
    }

    /**
     * Creates the animator once and reuses it, switching only between 0 to 1 over showDuration and
     * 1 to 0 over hideDuration.
     */
    private void configureAnimator(boolean showing) {
        if (animator == null) {
            animator = new ValueAnimator();
            // A null interpolator gives linear progress, leaving the easing to the
            // TransformUpdater.
            animator.setInterpolator(null);
            animator.addUpdateListener(this);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A finished show has the other duration and leaves the tip visible.
                    if (animation.getDuration() == hideDuration) {
                        setVisible(false, false);
                        notifyDismiss();
                    }
                }
            });
        }
        if (showing) {
            animator.setDuration(showDuration).setFloatValues(0.f, 1.f);
        } else {
            animator.setDuration(hideDuration).setFloatValues(1.f, 0.f);
        }
    }

    @Override
    public Tip hide() {
        return hide(true);
    }

    @Override
    public Tip hide(boolean notifyOnDismiss) {
        // Ignored when already hidden or while a hide animation runs.
        if (isVisible() && !hiding) {
            this.notifyOnDismiss = notifyOnDismiss;
            if (animated) {
                configureAnimator(false);
                hiding = true;
                animator.start();
            } else {
                setVisible(false, false);
                notifyDismiss();
            }
        }

        return this;
    }

    @Override
    public Tip hideAfter(long delayMillis) {
        // Delays of zero or less schedule nothing; the runnable goes through the drawable's
        // callback, so without one nothing is scheduled.
        if (delayMillis > 0) {
            scheduleSelf(hideRunnable, SystemClock.uptimeMillis() + delayMillis);
        }
        return this;
    }

    @Override
    public boolean isShowing() {
        return isVisible();
    }

    @Override
    public Tip setText(CharSequence text) {
        if (text != null) {
            textDrawable.setText(text);
        } else {
            textDrawable.setText(null);
        }
        invalidateSelf();
        return this;
    }

    @Override
    public Tip setTextSize(float textSize) {
        textDrawable.setTextSize(textSize);
        invalidateSelf();
        return this;
    }

    @Override
    public Tip setTextColor(@ColorInt int color) {
        textDrawable.setColor(color);
        invalidateSelf();
        return this;
    }

    @Override
    public Tip setTipPadding(int offsetX, int offsetY, int offsetRight, int offsetBottom) {
        // The new padding is used on the next layout; bounds are not recomputed here.
        padding.set(offsetX, offsetY, offsetRight, offsetBottom);
        return this;
    }

    @Override
    public Tip setIconOffset(int iconOffset) {
        this.iconOffset = iconOffset;
        // 动态调整位置参数
        Rect bounds = getBounds();
        // Layout reruns only when bounds already exist; otherwise the offset is picked up on the
        // next bounds change.
        if (!bounds.isEmpty()) {
            onBoundsChange(bounds);
            invalidateSelf();
        }
        return this;
    }

    @Override
    public Tip setBackground(Drawable drawable) {
        this.backgroundDrawable = drawable;
        invalidateSelf();
        return this;
    }

    Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    @Override
    public Tip setIcon(Drawable drawable) {
        this.iconDrawable = drawable;
        invalidateSelf();
        return this;
    }

    @Override
    public Tip setPosition(@PositionMarker int position) {
        this.position = position;
        invalidateSelf();
        return this;
    }

    @Override
    public Tip setDismissListener(TipDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    public Tip setOffset(float deltaX, float deltaY) {
        offsetX = deltaX;
        offsetY = deltaY;
        invalidateSelf();
        return this;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Without a TransformUpdater frames change nothing, though the animator still runs and the
        // hide end still hides the tip.
        if (animationInterpolator != null) {
            float time = (float) animation.getAnimatedValue();
            animationInterpolator.apply(time, transformation);
            // Maps the transformation's 0 to 1 alpha onto 0 to 255, so 0.5 gives 127, and applies
            // it to all children through setAlpha.
            int alpha = (int) (transformation.getAlpha() * 255);
            setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Text width plus horizontal padding, plus the icon only when it sits beside the text:
        // text 100, padding 10 and 10 and a LEFT icon of 20 give 140.
        int width = textDrawable.getIntrinsicWidth() + padding.left + padding.right;
        if (position == Position.LEFT || position == Position.RIGHT) {
            width += getIconWidth();
        }
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        int height = textDrawable.getIntrinsicHeight() + padding.top + padding.bottom;
        if (position == Position.TOP || position == Position.BOTTOM) {
            height += getIconHeight();
        }
        return height;
    }

    private TipCallback listener;

    public void setListener(TipCallback listener) {
        this.listener = listener;
    }

    protected void notifyChanged() {
        if (listener != null) {
            listener.onDrawableChanged(this);
        }
    }

    public int getIconWidth() {
        return iconDrawable != null ? iconDrawable.getIntrinsicWidth() : 0;
    }

    public int getIconHeight() {
        return iconDrawable != null ? iconDrawable.getIntrinsicHeight() : 0;
    }

    private void notifyDismiss() {
        // Skipped when the last hide call asked for no notification.
        if (!notifyOnDismiss) {
            return;
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        // The point is shifted back by the draw offset before testing; the animation matrix is not
        // taken into account.
        return getBounds().contains((int) (x - offsetX), (int) (y - offsetY));
    }

    @Override
    public void onDrawableChanged(TextDrawable drawable) {
        // Only relayouts of this tip's own text are forwarded.
        if (drawable == textDrawable) {
            notifyChanged();
        }
    }
}
