/*
 * Builds a PointF animation from two separate Float keyframe animations, one for x and one for y.
 * The superclass gets an empty keyframe list because the values come only from the two children.
 * setProgress drives both children with the same progress, writes the pair into one reused PointF
 * and then notifies every listener.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Collections;

@SuppressWarnings("unused")
public class PointFKeyframeAnimation extends KeyframeAnimation<PointF, PointF> {

  private final PointF point = new PointF();
  private final KeyframeAnimation<Float, Float> xAnimation;
  private final KeyframeAnimation<Float, Float> yAnimation;

  public PointFKeyframeAnimation(
      KeyframeAnimation<Float, Float> xAnimation,
      KeyframeAnimation<Float, Float> yAnimation) {
    super(Collections.<Keyframe<PointF>>emptyList());
    this.xAnimation = xAnimation;
    this.yAnimation = yAnimation;
  }

  @Override
  PointF getValueAt(Keyframe<PointF> keyframe, float keyframeProgress) {
    // The keyframe and its progress are ignored, and the current combined point is returned.
    return computeValue(keyframe, keyframeProgress);
  }

  @Override
  public void setProgress(float progress) {
    xAnimation.setProgress(progress);
    yAnimation.setProgress(progress);
    // The same PointF instance is overwritten on every update, so callers holding a value returned
    // by getValue see later changes.
    point.set(xAnimation.getValue(), yAnimation.getValue());
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onUpdate();
    }
  }

  @Override public PointF getValue() {
    return findKeyframe();
  }

  PointF computeValue(Keyframe<PointF> keyframe, float keyframeProgress) {
    return point;
  }

  public PointF findKeyframe() {
    return computeValue(null, 0);
  }
}
