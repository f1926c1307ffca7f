/*
 * CompoundButton that draws its own switch, a rounded track with a round slider, instead of using
 * a button drawable. Defaults come from init, then from a referenced style and the view's
 * attributes. onMeasure enlarges the measured size to fit switchWidth and switchHeight, and
 * updateLayout turns that size into the track and slider rectangles and the slider's travel range
 * from sliderMinX to sliderMaxX. Touch events move through IDLE, PRESSED and DRAGGING: a tap
 * toggles, and a drag moves sliderX and on release either toggles or animates back. Each toggle
 * goes through setChecked, which animates sliderX with a shared ValueAnimator, and draw places
 * sliderRect from sliderX before painting.
 */
package com.talvetra.momo.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CompoundButton;

import com.talvetra.momo.android.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 开关按钮控件
 */
public class MomoSwitchButton extends CompoundButton {

    /**
     * Lint-only restriction that switchType holds TYPE_SHADOW or TYPE_FLAT; nothing checks it at
     * run time.
     */
    @IntDef({TYPE_SHADOW, TYPE_FLAT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwitchTypeDef {
    }

    /** 类型阴影 */
    public static final int TYPE_SHADOW = 0;
    /** 类型扁平 */
    public static final int TYPE_FLAT = 1;

    /** 拖动开始的阈值 */
    private static final int DRAG_THRESHOLD = 6;
    /** 拖动的最小移动距离阈值 */
    private static final int MIN_SLIDE_DISTANCE = 2;

    /**
     * Milliseconds after ACTION_DOWN during which moves in the PRESSED state are ignored, so a
     * brief shake still counts as a tap.
     */
    private static final int CLICK_TIMEOUT = 80;

    /**
     * Touch states: IDLE, then PRESSED on down when sliding is allowed, then DRAGGING once the
     * move passes DRAG_THRESHOLD. Every ACTION_UP or ACTION_CANCEL resets the state to IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PRESSED = 1;
    private static final int STATE_DRAGGING = 2;

    // 轨道
    private RectF trackRect;

    // 开关的整体区域
    private RectF switchRect;

    // 滑块基础bounds
    private RectF sliderBaseRect;

    // 当前滑块bounds
    private RectF sliderRect;

    // 最小移动点
    private float sliderMinX;

    // 最大移动点
    private float sliderMaxX;

    // 滑块宽度
    private int sliderWidth;

    // 当前移动点
    private float sliderX;

    /**
     * One paint is shared by track, slider and text; each draw step sets its own colour, and
     * drawTrack clears the shadow layer that drawSlider may have left on it.
     */
    private Paint paint;
    /**
     * Created on the first animateSlider call, and duration and interpolator are copied into it
     * only at that moment.
     */
    private ValueAnimator animator;
    /**
     * Stays null until the shadow type is set up, and every ripple call is guarded on that.
     */
    private RippleEffectDrawable rippleDrawable;

    private int touchState = STATE_IDLE;
    // 滑块距离整个控件内边距
    // 一般和switchHeight一起使用
    private int sliderPadding;
    /**
     * Starts from the attribute value, and each updateLayout cuts it to the room left between the
     * compound paddings, so it can shrink across passes but never grows back.
     */
    private int switchWidth;
    private int switchHeight;
    /**
     * When false, touches never drag and every ACTION_UP toggles the switch.
     */
    private boolean canSlide;
    private @SwitchTypeDef
    int switchType;
    // 滑块普通背景颜色
    private int sliderNormalColor;
    // 滑块选中背景颜色
    private int sliderCheckedColor;
    // 开关正常背景颜色
    private int switchNormalColor;
    // 开关选中背景颜色
    private int switchCheckedColor;
    // 动画时长
    private int duration;
    // 微调开关是否切换的阙值
    private float minChangeDistanceScale;

    private int sliderTextColor;
    private String sliderText;
    private float sliderTextSize;

    /**
     * Finger position already turned into a slider offset by touchToSliderX; it is reset to 0
     * after each up or cancel.
     */
    private float touchX;

    /**
     * Wall-clock time of the last ACTION_DOWN, compared against CLICK_TIMEOUT while PRESSED.
     */
    private long downTime;
    private boolean needClickSound;
    private boolean pressed;

    public MomoSwitchButton(Context context) {
        this(context, null);
    }

    public MomoSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomoSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public MomoSwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets hard-coded defaults first, then attributes from the style named by msb_style, then the
     * view's own attributes, so a value set directly on the view overrides the style.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        canSlide = true;
        switchType = TYPE_FLAT;

        sliderPadding = 10;
        switchNormalColor = Color.WHITE;
        switchCheckedColor = Color.BLUE;
        sliderNormalColor = Color.GRAY;
        sliderCheckedColor = Color.YELLOW;
        duration = 200;
        minChangeDistanceScale = 0.5f;
        touchX = 0;
        downTime = 0;

        sliderText = null;
        // A raw pixel size of 10, not scaled for screen density.
        sliderTextSize = 5 * 2;
        sliderTextColor = Color.WHITE;

        needClickSound = true;

        paint = new Paint();
        paint.setAntiAlias(true);

        switchRect = new RectF();
        trackRect = new RectF();
        sliderBaseRect = new RectF();
        sliderRect = new RectF();

        interpolator = new AccelerateInterpolator();

        Resources.Theme theme = context.getTheme();
        final TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MomoSwitchButton, defStyleAttr, defStyleRes);
        TypedArray styleAttrs = null;
        // -1 means no msb_style was given, so only the view's own attributes apply.
        int resId = a.getResourceId(R.styleable.MomoSwitchButton_msb_style, -1);
        if (resId != -1) {
            styleAttrs = theme.obtainStyledAttributes(resId, R.styleable.MomoSwitchButton);
        }
        applyAttributes(styleAttrs);
        applyAttributes(a);
    }

