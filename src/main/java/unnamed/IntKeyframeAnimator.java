/*
 * Produces integer values between keyframes for KeyframeValueAnimation: getValue routes to
 * interpolate, which either hands the keyframe and progress to a registered value callback or
 * passes the two ints to MathUtils.lerp.
 */
package unnamed;

import java.util.List;

public class IntKeyframeAnimator extends KeyframeValueAnimation {

    Integer interpolate(Keyframe<Integer> keyframe, float progress) {
        // Both end values must be set; a null one throws instead of interpolating.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        if (this.valueCallback != null) {
            // The callback also gets the linear and overall progress, and its result is cast to
            // Integer.
            return (Integer) valueCallback.computeValue(keyframe.startFrame, keyframe.endFrame.floatValue(), keyframe.startValue, keyframe.endValue, progress, getLinearProgress(), getProgress());
        } else {
            return MathUtils.lerp(keyframe.startValue.intValue(), keyframe.endValue.intValue(), progress);
        }
    }

    @Override
    Object getValue(Keyframe keyframe, float progress) {
        return interpolate(keyframe,progress);
    }

    public IntKeyframeAnimator(List list) {
        super(list);
    }
}
