/*
 * Draws text that slides in from one edge to its resting place, while a band next to a fixed line
 * is erased and shrinks to nothing. The erasing works by drawing a CLEAR-mode rectangle into the
 * view's hardware layer after the text. play() runs an AnimatorSet that moves the view's
 * translation and shrinks the band together. It builds the set again only when a setter or a size
 * change has set dirty. onMeasure caches the size and recomputes the band. Until the first play it
 * also resets the band to its initial size and can park the text off-screen. onDraw undoes the
 * translation so the band stays still on screen.
 */
package com.talvetra.momo.android.view.textview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talvetra.momo.android.R;
import com.talvetra.momo.android.view.SpringInterpolator;

/**
 * Text view that slides its text in from one side while a cleared band near the fixed point shrinks away.
 */
public class AnimTextView extends AppCompatTextView {

    /**
     * These values match the case labels 0 to 3 in every switch. BOTTOM starts the text one view
     * height below its rest position, TOP one height above, RIGHT one width to the right and LEFT
     * one width to the left.
     */
    public static final int TYPE_BOTTOM = 0;
    public static final int TYPE_TOP = 1;
    public static final int TYPE_RIGHT = 2;
    public static final int TYPE_LEFT = 3;

    private Rect clipRect;
    private Paint paint;

    private int viewWidth;
    private int viewHeight;
    private int clearSize;

    private float animStart;
    private float animEnd;

    private Animator animator;

    private float translateX;
    private float translateY;

    /**
     * Fraction of the height (vertical types) or width (horizontal types) where the band's fixed
     * edge sits; 0.8 on a 100px tall view puts it at y = 80.
     */
    private float fixedPoint = 0.8f;

    private int animType = 0;
    private int color = 0xFFFF0000;
    /**
     * A negative band size makes updateClipRect stretch the band from the fixed line all the way
     * to the view edge on its side.
     */
    private int initClearSize = -1;
    private int animDuration = 3000;
    private int clearAnimDuration = 1000;

    /**
     * Set by setters and by size changes so the next buildAnimator recomputes offsets from the
     * current size instead of reusing the cached set.
     */
    private boolean dirty = false;
    private boolean notShowTextAtFirst = false;

    private boolean animating = false;
    /**
     * Number of plays started; while it is 0, onMeasure keeps resetting the band and initial
     * translation.
     */
    private int startCount = 0;