    /**
     * Visits only the attributes that are present. Each reader falls back to the current field
     * value, so a value set by the style survives when the view leaves it unset. Recycles the
     * array at the end, so the caller must not use it afterwards.
     */
    private void applyAttributes(TypedArray a) {
        if (a == null) {
            return;
        }

        final int size = a.getIndexCount();
        for (int i = 0; i < size; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.MomoSwitchButton_msb_switch_width) {
                switchWidth = a.getDimensionPixelOffset(attr, switchWidth);
            } else if (attr == R.styleable.MomoSwitchButton_msb_switch_height) {
                switchHeight = a.getDimensionPixelOffset(attr, switchHeight);
            } else if (attr == R.styleable.MomoSwitchButton_msb_slider_padding) {
                sliderPadding = a.getDimensionPixelOffset(attr, sliderPadding);
            } else if (attr == R.styleable.MomoSwitchButton_msb_slider_checked_color) {
                sliderCheckedColor = a.getColor(attr, sliderCheckedColor);
            } else if (attr == R.styleable.MomoSwitchButton_msb_slider_normal_color) {
                sliderNormalColor = a.getColor(attr, sliderNormalColor);
            } else if (attr == R.styleable.MomoSwitchButton_msb_switch_checked_color) {
                switchCheckedColor = a.getColor(attr, switchCheckedColor);
            } else if (attr == R.styleable.MomoSwitchButton_msb_switch_normal_color) {
                switchNormalColor = a.getColor(attr, switchNormalColor);
            } else if (attr == R.styleable.MomoSwitchButton_msb_need_click_sound) {
                needClickSound = a.getBoolean(attr, needClickSound);
            } else if (attr == R.styleable.MomoSwitchButton_msb_slide_type) {
                // An integer value of 1 allows sliding, and any other value turns it off.
                setCanSlide(a.getInt(attr, canSlide ? 1 : 0) == 1);
            } else if (attr == R.styleable.MomoSwitchButton_msb_switch_type) {
                // Goes through the setter, so the layer type is set and the ripple may be created
                // while attributes are being read.
                setSwitchType(a.getInt(attr, switchType));
            } else if (attr == R.styleable.MomoSwitchButton_msb_slider_text) {
                this.setSliderText(a.getString(attr));
            } else if (attr == R.styleable.MomoSwitchButton_msb_slider_text_color) {
                this.setSliderTextColor(a.getColor(attr, sliderTextColor));
            } else if (attr == R.styleable.MomoSwitchButton_msb_slider_text_size) {
                // The pixel size is rounded to a whole number before it is stored as a float.
                this.setSliderTextSize(a.getDimensionPixelSize(attr, (int) sliderTextSize));
            }
        }

