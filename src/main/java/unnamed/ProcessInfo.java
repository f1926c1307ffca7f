package unnamed;

/**
 * Where on the video surface an effect of the moment plays: a point given as ratios of the
 * surface (0.5, 0.5 is its centre) and the surface size in pixels.
 */
public class ProcessInfo {
    private float ratioX;
    private float ratioY;
    private int width;
    private int height;

    public void setRatioX(float ratioX) {
        this.ratioX = ratioX;
    }

    public void setRatioY(float ratioY) {
        this.ratioY = ratioY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
