/*
 * Animates a path shape between keyframes by blending their point sets and turning the blended
 * points into a Path. The returned Path is a single reused instance that each call rewrites, so
 * callers must copy it to keep a frame.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public class PathAnimator extends KeyframeAnimation
{

    private final PathPoints tempPoints = new PathPoints();
    private final Path resultPath = new Path();

    @Override
    public Object getValueAt(Keyframe keyframe, float keyframeProgress)
    {
        return interpolate(keyframe, keyframeProgress);
    }

    public PathAnimator(List keyframes) {
        super(keyframes);
    }

    public Path interpolate(Keyframe<PathPoints> startValue, float progress) {
        PathPoints startPoints = startValue.startValue;
        PathPoints endPoints = startValue.endValue;
        tempPoints.interpolate(startPoints, endPoints, progress);
        MathUtil.toPath(tempPoints,resultPath);
        return resultPath;
    }
}
