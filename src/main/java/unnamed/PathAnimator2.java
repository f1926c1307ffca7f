/*
 * Moves a weakly held PathTarget along a Path and can turn it to follow the path's direction. The
 * inherited frame loop drives a float value from 0 to 1 through the interpolator. animateValue
 * turns that value into a distance along the path, reads the position and tangent there, and
 * writes scaled coordinates and an optional rotation to the target.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public class PathAnimator2 extends TimedValueAnimator {
    private PathMeasure pathMeasure;
    private float pathLength;
    private float scale = 1.0f;
    private Path path;
    private boolean rotateWithPath;
    private float[] position;
    private float[] tangent;
    /**
     * Held weakly so the animator does not keep the target alive; once the target is collected,
     * the next frame cancels the animation.
     */
    private WeakReference<PathTarget> target;

    public static PathAnimator2 ofPath(@NonNull PathTarget target, @NonNull Path path) {
        return PathAnimator2.ofPath(target, path, 1.0f);
    }

    public static PathAnimator2 ofPath(@NonNull PathTarget target, @NonNull Path path, @FloatRange(from = 0.0d) float scale) {
        return PathAnimator2.ofPath(target, path, scale, false);
    }

    public static PathAnimator2 ofPath(@NonNull PathTarget target, @NonNull Path path, @FloatRange(from = 0.0d) float scale, boolean rotateWithPath) {
        PathAnimator2 pathAnimator2 = new PathAnimator2();
        pathAnimator2.setPath(path);
        pathAnimator2.setTarget(target);
        pathAnimator2.setScale(scale);
        pathAnimator2.setRotateWithPath(rotateWithPath);
        return pathAnimator2;
    }

    public Path getPath() {
        return this.path;
    }

    /**
     * The length is measured once here, so later edits to the same Path object take effect only
     * after setPath is called again.
     */
    public void setPath(Path path) {
        this.path = path;
        this.pathMeasure = new PathMeasure(path, false);
        this.position = new float[2];
        this.tangent = new float[2];
        this.pathLength = this.pathMeasure.getLength();
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isRotateWithPath() {
        return this.rotateWithPath;
    }

    public void setRotateWithPath(boolean rotateWithPath) {
        this.rotateWithPath = rotateWithPath;
    }

    public void setTarget(PathTarget target) {
        if (getTarget() != target) {
            if (isStarted()) {
                cancel();
            }
            this.target = target == null ? null : new WeakReference(target);
        }
    }

    public PathTarget getTarget() {
        return this.target != null ? (PathTarget) this.target.get() : null;
    }

    @Override
    void animateValue(float f) {
        Path path = this.path;
        PathTarget target = getTarget();
        if (path == null || target == null) {
            cancel();
            return;
        }
        // The base call applies the interpolator and notifies update listeners, so listeners run
        // before the target is moved for this frame.
        super.animateValue(f);
        float floatValue = ((Float) this.values.getAnimatedValue()).floatValue();
        // For example, a path 200 long and an animated value of 0.25 give a distance of 50; a
        // point (30, 40) with scale 2 then places the target at (60, 80).
        this.pathMeasure.getPosTan(this.pathLength * floatValue, this.position, this.tangent);
        target.setX(this.position[0] * this.scale);
        target.setY(this.position[1] * this.scale);
        if (this.rotateWithPath) {
            target.setRotation(getTangentAngle());
        }
    }

    /**
     * A tangent of (0, 1) gives atan2(1, 0), which is 90 degrees.
     */
    private float getTangentAngle() {
        return (float) Math.toDegrees(Math.atan2((double) this.tangent[1], (double) this.tangent[0]));
    }

    protected PathAnimator2() {
        this.values = ValuesHolder.ofFloat(new float[]{0.0f, 1.0f});
    }
}
