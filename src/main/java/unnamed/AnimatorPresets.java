/*
 * Preset property animations for a View built from PropertyTargetAnimator and
 * ChainableAnimatorSet. Single-property presets set a time-based duration directly. Multi-property
 * presets combine animators in a set, played together or in sequence, and keyframe presets set one
 * duration on the whole set. Only startWithDelay starts anything itself.
 */
package unnamed;

import android.view.View;

public class AnimatorPresets {

  public static class ViewPresets {

    public static ChainableAnimator fadeIn(View view, long durationMillis) {
      return PropertyTargetAnimator.ofFloat(view, View.ALPHA, 0, 1)
          .animateBasedOnTime(durationMillis);
    }

    public static ChainableAnimator fadeOut(View view, long durationMillis) {
      return PropertyTargetAnimator.ofFloat(view, View.ALPHA, 1, 0)
          .animateBasedOnTime(durationMillis);
    }

    public static ChainableAnimator scaleBetween(View view, float from, float to, long durationMillis) {
      // X and Y get separate animators with the same range and duration, and they are run in
      // parallel so the view scales uniformly.
      PropertyTargetAnimator animX = PropertyTargetAnimator.ofFloat(view, View.SCALE_X, from, to)
          .animateBasedOnTime(durationMillis);
      PropertyTargetAnimator animY = PropertyTargetAnimator.ofFloat(view, View.SCALE_Y, from, to)
          .animateBasedOnTime(durationMillis);
      ChainableAnimatorSet set = new ChainableAnimatorSet();
      set.playTogether(animX, animY);
      return set;
    }

    public static ChainableAnimator scaleIn(View view, long duration) {
      return scaleBetween(view, 0, 1, duration);
    }

    public static ChainableAnimator scaleOut(View view, long duration) {
      return scaleBetween(view, 1, 0, duration);
    }

    public static ChainableAnimator fadeInThenOut(View view, long fadeInDuration, long fadeOutDuration) {
      ChainableAnimator fadeInAnim = fadeIn(view, fadeInDuration);
      ChainableAnimator fadeOutAnim = fadeOut(view, fadeOutDuration);

      ChainableAnimatorSet set = new ChainableAnimatorSet();
      // The fade-out begins only after the fade-in completes.
      set.playSequentially(fadeInAnim, fadeOutAnim);
      return set;
    }

    public static ChainableAnimatorSet playTogether(ChainableAnimator... animators) {
      ChainableAnimatorSet set = new ChainableAnimatorSet();
      set.playTogether(animators);
      return set;
    }

    public static ChainableAnimator bounceIn(View view, long durationMillis) {
      // Alpha reaches 1 by the first keyframe and then holds there. Scale rises from 0.3,
      // overshoots to 1.05, dips to 0.9 and settles at 1, and the duration covers all keyframes.
      return playTogether(
              PropertyTargetAnimator.ofFloat(view, View.ALPHA, 0, 1, 1, 1),
              PropertyTargetAnimator.ofFloat(view, View.SCALE_X, 0.3f, 1.05f, 0.9f, 1),
              PropertyTargetAnimator.ofFloat(view, View.SCALE_Y, 0.3f, 1.05f, 0.9f, 1)
          ).setDuration(durationMillis);
    }

    public static ChainableAnimator pulse(View view, long durationMillis) {
      return playTogether(
              PropertyTargetAnimator.ofFloat(view, View.SCALE_X, 1.08f, 1, 0.9f, 1),
              PropertyTargetAnimator.ofFloat(view, View.SCALE_Y, 1.08f, 1, 0.9f, 1)
          ).setDuration(durationMillis);
    }

    public static ChainableAnimator slideInFromRight(View view, long duration) {
      // The view's width is read when this is called, so a view that has not been laid out (width
      // 0) does not move.
      return PropertyTargetAnimator.ofFloat(view, View.TRANSLATION_X, view.getWidth(), 0)
          .animateBasedOnTime(duration);
    }

    public static ChainableAnimator slideOutToRight(View view, long duration) {
      return PropertyTargetAnimator.ofFloat(view, View.TRANSLATION_X, 0, view.getWidth())
          .animateBasedOnTime(duration);
    }

    public static ChainableAnimator startWithDelay(ChainableAnimator animator, int delay) {
      // The delay is set before start, so it applies to this run.
      animator.setStartDelay(delay);
      animator.start();
      return animator;
    }
  }
}
