package unnamed;

import android.animation.Animator;
import android.support.annotation.Nullable;

/**
 * An animator listener that does nothing; subclasses override the callbacks they need (the
 * animation may come as null to them).
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(@Nullable Animator animation) {
    }

    @Override
    public void onAnimationEnd(@Nullable Animator animation) {
    }

    @Override
    public void onAnimationCancel(@Nullable Animator animation) {
    }

    @Override
    public void onAnimationRepeat(@Nullable Animator animation) {
    }
}
