/*
 * Combines keyframed transform properties into one Android Matrix for drawing. The constructor
 * builds one animation per property; start and end opacity are optional, stay null when absent,
 * and each fan-out method skips them. Callers register the animations with a container, attach a
 * listener, drive them all with setProgress, then read getMatrix to get the current values
 * combined.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.Nullable;

public class AnimatableTransform {
  /**
   * Both matrix getters reset and return this same object, so a caller must copy it if it has to
   * survive the next call.
   */
  private final Matrix matrix = new Matrix();

  private final KeyframeAnimation<PointF, PointF> anchorPoint;
  private final KeyframeAnimation<?, PointF> position;
  private final KeyframeAnimation<ScaleValue, ScaleValue> scale;
  private final KeyframeAnimation<Float, Float> rotation;

  private final KeyframeAnimation<Integer, Integer> opacity;

  @Nullable private final KeyframeAnimation<?, Float> startOpacity;
  @Nullable private final KeyframeAnimation<?, Float> endOpacity;

  public AnimatableTransform(TransformProperties animation) {
    anchorPoint = animation.getAnchorPoint().createAnimation();
    position = animation.getPosition().createAnimation();
    scale = animation.getScale().createAnimation();
    rotation = animation.getRotation().createAnimation();
    opacity = animation.getOpacity().createAnimation();

    if (animation.getStartOpacity() != null) {
      startOpacity = animation.getStartOpacity().createAnimation();
    } else {
      startOpacity = null;
    }

    if (animation.getEndOpacity() != null) {
      endOpacity = animation.getEndOpacity().createAnimation();
    } else {
      endOpacity = null;
    }
  }

  public void addAnimationsToLayer(AnimationContainer layer) {
    layer.addAnimation(anchorPoint);
    layer.addAnimation(position);
    layer.addAnimation(scale);
    layer.addAnimation(rotation);
    layer.addAnimation(opacity);

    if (startOpacity != null) {
      layer.addAnimation(startOpacity);
    }

    if (endOpacity != null) {
      layer.addAnimation(endOpacity);
    }
  }

  public void addUpdateListener(KeyframeAnimation.AnimationListener listener) {
    anchorPoint.addListener(listener);
    position.addListener(listener);
    scale.addListener(listener);
    rotation.addListener(listener);
    opacity.addListener(listener);
    if (startOpacity != null) {
      startOpacity.addListener(listener);
    }
    if (endOpacity != null) {
      endOpacity.addListener(listener);
    }
  }

  public void setProgress(float progress) {
    anchorPoint.setProgress(progress);
    position.setProgress(progress);
    scale.setProgress(progress);
    rotation.setProgress(progress);
    opacity.setProgress(progress);
    if (startOpacity != null) {
      startOpacity.setProgress(progress);
    }
    if (endOpacity != null) {
      endOpacity.setProgress(progress);
    }
  }

  public KeyframeAnimation<?, Integer> getOpacityAnimation() {
    return opacity;
  }

  @Nullable public KeyframeAnimation<?, Float> getStartOpacityAnimation() {
    return startOpacity;
  }

  @Nullable public KeyframeAnimation<?, Float> getEndOpacityAnimation() {
    return endOpacity;
  }
  /**
   * Each step pre-concatenates, so points are transformed in the reverse order of the calls: first
   * shifted by minus the anchor, then scaled, then rotated about the origin, then moved to
   * position. The anchor therefore acts as the pivot for scale and rotation. A step is skipped
   * when it would do nothing: zero offset, zero degrees, or scale 1 on both axes.
   */
  public Matrix getMatrix() {
    matrix.reset();
    PointF position = this.position.getValue();
    if (position.x != 0f || position.y != 0f) {
      matrix.preTranslate(position.x, position.y);
    }
    float rotation = this.rotation.getValue();
    if (rotation != 0f) {
      matrix.preRotate(rotation);
    }

    ScaleValue scale = this.scale.getValue();
    if (scale.getScaleX() != 1f || scale.getScaleY() != 1f) {
      matrix.preScale(scale.getScaleX(), scale.getScaleY());
    }

    PointF anchorPoint = this.anchorPoint.getValue();
    if (anchorPoint.x != 0f || anchorPoint.y != 0f) {
      matrix.preTranslate(-anchorPoint.x, -anchorPoint.y);
    }
    return matrix;
  }

  /**
   * Builds the matrix with translation, scale and rotation each applied in proportion to the given amount.
   */
  public Matrix getMatrixForProgress(float progress) {
    // Reads the animations' current values and does not call setProgress, so the argument only
    // weights these values.
    PointF position = this.position.getValue();
    PointF anchorPoint = this.anchorPoint.getValue();
    ScaleValue scale = this.scale.getValue();
    float rotation = this.rotation.getValue();

    matrix.reset();

    matrix.preTranslate(position.x * progress, position.y * progress);
    // Scale is interpolated geometrically: progress 0 gives 1, progress 1 gives the full factor,
    // and a factor of 4 at progress 0.5 gives 2.
    matrix.preScale((float) Math.pow(scale.getScaleX(), progress), (float) Math.pow(scale.getScaleY(), progress));
    // Rotation is scaled linearly and pivots on the anchor point, which is used here only as a
    // pivot, not as a translation as in getMatrix.
    matrix.preRotate(rotation * progress, anchorPoint.x, anchorPoint.y);
    return matrix;
  }

  /**
   * Compares the key by reference and gives the callback to the one matching animation, then
   * returns true. The casts are unchecked, so the callback's type must match that animation's
   * value type. Unknown keys return false, and so do the start and end opacity keys when that
   * animation is absent.
   */
  public <T> boolean applyValueCallback(final T property, @Nullable final ValueCallback<T> callback) {
    if (property == com.airbnb.lottie.i.e) {
      anchorPoint.setValueCallback((ValueCallback<PointF>) callback);
    } else if (property == com.airbnb.lottie.i.f) {
      position.setValueCallback((ValueCallback<PointF>) callback);
    } else if (property == com.airbnb.lottie.i.i) {
      scale.setValueCallback((ValueCallback<ScaleValue>) callback);
    } else if (property == com.airbnb.lottie.i.j) {
      rotation.setValueCallback((ValueCallback<Float>) callback);
    } else if (property == com.airbnb.lottie.i.c) {
      opacity.setValueCallback((ValueCallback<Integer>) callback);
    } else if (property == com.airbnb.lottie.i.u && startOpacity != null) {
      startOpacity.setValueCallback((ValueCallback<Float>) callback);
    } else if (property == com.airbnb.lottie.i.v && endOpacity != null) {
      endOpacity.setValueCallback((ValueCallback<Float>) callback);
    } else {
      return false;
    }
    return true;
  }
}
