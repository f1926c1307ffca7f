/*
 * Moves a Moveable along a Path. The inherited value animation runs from 0 to 1, and each frame
 * animateValue maps that value to a distance along the measured path. It sends the scaled point to
 * the target and, if ahead is set, a rotation that follows the path's direction. setPath must run
 * before animating, because it builds the PathMeasure, the length and the buffers used on every
 * frame. If the weakly held target has been collected or the path is null, the next frame cancels
 * the animation.
 */
package com.talvetra.momo.anim.newanim;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * PathAnimator
 */
public class PathAnimator extends ValueAnimator {

  private Path path;
  /**
   * Held weakly so the animator does not keep the target, such as a View adapter, alive.
   */
  private WeakReference<Moveable> moveableWeakReference;
  private float scale = 1;
  private boolean ahead;

  private PathMeasure pathMeasure;
  private float pathLength;
  private float[] pos;
  private float[] tangent;

  protected PathAnimator() {
    super();
    valuesHolder = ValuesHolder.ofFloatValues(0f, 1f);
  }

  /**
   * Creates a PathAnimator.
   */
  public static PathAnimator valueOf(@NonNull Moveable moveable, @NonNull Path path) {
    return valueOf(moveable, path, 1);
  }

  /**
   * Creates a PathAnimator.
   *
   * @param scale 坐标缩放比例
   */
  public static PathAnimator valueOf(@NonNull Moveable moveable, @NonNull Path path, @FloatRange(from = 0f) float scale) {
    return valueOf(moveable, path, scale, false);
  }

  /**
   * Creates a PathAnimator.
   *
   * @param scale 坐标缩放比例
   * @param ahead 指向前方
   */
  public static PathAnimator valueOf(@NonNull Moveable moveable, @NonNull Path path, @FloatRange(from = 0f) float scale, boolean ahead) {
    PathAnimator animator = new PathAnimator();
    animator.setPath(path);
    animator.setMoveable(moveable);
    animator.setScale(scale);
    animator.setAhead(ahead);
    return animator;
  }

  /**
   * @see PathAnimator#setPath(Path)
   */
  public Path getPath() {
    return path;
  }

  /**
   * Path
   */
  public void setPath(Path path) {
    this.path = path;
    // forceClosed is false, so an open path is measured as drawn, without a closing segment. The
    // length is cached here, so later edits to the same Path need another setPath.
    this.pathMeasure = new PathMeasure(path, false);
    this.pos = new float[2];
    this.tangent = new float[2];
    pathLength = pathMeasure.getLength();
  }

  /**
   * @see #setScale(float)
   */
  public float getScale() {
    return scale;
  }

  /**
   * 缩放
   */
  public void setScale(float scale) {
    this.scale = scale;
  }

  /**
   * @see #setAhead(boolean)
   */
  public boolean isAhead() {
    return ahead;
  }

  /**
   * 指向前方
   */
  public void setAhead(boolean ahead) {
    this.ahead = ahead;
  }

  /**
   * setTarget
   */
  public void setMoveable(Moveable moveable) {
    Moveable old = getMoveable();
    // Passing the same target does nothing. A different one cancels a running animation first, so
    // no later frame moves the old target.
    if (old != moveable) {
      if (isStarted()) {
        cancel();
      }
      this.moveableWeakReference = moveable == null ? null : new WeakReference<Moveable>(moveable);
    }
  }

  /**
   * Returns the target that is moved by this PathAnimator
   */
  public Moveable getMoveable() {
    return moveableWeakReference != null ? moveableWeakReference.get() : null;
  }

  /**
   * animateValue
   */
  @Override
  void animateValue(float fraction) {
    final Path path = this.path;
    final Moveable target = getMoveable();

    if (path == null || target == null) {
      cancel();
      return;
    }

    super.animateValue(fraction);

    float v = (float) valuesHolder.getAnimatedValue();
    // E.g. on a path 200 long, a value of 0.25 picks the point 50 along it; with scale 2, a point
    // at (30, 40) moves the target to (60, 80).
    pathMeasure.getPosTan(pathLength * v, pos, tangent);
    target.moveXTo(pos[0] * scale);
    target.moveYTo(pos[1] * scale);

    if (ahead) {
      final float degree = caculateDegree();
      target.rotateTo(degree);
    }
  }

  /**
   * atan2 of the tangent gives its angle from the positive x axis, from -180 to 180 degrees; e.g.
   * a tangent of (0, 1) gives 90, which points down in view coordinates.
   */
  private float caculateDegree() {
    float x = tangent[0];
    float y = tangent[1];
    double radian = Math.atan2(y, x);
    return (float) Math.toDegrees(radian);
  }
}
