/*
 * Base for view animations built on one AnimatorSet that lives as long as the animator. animate()
 * first restores the target's alpha, scale, translation and rotation to neutral values and centres
 * its pivot. It then lets the subclass add its animators to the set in animateIn. start() applies
 * the stored duration and runs the set. Listener, interpolator, delay and cancel calls all act on
 * that same set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseViewAnimator {
    /**
     * The default duration for all the animations unless it is set
     */
    public final static long DEFAULT_DURATION = 1000;

    /**
     * Kept here and applied to the set only when startAnimatorSet runs, so a change made after
     * start reaches the set only at the next start.
     */
    private long duration = DEFAULT_DURATION;

    private AnimatorSet animatorSet;

    public BaseViewAnimator(){
        animatorSet = new AnimatorSet();
    }

    protected abstract void animateIn(View view);

    public BaseViewAnimator animate(View target){
        resetView(target);
        animateIn(target);
        return this;
    }

    public void start(){
        startAnimatorSet();
    }

    public void resetView(View target){
        target.setAlpha(1);
        target.setScaleX(1);
        target.setScaleY(1);
        target.setTranslationX(0);
        target.setTranslationY(0);
        target.setRotation(0);
        target.setRotationY(0);
        target.setRotationX(0);
        // The pivot is the centre of the measured size, so a view that has not been measured yet
        // gets a pivot of (0, 0).
        target.setPivotX(target.getMeasuredWidth()/2.0f);
        target.setPivotY(target.getMeasuredHeight()/2.0f);
    }

    public void startAnimatorSet(){
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public BaseViewAnimator setDuration(long duration){
        this.duration = duration;
        return this;
    }

    /**
     * Unlike duration, the delay goes to the set at once.
     */
    public BaseViewAnimator setStartDelay(long delay){
        getAnimatorSet().setStartDelay(delay);
        return this;
    }

    public long getStartDelay(){
        return animatorSet.getStartDelay();
    }

    public BaseViewAnimator addListener(Animator.AnimatorListener listener){
        animatorSet.addListener(listener);
        return this;
    }

    public void cancel(){
        animatorSet.cancel();
    }

    public void end(){
        animatorSet.end();
    }

    public boolean isRunning(){
        return animatorSet.isRunning();
    }

    public boolean isStarted(){
        return animatorSet.isStarted();
    }

    public void removeListener(Animator.AnimatorListener listener){
        animatorSet.removeListener(listener);
    }

    public void removeAllListeners(){
        animatorSet.removeAllListeners();
    }

    public BaseViewAnimator setInterpolator(Interpolator interpolator){
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public long getDuration(){
        return duration;
    }

    public AnimatorSet getAnimatorSet(){
        return animatorSet;
    }
}
