package unnamed;

import java.util.List;

/**
 * The adjust part of an EffectModel: one set of adjust values and the effects.
 */
public class FilterAdjust {

    private AdjustValues values;
    private List<FilterEffect> effects;

    public AdjustValues getValues() {
        return values;
    }

    public void setAdjustValues(AdjustValues values) {
        this.values = values;
    }

    public List<FilterEffect> getEffects() {
        return effects;
    }

    public void setEffects(List<FilterEffect> effects) {
        this.effects = effects;
    }

    /**
     * The adjust value and whether it is on.
     */
    public static class AdjustValues {

        private boolean enabled;
        private float value;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setValue(float value) {
            this.value = value;
        }

        /**
         * The adjust value, which the playback engine uses as the volume.
         */
        public float getVolume() {
            return value;
        }
    }
}
