/*
 * Image view that runs a click animation whenever performClick is invoked, ahead of the regular
 * click dispatch. setClickAnim stores an Animator that is restarted on each click; when it is
 * null, each click builds a new scale bounce on both axes from 1.15 to 1, down to 0.9, then back
 * to 1.
 */
package com.talvetra.framework.view.animviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ScaleInAnimator;

/**
 * 实现动画播放
 */

public class ClickAnimImageView extends AppCompatImageView{
    private Animator clickAnim;

    public ClickAnimImageView(Context context) {
        super(context);
    }

    public ClickAnimImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickAnimImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // Playing before super.performClick means the effect shows even if no OnClickListener is
        // attached, and the listener runs once the animation has begun.
        playClickAnimation(this);
        return super.performClick();
    }

    /**
     * 设置动画
     * @param clickAnim
     */
    public void setClickAnim(Animator clickAnim) {
        this.clickAnim = clickAnim;
    }

    /**
     * 播放动画
     * @param ifv
     */
    private void playClickAnimation(View ifv) {
        if (clickAnim != null) {
            // A still-running animator is ended, which jumps its properties to their final values,
            // so that start() replays it from the beginning.
            if (clickAnim.isRunning()) {
                clickAnim.end();
            }
            clickAnim.start();
        } else {
            playDefaultAnimation(ifv);
        }
    }

    /**
     * 播放默认动画
     * @param ifv
     */
    private void playDefaultAnimation(View ifv) {
        ScaleInAnimator animator = new ScaleInAnimator();
        animator.setDuration(300);
        animator.getAnimatorSet().playTogether(ObjectAnimator.ofFloat(ifv, "scaleX", 1.15f, 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(ifv, "scaleY", 1.15f, 1f, 0.9f, 1f)
        );
        animator.startAnimatorSet();
    }
}
