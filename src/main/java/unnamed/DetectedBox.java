package unnamed;

/**
 * One detected object: its class name and its rect.
 */
public class DetectedBox {
    private String className;
    private float[] rect;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public float[] getRect() {
        return rect;
    }

    public void setRect(float[] rect) {
        this.rect = rect;
    }

    /**
     * The rect given as {x, y, width, height} turned into {left, top, right, bottom}.
     */
    public float[] toNormalizedRect() {
        if (rect == null || rect.length < 4) {
            return rect;
        }
        return new float[]{rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]};
    }
}
