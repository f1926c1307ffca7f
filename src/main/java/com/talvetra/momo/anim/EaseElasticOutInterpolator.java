/*
 * Supplies an Interpolator whose curve depends on a duration given in milliseconds; the
 * constructor taking a Context and AttributeSet fixes that duration at one second.
 */
package com.talvetra.momo.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class EaseElasticOutInterpolator implements Interpolator {
	private float mDuration;
	public static float _2PI = 2 * 3.1415927f;

	public EaseElasticOutInterpolator(float duration) {
		if (duration < 0) {
			throw new IllegalArgumentException(
					"Animation duration cannot be negative");
		}
		// Stored in seconds: 1000 ms gives 1.0, so the period below is 0.3 and the phase shift
		// 0.075.
		mDuration = duration / 1000;
	}

	public EaseElasticOutInterpolator(Context context, AttributeSet attrs) {
		mDuration = 1.0f;
	}

	// Elastic ease-out: damped sine oscillation settling at 1
	@Override
	public float getInterpolation(float input) {
		float result = 0;
		float period = 0;
		float amplitude = 0;
		if (input != 0) {
			if (input == 1) {
				result = 1;
			} else {
				// period and amplitude start at zero as locals, so this always takes period = 0.3
				// × mDuration and then the amplitude-1 branch with s = period / 4.
				if (period == 0) {
					period = mDuration * 0.3f;
				}
				float s;
				if (amplitude != 0 && amplitude >= 1) {
					s = (float) (Math.asin(1.0f / amplitude) * (period / _2PI));
				} else {
					amplitude = 1;
					s = period / 4.0f;
				}
				result = (float) (amplitude * Math.pow(2.0, -10.0f * input)
						* Math.sin((mDuration * input - s) * _2PI / period) + 1.0 + 0.0);
			}
		}
		return result;
	}
}
