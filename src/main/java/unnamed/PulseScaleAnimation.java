/*
 * Builds two scale beats over a 600 ms default duration: each axis goes 1 → 1.08 → 1 → 0.9 → 1 →
 * 1.08 → 1, with X and Y added together to the inherited animator set.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Pulses the view's scale up and down.
 */
public class PulseScaleAnimation extends ScaleInAnimator {

  public PulseScaleAnimation() {
    super();
    setDuration(600);
  }

  @Override
  public void animateIn(View view) {
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.08f, 1f, 0.9f, 1f, 1.08f, 1f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.08f, 1f, 0.9f, 1f, 1.08f, 1f);
    getAnimatorSet().playTogether(scaleX, scaleY);
  }
}
