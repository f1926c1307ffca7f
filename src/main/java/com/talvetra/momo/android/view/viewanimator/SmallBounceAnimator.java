/*
 * Pulses a view's X and Y scale together through keyframes 1.08 and 0.90, back to 1.0, over the
 * 600 ms the constructor sets.
 */
package com.talvetra.momo.android.view.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;

public class SmallBounceAnimator extends BounceInAnimator {

	@Override
	public void prepare(View target) {
		getAnimatorAgent()
		.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.08f, 1.0f, 0.90f, 1.0f, 1.08f, 1.0f),
						ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.08f, 1.0f, 0.90f, 1.0f, 1.08f, 1.0f));
	}

	
	public SmallBounceAnimator() {
		setDuration(600);
		
	}

}
