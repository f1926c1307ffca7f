/*
 * Interpolates float arrays between keyframes. The constructor sizes one reusable FloatArrayValue
 * from the first keyframe's start value, or 0 when that is null, and each getValueAt call runs its
 * lerp and returns that same instance rather than a new one. An empty keyframe list makes get(0)
 * throw.
 */
package unnamed;

import java.util.List;

public class MultiFloatEvaluator extends KeyframeValueAnimation {
    private final FloatArrayValue evaluationResult;

    @Override
    Object getValueAt(Keyframe keyframe, float progress) {
        return interpolate(keyframe, progress);
    }

    public MultiFloatEvaluator(List keyframes) {
        super(keyframes);
        int length = 0;
        FloatArrayValue floatArrayValue = (FloatArrayValue) ((Keyframe) keyframes.get(0))
                .startValue;
        if (floatArrayValue != null) {
            length = floatArrayValue.getSize();
        }
        evaluationResult = new FloatArrayValue(new float[length], new int[length]);
    }

    FloatArrayValue interpolate(Keyframe<FloatArrayValue> keyframe, float progress) {
        evaluationResult.lerp(keyframe.startValue, keyframe.endValue, progress);
        return evaluationResult;
    }
}
