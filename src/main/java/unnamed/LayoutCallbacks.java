package unnamed;

/**
 * Callbacks of the preview renderer's layout.
 */
public class LayoutCallbacks {

    /** The preview was laid out again (new size or orientation). */
    public interface LayoutListener {
        void onLayoutChanged();
    }
}