        a.recycle();
    }

    /**
     * Grows the measured size so it holds the padding plus the switch. Example: no padding,
     * switchWidth 120 and a measured width of 100 give a final width of 120.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth(), h = getMeasuredHeight();
        int wRequired = getCompoundPaddingLeft() + switchWidth + getCompoundPaddingRight();
        int hRequired = getCompoundPaddingTop() + switchHeight + getCompoundPaddingBottom();

        setMeasuredDimension(wRequired >= w ? wRequired : w, hRequired >= h ? hRequired : h);
        updateLayout();
    }

    /**
     * Flat type: the track fills switchRect and the slider is a square inset by sliderPadding.
     * Example: 120x60 with padding 10 gives a slider of 40, with sliderMaxX = 120 - 20 - 40 = 60.
     * Shadow type: the track is inset, and the slider takes the full height while overlapping the
     * track's ends.
     */
    private void updateLayout() {
        final int paddingLeft = getCompoundPaddingLeft();
        final int paddingTop = getCompoundPaddingTop();
        final int paddingRight = getCompoundPaddingRight();
        final int paddingBottom = getCompoundPaddingBottom();
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();

        int right = w - paddingRight;
        if (right > paddingLeft + switchWidth) {
            right = paddingLeft + switchWidth;
        }
        switchWidth = right - paddingLeft;

        int bottom = h - paddingBottom;
        if (bottom > paddingTop + switchHeight) {
            bottom = paddingTop + switchHeight;
        }
        switchHeight = bottom - paddingTop;
        switchRect.set(paddingLeft, paddingTop, right, bottom);

        if (switchType == TYPE_FLAT) {
            trackRect.set(switchRect);
            sliderWidth = switchHeight - sliderPadding * 2;
            int sliderLeft = paddingLeft + sliderPadding;
            int sliderTop = paddingTop + sliderPadding;
            sliderBaseRect.set(
                    sliderLeft,
                    sliderTop,
                    sliderLeft + sliderWidth,
                    sliderTop + sliderWidth);
            sliderMinX = 0;
            sliderMaxX = switchRect.right - sliderPadding * 2 - sliderWidth - paddingLeft;
            // Every layout pass snaps the slider to the rest position of the current checked
            // state.
            sliderX = isChecked() ? sliderMaxX : sliderMinX;
        } else {
            trackRect.set(
                    switchRect.left + sliderPadding,
                    switchRect.top + sliderPadding,
                    switchRect.right - sliderPadding,
                    switchRect.bottom - sliderPadding);
            sliderWidth = switchHeight;
            sliderBaseRect.set(
                    paddingLeft,
                    paddingTop,
                    paddingLeft + sliderWidth,
                    paddingTop + sliderWidth);

            sliderMinX = 0;
            // Example: width 120 and height 60 give sliderWidth 60 and a travel of 0 to 60.
            sliderMaxX = switchRect.right - sliderWidth - paddingLeft;
            sliderX = isChecked() ? sliderMaxX : sliderMinX;

            // Has to run after sliderWidth and the measured size are known, because the ripple
            // radii come from them.
            setupRipple();
        }
    }

    /**
     * sliderRect is computed here, before super.draw calls onDraw, so drawSlider and the ripple
     * both follow the latest sliderX.
     */
    @Override
    public void draw(Canvas canvas) {
        sliderRect.set(
                sliderBaseRect.left + sliderX,
                sliderBaseRect.top,
                sliderBaseRect.right + sliderX,
                sliderBaseRect.bottom);
        if (rippleDrawable != null) {
            float cx = (sliderBaseRect.left + sliderX + sliderBaseRect.right + sliderX) / 2;
            float cy = (sliderBaseRect.top + sliderBaseRect.bottom) / 2;
            rippleDrawable.setCenterX(cx);
            rippleDrawable.setCenterY(cy);
            rippleDrawable.setClipCircle(cx, cy, (float) rippleDrawable.getMaxRadius());
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The CompoundButton's own content is drawn first, and the switch is painted over it.
        super.onDraw(canvas);
        canvas.save();

        // While a drag has passed the midpoint, the colours flip to preview the new state.
        boolean touchFeedback = isPastMidpoint() && touchState == STATE_DRAGGING;
        drawTrack(canvas, touchFeedback);
        if (rippleDrawable != null) {
            rippleDrawable.draw(canvas);
        }
        drawSlider(canvas, touchFeedback);
        canvas.restore();
    }

    /**
     * 绘制开关
     */
    private void drawTrack(Canvas canvas, boolean touching) {
        int trackColor;
        // XOR with touching: an unchecked switch being dragged past halfway shows the checked
        // colour, and a checked one shows the normal colour.
        if (touching ^ isChecked()) {
            trackColor = switchCheckedColor;
        } else {
            trackColor = switchNormalColor;
        }
        float r = trackRect.height() / 2;
        paint.setColor(trackColor);
        // Removes any shadow left on the shared paint by the previous slider draw.
        paint.setShadowLayer(0, 0, 0, 0);
        canvas.drawRoundRect(trackRect, r, r, paint);
    }

    /**
     * 绘制滑块
     */
    private void drawSlider(Canvas canvas, boolean touching) {
        int thumbColor;
        if (touching ^ isChecked()) {
            thumbColor = sliderCheckedColor;
        } else {
            thumbColor = sliderNormalColor;
        }
        float r = sliderRect.height() / 2;
        paint.setColor(thumbColor);
        // The shadow stays on the paint for the slider text and is cleared only at the next
        // drawTrack.
        if (switchType == TYPE_SHADOW) {
            paint.setShadowLayer(1f, 0, 2, Color.GRAY);
        }
        canvas.drawRoundRect(sliderRect, r, r, paint);
        drawSliderText(canvas);
    }

    /**
     * 绘制滑块上的字
     * @param canvas
     */
    private void drawSliderText(Canvas canvas) {
        // A null or empty sliderText draws nothing.
        if (TextUtils.isEmpty(sliderText))
            return;
        paint.setTextSize(sliderTextSize);
        float width = paint.measureText(sliderText);
        float startX = (sliderRect.width() / 2) - (width / 2) + sliderRect.left;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float startY = fontMetrics.bottom - fontMetrics.top;
        // Puts the baseline so the glyph box is centred vertically. Example: top -10 and bottom 3
        // give a height of 13 and a baseline 6.5 - 3 = 3.5 px below the slider's centre.
        float centerY = (startY / 2) - fontMetrics.bottom + sliderRect.centerY();
        paint.setColor(sliderTextColor);
        canvas.drawText(sliderText, startX, centerY, paint);
    }

    /**
     * Always returns true so the view keeps getting the whole gesture, and a disabled switch
     * swallows touches without reacting. Toggling happens in onTouchUp, not through super's click
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }

        // The masked action ignores pointer-index bits; other actions such as extra pointers fall
        // through with no effect.
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                pressed = true;
                if (rippleDrawable != null) {
                    rippleDrawable.restartRipple();
                    rippleDrawable.fadeInBackground();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                pressed = false;
                if (rippleDrawable != null) {
                    rippleDrawable.fadeOut();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture: nothing toggles, and the slider returns to its rest
                // position.
                touchX = 0;
                touchState = STATE_IDLE;
                pressed = false;
                if (rippleDrawable != null) {
                    rippleDrawable.fadeOut();
                }
                updateSliderPosition(isChecked());
                break;
        }
        return true;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // While the slider animation runs, setSliderX already invalidates every frame, so ripple
        // requests go to the default handling instead.
        if (drawable == rippleDrawable && !isAnimating) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    // 任何触摸点都视为命中滑块
    private boolean hitTest(float x, float y) {
        return true;
    }

    /**
     * downTime is recorded even when sliding is off, but only a slidable switch enters PRESSED.
     */
    private void onTouchDown(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        if (canSlide && hitTest(x, y)) {
            touchState = STATE_PRESSED;
            touchX = touchToSliderX(x);
            setClickable(false);
        }
        downTime = System.currentTimeMillis();
    }

    /**
     * PRESSED becomes DRAGGING only after CLICK_TIMEOUT and a move of at least DRAG_THRESHOLD.
     * Example: touchX 5 and a move to 12 after 100 ms gives a distance of 7, which is at least 6,
     * so dragging starts.
     */
    private void onTouchMove(MotionEvent event) {
        if (!canSlide) {
            return;
        }

        float x = touchToSliderX(event.getX());
        float offset;
        switch (touchState) {
            case STATE_PRESSED:
                long time = System.currentTimeMillis() - downTime;
                if (time < CLICK_TIMEOUT)
                    return;
                // Compares the distance moved since the press, so a still finger keeps the tap.
                if (Math.abs(x - touchX) >= DRAG_THRESHOLD) {
                    touchState = STATE_DRAGGING;
                    if (getParent() != null) {
                        // Stops a scrolling parent from taking the gesture once dragging has
                        // started.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    touchX = x;
                    setSliderX(touchX);
                }
                break;
            case STATE_DRAGGING:
                // Moves of less than MIN_SLIDE_DISTANCE are ignored, and touchX changes only when
                // the slider moves.
                offset = Math.abs(x - touchX);
                if (offset >= MIN_SLIDE_DISTANCE) {
                    touchX = x;
                    setSliderX(touchX);
                }
                break;
            default:
                break;
        }
    }

    /**
     * PRESSED toggles as a tap. DRAGGING toggles if the release point is past the midpoint, and
     * otherwise animates the slider back from the finger to the current state's end. IDLE does
     * nothing.
     */
    private void onTouchUp(MotionEvent event) {
        if (!canSlide) {
            if (needClickSound) {
                playSoundEffect(SoundEffectConstants.CLICK);
            }
            setChecked(!isChecked());
            return;
        }

        // Uses the release position so that isPastMidpoint judges where the finger was lifted.
        touchX = touchToSliderX(event.getX());
        switch (touchState) {
            case STATE_PRESSED:
                if (needClickSound) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                }
                setChecked(!isChecked());
                break;
            case STATE_DRAGGING:
                if (isPastMidpoint()) {
                    if (needClickSound) {
                        playSoundEffect(SoundEffectConstants.CLICK);
                    }
                    setChecked(!isChecked());
                } else {
                    animateSlider(isChecked(), touchX);
                }
                break;
            default:
                break;
        }
        touchX = 0;
        touchState = STATE_IDLE;
    }

    /**
     * Creates the ripple once, but refreshes its radii on every call: the maximum is half the
     * smaller measured side, so 120x60 gives 30, and the minimum is half the slider width.
     */
    private void setupRipple() {
        if (rippleDrawable == null) {
            rippleDrawable = new RippleEffectDrawable();
            rippleDrawable.measureView(this);
            rippleDrawable.setCancelWhenOutside(false);
            rippleDrawable.setBackgroundColor(0x2fcccccc);
            rippleDrawable.setRippleColor(0x6fcccccc);
            rippleDrawable.setRippleSpeed(10);
        }
        int r = Math.min(getMeasuredHeight(), getMeasuredWidth()) / 2;
        rippleDrawable.setCallback(this);
        rippleDrawable.setMaxRadius(r);
        rippleDrawable.setMinRadius((float) (sliderWidth / 2));
        rippleDrawable.setOffsetScale(1f);
    }

    /**
     * True from animation start until end or cancel; invalidateDrawable reads it.
     */
    private boolean isAnimating = false;

    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            isAnimating = false;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isAnimating = false;
        }
    };

    private final ValueAnimator.AnimatorUpdateListener animatorUpdateListener
            = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();
            // Animated values go through setSliderX, so they are clamped and each frame is
            // invalidated.
            setSliderX(value);
        }
    };

    /**
     * 从触摸点转换为滑块的点
     */
    private float touchToSliderX(float touchX) {
        return touchX - getCompoundPaddingLeft() - sliderPadding - sliderWidth / 2f;
    }

    /**
     * Gives the slider centre measured from the switch's left edge, which is the frame
     * isPastMidpoint compares with switchWidth.
     */
    private float sliderToTouchX(float sliderX) {
        return sliderX + sliderPadding + sliderWidth / 2f;
    }

    /**
     * Example: switchWidth 120 and scale 0.3 give change 36. Unchecked, the centre must pass 36;
     * checked, it must fall below 84.
     */
    private boolean isPastMidpoint() {
        final boolean checked = isChecked();
        final float change = switchWidth * minChangeDistanceScale;
        float touch = sliderToTouchX(touchX);
        return checked ? touch < switchWidth - change : touch > change;
    }

    /**
     * Routed through setCheckedAnimated, so every toggle, including taps, animates when the view
     * is laid out.
     */
    @Override
    public void setChecked(boolean checked) {
        setCheckedAnimated(checked, true);
    }

    /**
     * Does nothing visual when the state is unchanged. It animates only when asked and when the
     * view has a width; otherwise it jumps to the end position.
     */
    public void setCheckedAnimated(boolean checked, boolean animate) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed) {
            int width = getWidth();
            if (animate && width > 0) {
                // Starts from the current sliderX, so a drag release carries on from where the
                // finger left the slider.
                animateSlider(isChecked(), sliderX);
            } else {
                updateSliderPosition(isChecked());
            }
        }
    }

    private void updateSliderPosition(boolean checked) {
        float pos = checked ? sliderMaxX : sliderMinX;
        setSliderX(pos);
    }

    /**
     * The start point is clamped into the travel range, and the single shared animator is re-aimed
     * and restarted.
     */
    private void animateSlider(boolean checked, float touchX) {
        float startX = touchX;
        float endX = checked ? sliderMaxX : sliderMinX;
        if (startX > sliderMaxX) {
            startX = sliderMaxX;
        } else if (startX < sliderMinX) {
            startX = sliderMinX;
        }

        if (animator == null) {
            animator = new ValueAnimator();
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(animatorUpdateListener);
            animator.addListener(animatorListener);
        }

        animator.setFloatValues(startX, endX);
        animator.start();
    }

    /**
     * Clamps into the travel range. Example: sliderMaxX 60 and x 75 store 60.
     */
    private void setSliderX(float x) {
        if (x < sliderMinX) {
            x = sliderMinX;
        } else if (x > sliderMaxX) {
            x = sliderMaxX;
        }
        sliderX = x;
        invalidate();
    }

    private Interpolator interpolator;

    public int getSwitchWidth() {
        return switchWidth;
    }

    public int getSwitchHeight() {
        return switchHeight;
    }

    public int getSliderWidth() {
        return sliderWidth;
    }

    /**
     * Reaches the animator only if set before its first creation in animateSlider.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean isCanSlide() {
        return canSlide;
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * A fraction of switchWidth that sets how far a drag must go before release toggles; see
     * isPastMidpoint.
     */
    public void setMinChangeDistanceScale(float minChangeDistanceScale) {
        this.minChangeDistanceScale = minChangeDistanceScale;
    }

    public int getSwitchType() {
        return switchType;
    }

    /**
     * Shadow uses a software layer and sets up the ripple, and flat uses a hardware layer. The
     * rectangles are recomputed only at the next measure.
     */
    public void setSwitchType(@SwitchTypeDef int switchType) {
        this.switchType = switchType;
        if (switchType == TYPE_SHADOW) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setupRipple();
        } else {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    public String getSliderText() {
        return sliderText;
    }

    /**
     * A null or empty text hides the slider text.
     */
    public void setSliderText(String sliderText) {
        this.sliderText = sliderText;
        invalidate();
    }

    public float getSliderTextSize() {
        return sliderTextSize;
    }

    public void setSliderTextSize(float sliderTextSize) {
        this.sliderTextSize = sliderTextSize;
        invalidate();
    }

    public int getSliderTextColor() {
        return sliderTextColor;
    }

    public void setSliderTextColor(int sliderTextColor) {
        this.sliderTextColor = sliderTextColor;
        invalidate();
    }
}
