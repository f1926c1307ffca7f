/*
 * Click listener base that plays a press animation on the clicked view and then hands the click to
 * a subclass. Subclasses may supply their own animator through createAnimator or turn animation
 * off through isAnimationEnabled, and a null animator falls back to a built-in scale bounce.
 */
package com.talvetra.framework.view.animviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.talvetra.framework.base.NoDoubleClickListener;

import unnamed.ScaleInAnimator;

/**
 * click animator
 */
public abstract class BaseClickAnimator extends NoDoubleClickListener {

    @Override
    public void onNoDoubleClick(View v) {
        // The subclass callback below runs whether or not animation is enabled, and only after any
        // animation has been started.
        if (isAnimationEnabled()) {
            Animator animator = createAnimator(v);
            if (animator == null) {
                playScaleAnimation(v);  //播放默认的动画
            } else {
                animator.start();
            }
        }
        onViewClicked(v);
    }

    private void playScaleAnimation(View view) {
        ScaleInAnimator animator = new ScaleInAnimator();
        animator.setDuration(300);
        animator.getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.095f, 1f, 0.95f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.095f, 1f, 0.95f, 1f)
        );
        animator.startAnimatorSet();
    }

    public abstract void onViewClicked(View view);

    public boolean isAnimationEnabled() {
        return true;
    }

    public Animator createAnimator(View view) {
        return null;
    }

}
