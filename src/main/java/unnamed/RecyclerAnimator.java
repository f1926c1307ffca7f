/*
 * Builds a single AnimatorSet in which each child slides from the layout manager's height up to
 * its current translationY, each one delayed by a further step. A tagged companion view fades in
 * partway through. Returns the started set, or null for a missing list, missing layout manager or
 * no children.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Slides the visible children of a RecyclerView in from the bottom, one after another.
 */
public class RecyclerAnimator {

  public static Animator animateChildrenIn(RecyclerView list, TimeInterpolator interpolator, long duration, long delay) {
    if(list == null)
      return null;
    RecyclerView.LayoutManager lm = list.getLayoutManager();
    if(lm == null)
      return null;
    int c = lm.getChildCount();
    if(c <= 0)
      return null;

    AnimatorSet.Builder ab = null;
    AnimatorSet as = new AnimatorSet();
    // Starting one full list height down puts each child below the visible area.
    float translation = lm.getHeight();
    // With delay 50, children start at 0, 50 and 100 ms.
    long startDelay = 0;
    for(int i = 0; i < c; i++){
      final View child = lm.getChildAt(i);
      final float origY = child.getTranslationY();
      ObjectAnimator oa = ObjectAnimator.ofFloat(child, View.TRANSLATION_Y, translation, origY);
      oa.setDuration(duration);
      oa.setStartDelay(startDelay);
      oa.setInterpolator(interpolator);
      oa.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          child.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);
          // A cancelled child is put back at its original offset and shown again.
          child.setTranslationY(origY);
          child.setVisibility(View.VISIBLE);
        }
      });
      // The first animator anchors the builder, and the others join with with(). The stagger comes
      // only from each animator's own startDelay.
      if(ab == null)
        ab = as.play(oa);
      else
        ab.with(oa);
      // The child is hidden until its delayed animator starts, so it does not appear at its rest
      // position in the meantime.
      child.setVisibility(View.INVISIBLE);

      addTaggedAlphaAnimation(ab, child, duration, startDelay);
      startDelay += delay;
    }

    if(ab == null)
      return null;

    as.start();
    return as;
  }

  private static void addTaggedAlphaAnimation(AnimatorSet.Builder ab, View v, long duration, long delay) {
    Object tag = v.getTag();
    if(tag instanceof View){
      View tagView = (View) tag;
      tagView.setAlpha(0);
      ObjectAnimator oa = ObjectAnimator.ofFloat(tagView, View.ALPHA, 0f, 1f);
      oa.setDuration(duration >> 1);
      // Because + binds tighter than >>, this equals (delay + duration) / 2. For example, delay
      // 100 and duration 400 give a start of 250 ms and a fade of 200 ms.
      oa.setStartDelay(delay + duration >> 1);
      ab.with(oa);
    }
  }
}