    public AnimTextView(Context context) {
        this(context, null);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        clipRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Giving the view its own hardware layer keeps the CLEAR paint's erase inside this view's
        // pixels rather than the window content beneath it.
        setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(color);
        // With no attributes (the one-argument constructor), the field defaults stay as they are.
        if (context == null || attrs == null) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.AnimTextView, defStyle, defStyleRes);
        TypedArray styleArray = null;
        int styleId = array.getResourceId(R.styleable.AnimTextView_atv_style, -1);
        if (styleId != -1) {
            styleArray = theme.obtainStyledAttributes(styleId, R.styleable.AnimTextView);
        }
        // The referenced style is read first, so attributes written directly on the view override
        // the style's values.
        readAttributes(styleArray);
        readAttributes(array);
    }

    private void readAttributes(TypedArray array) {
        if (array == null) {
            return;
        }
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.AnimTextView_atv_tran_anim_duration) {
                setAnimDuration(array.getInt(attr, animDuration));
            } else if (attr == R.styleable.AnimTextView_atv_anim_type) {
                setAnimType(array.getInt(attr, animType));
            } else if (attr == R.styleable.AnimTextView_atv_clear_size) {
                setInitClearSize(array.getDimensionPixelSize(attr, -1));
            } else if (attr == R.styleable.AnimTextView_atv_fixed_point) {
                setFixedPoint(array.getFloat(attr, fixedPoint));
            } else if (attr == R.styleable.AnimTextView_atv_clear_anim_duration) {
                setClearAnimDuration(array.getInt(attr, clearAnimDuration));
            } else if (attr == R.styleable.AnimTextView_atv_not_show_text_first) {
                setNotShowTextAtFirst(array.getBoolean(attr, notShowTextAtFirst));
            }
        }
        // Each array passed in is recycled here, so neither may be read afterwards.
        array.recycle();
    }

    public void setNotShowTextAtFirst(boolean notShowTextAtFirst) {
        this.notShowTextAtFirst = notShowTextAtFirst;
        // A width above 0 means the view has been measured; before that, onMeasure applies the
        // translation itself.
        if (viewWidth > 0) {
            // Only a true flag changes the translation; setting false leaves any translation
            // already applied in place.
            applyInitialTranslation();
        }
    }

    public void setAnimType(int animType) {
        this.animType = animType;
        dirty = true;
        if (viewWidth > 0) {
            updateClipRect();
        }
    }

    public void setFixedPoint(float fixedPoint) {
        this.fixedPoint = fixedPoint;
        dirty = true;
        if (viewWidth > 0) {
            updateClipRect();
        }
    }

    public void setColor(int color) {
        this.color = color;
        if (paint != null) {
            paint.setColor(color);
        }
    }

    public void setInitClearSize(int initClearSize) {
        this.initClearSize = initClearSize;
        clearSize = initClearSize;
        if (viewWidth > 0) {
            updateClipRect();
        }
    }

    /**
     * Called on every frame of the band animation with the current animated size; the redraw
     * repaints the band at its new bounds.
     */
    public void setClearSize(int clearSize) {
        this.clearSize = clearSize;
        updateClipRect();
        invalidate();
    }

    public void setAnimDuration(int animDuration) {
        // Takes effect on the next play, because dirty makes buildAnimator rebuild the set.
        this.animDuration = animDuration;
        dirty = true;
    }

    public void setClearAnimDuration(int clearAnimDuration) {
        this.clearAnimDuration = clearAnimDuration;
        dirty = true;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // OR-ing keeps a dirty flag already set by a setter when the size has not changed.
        dirty |= viewWidth != getMeasuredWidth() || viewHeight != getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Each measure before the first play resets the band to its initial size. Later measures
        // keep the band and translation left by the animations.
        if (startCount == 0) {
            clearSize = initClearSize;
            applyInitialTranslation();
        }
        updateClipRect();
    }

    private void applyInitialTranslation() {
        if (notShowTextAtFirst) {
            switch (animType) {
                case 0:
                    setTranslationY(viewHeight);
                    break;
                case 1:
                    setTranslationY(-viewHeight);
                    break;
                case 2:
                    setTranslationX(viewWidth);
                    break;
                case 3:
                    setTranslationX(-viewWidth);
                    break;
            }
        }
    }

    // Computes the band next to the fixed point that gets cleared, sized by clearSize.
    private void updateClipRect() {
        // Example: width 200 with fixedPoint 0.8 gives fixedX = 160.
        int fixedX = (int) (viewWidth * fixedPoint);
        int fixedY = (int) (viewHeight * fixedPoint);
        switch (animType) {
            case 0:
                // Band sits above the fixed line. Height 100, fixedPoint 0.8, clearSize 30 gives
                // rows 50 to 80; clearSize 100 or -1 gives top 0, so rows 0 to 80.
                int top = (clearSize >= 0 && fixedY >= clearSize) ? fixedY - clearSize : 0;
                clipRect.set(0, top, viewWidth, fixedY);
                break;
            case 1:
                int bottom = fixedY + clearSize;
                // Band sits below the fixed line. With fixedY 80 and clearSize 30 the bottom would
                // be 110, so it is capped at 100.
                bottom = (bottom > viewHeight || clearSize < 0) ? viewHeight : bottom;
                clipRect.set(0, fixedY, viewWidth, bottom);
                break;
            case 2:
                int left = (fixedX >= clearSize && clearSize >= 0) ? fixedX - clearSize : 0;
                clipRect.set(left, 0, fixedX, viewHeight);
                break;
            case 3:
                int right = fixedX + clearSize;
                right = (right > viewWidth || clearSize < 0) ? viewWidth : right;
                clipRect.set(fixedX, 0, right, viewHeight);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip keeps both the text and the erased band inside the padded content area.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight(), viewHeight - getPaddingBottom());
        super.onDraw(canvas);
        // Undo the view translation so the cleared band stays fixed on screen.
        canvas.translate(-translateX, -translateY);
        // Drawn after the text so the CLEAR rectangle erases text that was just painted.
        canvas.drawRect(clipRect, paint);
    }

    public void play() {
        // end() jumps a running set to its final values (translation 0, band 0), so the new run
        // starts from a settled state.
        finishAnimation();
        buildAnimator();
        if (animator != null) {
            animator.start();
            // After the first start, onMeasure stops resetting the band and translation, so later
            // measures keep what the animations left.
            startCount++;
        }
    }

    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            // cancel() leaves translation and band at their current values, unlike
            // finishAnimation, which jumps them to the end.
            animator.cancel();
        }
    }

    public void finishAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    private float fractionOf(float offset) {
        return (offset - animStart) / (animEnd - animStart);
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * True once startCount is above times. After two starts, hasRunMoreThan(1) is true and
     * hasRunMoreThan(2) is false.
     */
    public boolean hasRunMoreThan(int times) {
        return startCount > times;
    }

    private void buildAnimator() {
        // A setter or a size change seen in onMeasure sets dirty, so the offsets follow the
        // current size.
        if (animator == null || dirty) {
            dirty = false;
            int clearEnd = 0;
            SpringInterpolator interpolator = new SpringInterpolator(1.0, 0.8, -8.0F);
            boolean translateY = true;
            switch (animType) {
                case 0:
                    // Bottom type on a 100px tall view slides translationY from 100 to 0.
                    animStart = viewHeight;
                    animEnd = 0;
                    // The band starts as wide as the distance from the fixed line to the edge. For
                    // TOP and LEFT the same length runs past the far edge and is capped there.
                    // Example: height 100, fixedPoint 0.8 gives band rows 80 to 100 until the size
                    // drops below 20.
                    clearEnd = (int) (viewHeight * fixedPoint);
                    translateY = true;
                    break;
                case 1:
                    animStart = -viewHeight;
                    animEnd = 0;
                    clearEnd = (int) (viewHeight * fixedPoint);
                    translateY = true;
                    break;
                case 2:
                    animStart = viewWidth;
                    animEnd = 0;
                    clearEnd = (int) (viewWidth * fixedPoint);
                    translateY = false;
                    break;
                case 3:
                    animStart = -viewWidth;
                    animEnd = 0;
                    clearEnd = (int) (viewWidth * fixedPoint);
                    translateY = false;
                    break;
            }
            ValueAnimator translateAnima = ValueAnimator.ofFloat(animStart, animEnd);
            translateAnima.setDuration(animDuration);
            translateAnima.addUpdateListener(new TranslationUpdateListener(translateY));
            translateAnima.setInterpolator(interpolator);
            // Only the translation animator sets this flag, so isAnimating follows the slide, not
            // the band.
            translateAnima.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }
            });

            // Counts the band size down from clearEnd to 0; with the default durations (1000
            // against 3000) the band is gone while the text is still settling.
            ValueAnimator clearAnima = ValueAnimator.ofInt(clearEnd, 0);
            clearAnima.setDuration(clearAnimDuration);
            clearAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int clearSize = (int) animation.getAnimatedValue();
                    setClearSize(clearSize);
                }
            });
            clearAnima.setInterpolator(new LinearInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(clearAnima, translateAnima);
            // Cached and reused by later plays until dirty is set again.
            animator = animatorSet;
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        // Recording the value lets onDraw undo it. Every translation set by this class, whether
        // initial or animated, passes through these overrides.
        super.setTranslationY(translationY);
        this.translateY = translationY;
    }

    @Override
    public void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
        this.translateX = translationX;
    }

    /**
     * Forwards each animated offset to the Y or X translation, as chosen when the set was built.
     */
    class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private boolean vertical;

        public TranslationUpdateListener(boolean vertical) {
            this.vertical = vertical;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float offset = (float) animation.getAnimatedValue();
            if (vertical) {
                setTranslationY(offset);
            } else {
                setTranslationX(offset);
            }
        }
    }
}
