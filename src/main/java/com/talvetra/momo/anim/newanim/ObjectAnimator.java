package com.talvetra.momo.anim.newanim;

import android.util.Property;

import java.lang.ref.WeakReference;

/**
 * A ValueAnimator that writes each frame's value into a float property of a target (e.g.
 * View.ALPHA). The target is held weakly; once it is gone the animation cancels.
 */
public class ObjectAnimator extends ValueAnimator {

    private WeakReference<Object> targetRef;
    private Property<Object, Float> property;

    private ObjectAnimator() {
    }

    @SuppressWarnings("unchecked")
    public static <T> ObjectAnimator ofFloat(T target, Property<T, Float> property, float... values) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.targetRef = new WeakReference<Object>(target);
        animator.property = (Property<Object, Float>) (Property<?, Float>) property;
        animator.valuesHolder = ValuesHolder.ofFloatValues(values);
        return animator;
    }

    public Object getTarget() {
        return targetRef != null ? targetRef.get() : null;
    }

    @Override
    public ObjectAnimator setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    @Override
    void animateValue(float fraction) {
        Object target = getTarget();
        if (target == null) {
            cancel();
            return;
        }
        super.animateValue(fraction);
        property.set(target, valuesHolder.getAnimatedFloat());
    }
}
