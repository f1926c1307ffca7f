/*
 * Stores an MMBox array by reference and defines Rect2, a float rectangle that derives its width
 * and height from its edges.
 */
package unnamed;

import java.io.Serializable;

public class BoxHolder implements Serializable {

    private com.momocv.MMBox[] boxes;

    public void setBoxes(com.momocv.MMBox[] boxes_) {
        boxes = boxes_;
    }

    public com.momocv.MMBox[] getBoxes() {
        return boxes;
    }

    /**
     * Width and height are plain differences, so an inverted rectangle gives negatives: left 10
     * and right 4 yield a width of -6.
     */
    public static class Rect2 {

        float left;
        float top;
        float right;
        float bottom;

        public Rect2(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public float getWidth() {
            return right - left;
        }

        public float getHeight() {
            return bottom - top;
        }

    }
}
