package unnamed;

/**
 * A param of a filter recipe: a start..end range and its maximum value.
 */
public class FilterParam {

    private int start;
    private int end;
    private float maxValue;

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public float getMaxValue() {
        return maxValue;
    }
}
