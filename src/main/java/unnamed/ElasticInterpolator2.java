/*
 * An elastic ease-out interpolator that returns 1 + 2^(-10t)·sin((t·D − p/4)·2π/p), where D is the
 * duration in seconds and p = 0.3·D. Input 0 and 1 are returned exactly. The XML constructor fixes
 * D at one second.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class ElasticInterpolator2 implements Interpolator {

  private float durationSeconds;
  public static float TWO_PI = (float) (Math.PI * 2);

  public ElasticInterpolator2(float durationMillis) {
    if(durationMillis < 0)
      throw new IllegalArgumentException("Animation duration cannot be negative");
    durationSeconds = durationMillis / 1000;
  }

  public ElasticInterpolator2(Context context, AttributeSet attributeSet) {
    durationSeconds = 1.0f;
  }

  public float getInterpolation(float input) {
    if(input == 0 || input == 1)
      return input;

    // Example with D = 1: p = 0.3 and s = 0.075, and at input 0.5 this gives 1 +
    // 0.03125·sin(2.618) ≈ 1.0156.
    float p = durationSeconds * 0.3f;
    float a = 1.0f;
    float s = p / 4.0f;
    return (float) (1 +
        (a * Math.pow(2, -10 * input) * Math.sin((input * durationSeconds - s) * TWO_PI / p)) + 0
    );
  }
}
