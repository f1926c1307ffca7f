package unnamed;

/**
 * An effect of a filter's adjust part: its name and value, whether it has a screen lookup table,
 * a second value and whether it runs in auto mode.
 */
public class FilterEffect {

    private String effectName;
    private float effectValue;
    private int hasScreenLut;
    private int value;
    private boolean autoMode;
    // the audio track AudioMixerProcessor mixes in: its file and its time range (ms)
    private String path;
    private long startTime;
    private long endTime;

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public void setEffectValue(float effectValue) {
        this.effectValue = effectValue;
    }

    public void setHasScreenLut(int hasScreenLut) {
        this.hasScreenLut = hasScreenLut;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** The mixing volume of the effect's audio track: its effect value. */
    public float getVolume() {
        return effectValue;
    }
}
