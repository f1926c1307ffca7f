/*
 * Fades the target in while scaling it from 0.3 past 1.05 and back through 0.9 to 1, all in one
 * set.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleInAnimator extends BaseViewAnimator {

    @Override
    public void animateIn(View target) {

        getAnimatorSet().playTogether(
            ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
            ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.05f, 0.9f, 1),
            ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.05f, 0.9f, 1)
        );
    }
}
