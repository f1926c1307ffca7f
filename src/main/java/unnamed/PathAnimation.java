/*
 * A view Animation that moves the view along a Path in proportion to interpolated time, using
 * PathMeasure to find the position and tangent at that fraction of the path's length. The
 * constructors measure the path once and allocate reusable buffers. The position is scaled by one
 * factor on both axes, and an optional rotation lines the view up with the path's direction.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PathAnimation extends Animation {

  private Path path;
  private float pathLength;
  private PathMeasure pathMeasure;
  private float[] position;
  private float[] tangent;

  private float scale;
  private boolean rotateToTangent;
  private int pivotX;
  private int pivotY;

  public PathAnimation(Path path){
    this(path, 1.0f);
  }

  public PathAnimation(Path path, float scaleX) {
    this(path, scaleX, false, 0, 0);
  }

  public PathAnimation(Path path, float scaleX, boolean rotate, int pivotX, int pivotY){
    super();
    this.path = path;
    scale = scaleX;
    pathMeasure = new PathMeasure(this.path, false);
    position = new float[2];
    tangent = new float[2];
    pathLength = pathMeasure.getLength();
    this.pivotX = pivotX;
    this.pivotY = pivotY;
    rotateToTangent = rotate;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // The distance is a linear share of the total length, so half the interpolated time places the
    // view halfway along the path.
    pathMeasure.getPosTan(pathLength * interpolatedTime, position, tangent);
    Matrix matrix = t.getMatrix();

    if(rotateToTangent){
      float angle = getTangentAngle();
      // setRotate replaces the matrix contents, and the translation is added afterwards, so the
      // view turns about its pivot before it moves. The pivot is half of each stored value: a
      // pivotX of 100 gives 50.
      matrix.setRotate(angle, pivotX >> 1, pivotY >> 1);
    }

    matrix.postTranslate(position[0] * scale, position[1] * scale);
  }

  private float getTangentAngle() {
    float x = tangent[0];
    float y = tangent[1];
    // atan2 gives the tangent direction in degrees. For example, a tangent of (0, 1) gives 90.
    return (float) Math.toDegrees(Math.atan2(y, x));
  }
}
