/*
 * Animates a property of a weakly held object. The factories create the animator with its target
 * and property and then set values, so the value holder is created already bound to the property.
 * Each frame, the inherited timing computes the value and animateValue writes it to the target
 * through that property. The overrides of copy, clone, duplicate and the duration setters go
 * through typed helpers, so callers get this class back.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Property;

import com.talvetra.momo.anim.newanim.Animator;

import java.lang.ref.WeakReference;

public class PropertyTargetAnimator extends TimedValueAnimator {
    private WeakReference<Object> target;
    private Property property;

    @Override
    public TimedValueAnimator copy() {
        return copyTyped();
    }

    @Override
    public TimedValueAnimator setDuration(long duration) {
        return setTypedDuration(duration);
    }

    @Override
    public Animator setDurationBase(long duration) {
        return setTypedDuration(duration);
    }

    @Override
    public PropertyTargetAnimator clone() {
        return copyTyped();
    }

    @Override
    public Animator duplicate() {
        return copyTyped();
    }

    /**
     * Target and property are set before any values, which lets the value setters below build a
     * holder bound to the property.
     */
    private <T> PropertyTargetAnimator(T t, Property<T, ?> property) {
        setTarget(t);
        setProperty(property);
    }

    public static <T> PropertyTargetAnimator ofInt(T t, Property<T, Integer> property, int... intValues) {
        PropertyTargetAnimator propertyTargetAnimator = new PropertyTargetAnimator(t, property);
        propertyTargetAnimator.setIntValues(intValues);
        return propertyTargetAnimator;
    }

    public static <T> PropertyTargetAnimator ofArgb(T t, Property<T, Integer> property, int... intValues) {
        PropertyTargetAnimator animator = PropertyTargetAnimator.ofInt(t, property, intValues);
        // The evaluator is replaced after the values are set, because setting values through the
        // base or holder setters would reset it to the integer evaluator.
        animator.setEvaluator(new ArgbEvaluator());
        return animator;
    }

    public static <T> PropertyTargetAnimator ofFloat(T t, Property<T, Float> property, float... floatValues) {
        PropertyTargetAnimator propertyTargetAnimator = new PropertyTargetAnimator(t, property);
        propertyTargetAnimator.setFloatValues(floatValues);
        return propertyTargetAnimator;
    }

    public static <T, V> PropertyTargetAnimator ofObject(T t, Property<T, V> property, TypeEvaluator<V> typeEvaluator, V... objectValues) {
        PropertyTargetAnimator propertyTargetAnimator = new PropertyTargetAnimator(t, property);
        propertyTargetAnimator.setObjectValues(typeEvaluator, (Object[]) objectValues);
        return propertyTargetAnimator;
    }

    public PropertyTargetAnimator setTypedDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    /**
     * Builds on the base copy, which resets run state and copies the value holder, and only
     * narrows the type.
     */
    public PropertyTargetAnimator copyTyped() {
        return (PropertyTargetAnimator) super.copy();
    }

    @Override
    public void setIntValues(int... intValues) {
        // Only the first holder is created here, bound to the property; once a holder exists, the
        // base method updates it in place and it keeps the property it already has.
        if (this.values == null && this.property != null) {
            this.values = ValuesHolder.ofInt(intValues);
            this.values.setProperty(this.property);
            return;
        }
        super.setIntValues(intValues);
    }

    @Override
    public void setFloatValues(float... floatValues) {
        if (this.values == null && this.property != null) {
            this.values = ValuesHolder.ofFloat(floatValues);
            this.values.setProperty(this.property);
            return;
        }
        super.setFloatValues(floatValues);
    }

    @Override
    public void setObjectValues(TypeEvaluator typeEvaluator, Object... objectValues) {
        if (this.values == null && this.property != null) {
            this.values = new ValuesHolder();
            this.values.setProperty(this.property);
            this.values.setValues(objectValues);
            this.values.setEvaluator(typeEvaluator);
            return;
        }
        super.setObjectValues(typeEvaluator, objectValues);
    }

    /**
     * Also updates an existing holder, so the holder and this field name the same property
     * whichever is set first.
     */
    public void setProperty(@NonNull Property property) {
        if (this.values != null) {
            this.values.setProperty(property);
        }
        this.property = property;
    }

    /**
     * Setting the same target again does nothing; a different target cancels a started animation
     * first.
     */
    public void setTarget(@Nullable Object target) {
        if (getTarget() != target) {
            if (isStarted()) {
                cancel();
            }
            this.target = target == null ? null : new WeakReference(target);
        }
    }

    public Object getTarget() {
        return this.target == null ? null : this.target.get();
    }

    @Override
    void animateValue(float fraction) {
        // Only a target that was set and later collected cancels the animation; when no target was
        // ever set, frames still compute values.
        Object currentTarget = getTarget();
        // The target was set but has been garbage collected.
        if (this.target != null && currentTarget == null) {
            cancel();
        } else {
            super.animateValue(fraction);
            // Applied after the base call, so the property receives the value computed for this
            // frame.
            if (this.values != null) {
                this.values.applyToTarget(getTarget());
            }
        }
    }
}
