/*
 * A view Animation that rotates the view about the X axis with a Camera, moving linearly from
 * fromDegrees to toDegrees (by default from 90 to 0). Each frame the camera matrix is written into
 * the Transformation. The pre-translate and post-translate shift the rotation axis to y =
 * translateOffset.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

  private Camera camera;

  private int translateOffset;

  private float fromDegrees;
  private float toDegrees;

  public FlipAnimation(int translateOffset){
    this(translateOffset, 90.0f, 0.0f);
  }

  public FlipAnimation(int translateOffset, float from, float to) {
    super();
    camera = new Camera();
    this.translateOffset = translateOffset;
    fromDegrees = from;
    toDegrees = to;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // save and restore bracket the rotation, so each frame starts from an unrotated camera instead
    // of adding to the previous frame's angle.
    camera.save();
    final float fromDegrees = this.fromDegrees;
    float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
    camera.rotateX(degrees);
    final Matrix matrix = t.getMatrix();
    camera.getMatrix(matrix);
    matrix.preTranslate(0, -translateOffset);
    matrix.postTranslate(0, translateOffset);
    camera.restore();
  }
}
