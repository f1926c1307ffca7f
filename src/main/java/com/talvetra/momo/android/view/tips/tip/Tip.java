package com.talvetra.momo.android.view.tips.tip;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.TransformUpdater;

public interface Tip {
    /**
     * Milliseconds. They differ because a hide animation is recognised by its duration.
     */
    int DEFAULT_SHOW_DURATION = 200;
    int DEFAULT_HIDE_DURATION = 150;

    /**
     * Where the icon sits relative to the text. NONE gives the icon an empty rectangle, so it is
     * not drawn.
     */
    interface Position {
        int NONE = 0;
        int LEFT = 1;
        int TOP = 2;
        int RIGHT = 3;
        int BOTTOM = 4;
    }

    /**
     * Source-only marker for position arguments. It does not restrict the values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PositionMarker {
    }

    /**
     * 设置文字大小
     *
     * @param textSize 文字大小
     * @return Tip
     */
    Tip setTextSize(float textSize);

    /**
     * 设置偏移
     *
     * @param deltaX x轴
     * @param deltaY y轴
     * @return Tip
     */
    @Deprecated
    Tip setOffset(float deltaX, float deltaY);

    /**
     * 设置文字颜色
     *
     * @param textColor 文字颜色
     * @return Tip
     */
    Tip setTextColor(@ColorInt int textColor);

    /**
     * 通过padding设置Tip背景大小
     *
     * @param offsetX      左
     * @param offsetY      上
     * @param offsetRight  右
     * @param offsetBottom 下
     * @return Tip
     */
    Tip setTipPadding(int offsetX, int offsetY, int offsetRight, int offsetBottom);

    /**
     * Queues to initiate a hide animation after the specified number of
     * milliseconds.
     *
     * @param delayMillis : number of milliseconds to delay before running the hide
     *                    animation.
     */
    Tip hideAfter(long delayMillis);

    /**
     * show和hide的动画时长，时长如果相等时，会进行+1处理.
     *
     * @param showDuration 显示时长
     * @param hideDuration 隐藏时长
     * @return Tip
     * @see #DEFAULT_SHOW_DURATION
     * @see #DEFAULT_HIDE_DURATION
     */
    Tip setDuration(long showDuration, long hideDuration);

    /**
     * Gets the animated value, 0 to 1 on show and 1 to 0 on hide, and writes it into a
     * Transformation whose matrix and alpha are applied to the tip.
     */
    Tip setAnimationInterpolator(TransformUpdater interpolator);

    Tip setBackground(Drawable drawable);

    Tip setDismissListener(TipDismissListener dismissListener);

    Tip setAnimated(boolean animated);

    Tip show();

    Tip setIconOffset(int iconOffset);

    Tip setIcon(Drawable drawable);

    Tip setText(CharSequence text);

    Tip hide();

    /**
     * Passing false hides without calling the dismiss listener.
     */
    Tip hide(boolean notify);

    Tip setPosition(@PositionMarker int position);

    boolean isShowing();
}
