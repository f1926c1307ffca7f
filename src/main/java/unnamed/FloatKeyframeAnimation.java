/*
 * Computes float values between keyframes, with getValueAt passing each keyframe and its progress
 * to interpolate. A keyframe missing a start or end value throws IllegalStateException before
 * anything else runs. Otherwise a set valueCallback decides the value; without one, start, end and
 * progress go to MathUtil.lerp.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimation extends KeyframeValueAnimation {
    @Override
    Object getValueAt(Keyframe keyframe, float progress) {
        return interpolate(keyframe,progress);
    }

    public FloatKeyframeAnimation(List sortedKeys) {
        super(sortedKeys);
    }

    Float interpolate(Keyframe<Float> keyframe, float progress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        } else if (valueCallback != null) {
            return valueCallback.getValue(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, progress,
                    getLinearProgress(),
                    getProgress());
        } else {
            return MathUtil.lerp(keyframe.startValue,
                    keyframe.endValue,
                    progress);
        }
    }


}
