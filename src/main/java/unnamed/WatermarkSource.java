package unnamed;

/**
 * A layer of a filter recipe: the filter name with its image and mask.
 */
public class WatermarkSource {

    private String name;
    private int image;
    private int mask;

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }
}
