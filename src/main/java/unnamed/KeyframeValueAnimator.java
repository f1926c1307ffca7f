/*
 * Keyframe animation built with no keyframes, whose value comes entirely from its value callback
 * fed the current progress.
 */
package unnamed;

import java.util.Collections;

public class KeyframeValueAnimator<K, A> extends KeyframeAnimation<K, A> {
    private final ValueCache<A> valueCache = new ValueCache<>();

    public KeyframeValueAnimator(ValueCallback<A> valueCallback) {
        super(Collections.<Keyframe<K>>emptyList());
        setValueCallback(valueCallback);
    }

    @Override
    public void notifyListeners() {
        // Listeners are notified only once a callback has been set.
        if (valueCallback != null) {
            super.notifyListeners();
        }
    }

    @Override
    public A getValue() {
        // With no keyframes the frame bounds are 0 and the start and end values null; the current
        // progress fills all three progress slots.
        return valueCallback.resolveValue(0,
                0,
                null,
                null,
                getProgress(),
                getProgress(),
                getProgress());
    }

    @Override
    A getValueAt(Keyframe<K> keyframe, float progress) {
        return getValue();
    }

    @Override
    float getEndProgress() {
        return 1f;
    }
}
