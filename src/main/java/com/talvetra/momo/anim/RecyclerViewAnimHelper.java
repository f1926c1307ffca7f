/*
 * Staggers an entrance for the RecyclerView's attached children. Each slides from the layout
 * manager's height to its current translation after a start delay that grows per child, and stays
 * invisible until its own animator starts. A ring view stored in a child's tag fades in later.
 * Returns the started set, or null when there is no view, layout manager or child.
 */
package com.talvetra.momo.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewAnimHelper {
	
	public static Animator doMoreUserEnterAnim(RecyclerView rv, TimeInterpolator interpolator,long duration,long delayOffset){
		if(rv != null){
			RecyclerView.LayoutManager lm = rv.getLayoutManager();
			if(lm != null){
				final int count = lm.getChildCount();
				if(count > 0){
					long delay = 0;
					AnimatorSet mAnimatorSet = new AnimatorSet();
					AnimatorSet.Builder builder = null;
					ObjectAnimator animator;
					float eTransY;
					float sTransY = lm.getHeight();
					for (int i = 0; i < count; i++) {
						final View child = lm.getChildAt(i);
						eTransY = child.getTranslationY();
						animator = ObjectAnimator.ofFloat(child, View.TRANSLATION_Y, sTransY, eTransY);
						animator.setDuration(duration);
						animator.setStartDelay(delay);
						animator.setInterpolator(interpolator);
						animator.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationStart(Animator animation) {
								super.onAnimationStart(animation);
								child.setVisibility(View.VISIBLE);
							}
						});
						// The first animator anchors the set and the rest join through with(), so
						// all start together and differ only by start delay.
						if(builder == null){
							builder = mAnimatorSet.play(animator);
						}
						else{
							builder.with(animator);
						}
						child.setVisibility(View.INVISIBLE);
						buildRingAnim(builder,child, duration, delay);
						// With delayOffset 50, the third child starts 100 ms after the set.
						delay += delayOffset;
					}
					if(builder == null){
						return null;
					}
					mAnimatorSet.start();
					return mAnimatorSet;
				}
			}
		}
		return null;
	}
	
	private static void buildRingAnim(AnimatorSet.Builder builder,View child,long duration,long delay){
		Object tag = child.getTag();
		if(tag instanceof View){
			View ring = (View) tag;
			ring.setAlpha(0.0f);
			ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(ring, View.ALPHA, 0.0f, 1.0f);
			// With duration 400 and delay 100, the ring fades in from 300 ms to 500 ms.
			alphaAnim.setDuration(duration >> 1);
			// fade the ring in halfway through the child's own animation
			alphaAnim.setStartDelay(delay + (duration >> 1));
			builder.with(alphaAnim);
		}
	}
}
