/*
 * Builds ready-made fade, scale, bounce and horizontal slide animations for a view on the newanim
 * classes, combining per-property animators into sets that play together or in sequence. start
 * applies a frame rate before starting.
 */
package com.talvetra.momo.anim;

import android.view.View;

import com.talvetra.momo.anim.newanim.Animator;
import com.talvetra.momo.anim.newanim.AnimatorSet;
import com.talvetra.momo.anim.newanim.ObjectAnimator;

public class NewAnimUtils {
	public static class Animators{
		public static Animator newFadeInAnimator(View target, long duration){
			return ObjectAnimator.ofFloat(target, View.ALPHA, 0.0f, 1.0f).setDuration(duration);
		}
		
		public static Animator newFadeOutAnimator(View target, long duration){
			return ObjectAnimator.ofFloat(target, View.ALPHA, 1.0f, 0.0f).setDuration(duration);
		}
		
		/**
		 * Both axes share one range and duration and play together, so the view scales evenly;
		 * zoom in and zoom out are this from 0 to 1 and back.
		 */
		public static Animator newScaleAnimator(View target, float fromScale, float toScale, long duration){
			Animator xAnim = ObjectAnimator.ofFloat(target, View.SCALE_X, fromScale, toScale).setDuration(duration);
			Animator yAnim = ObjectAnimator.ofFloat(target, View.SCALE_Y, fromScale, toScale).setDuration(duration);
			AnimatorSet set = new AnimatorSet();
			set.playTogether(xAnim, yAnim);
			return set;
		}
		
		public static Animator newZoomInAnimator(View target, long duration) {
			return newScaleAnimator(target, 0.0f, 1.0f, duration);
		}
		
		public static Animator newZoomOutAnimator(View target, long duration) {
			return newScaleAnimator(target, 1.0f, 0.0f, duration);
		}
		
		/**
		 * The fades play one after another, so the total time is the sum of the two durations.
		 */
		public static Animator newFadeInThenFadeOutAnimator(View target, long fadeInDuration, long fadeOutDuration){
			Animator animator1 = newFadeInAnimator(target, fadeInDuration);
			Animator animator2 = newFadeOutAnimator(target, fadeOutDuration);
			AnimatorSet set = new AnimatorSet();
			set.playSequentially(animator1, animator2);
			return set;
		}
		
		public static AnimatorSet playTogether(Animator... anims){
			AnimatorSet set = new AnimatorSet();
			set.playTogether(anims);
			return set;
		}
		
		/**
		 * Alpha holds at 1 from its second keyframe on, while scale goes from 0.3, overshoots to
		 * 1.05, dips to 0.9 and settles at 1.
		 */
		public static Animator newBounceInAnimator(View target, long duration){
			return playTogether(
					ObjectAnimator.ofFloat(target, View.ALPHA, 0.0f, 1.0f, 1.0f, 1.0f),
					ObjectAnimator.ofFloat(target, View.SCALE_X, 0.3f, 1.05f, 0.9f, 1.0f),
					ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.3f, 1.05f, 0.9f, 1.0f))
					.setDuration(duration);
		}
		
		/**
		 * Starts already enlarged at 1.08, so the view jumps up before settling through 0.9 to 1.
		 */
		public static Animator newBounceAnimator(View target, long duration){
			return playTogether(
					ObjectAnimator.ofFloat(target, View.SCALE_X, 1.08f, 1.0f, 0.9f, 1.0f),
					ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.08f, 1.0f, 0.9f, 1.0f))
					.setDuration(duration);
		}
		
		/**
		 * Distance is the view's width at the time of the call; an unmeasured view of width 0 does
		 * not move.
		 */
		public static Animator newFromRightAnimator(View target, long duration){
			return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, target.getWidth(), 0.0f).setDuration(duration);
		}
		
		public static Animator newToRightAnimator(View target, long duration){
			return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0.0f, target.getWidth()).setDuration(duration);
		}
		
		public static Animator start(Animator anim, int fps){
			anim.setFps(fps);
			anim.start();
			return anim;
		}
	}
}
