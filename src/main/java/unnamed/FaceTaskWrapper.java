/*
 * Stores a FaceFilterData callback passed in at construction.
 */
package unnamed;

public class FaceTaskWrapper {
    private FaceFilterData callback;

    public FaceTaskWrapper(FaceFilterData callback) {
        this.callback = callback;
    }
}
