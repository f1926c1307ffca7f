package unnamed;

/**
 * Play state of a filter that plays media into the preview.
 */
public class PlayStatusListener {

    /** state 0: started playing; -1: stopped. */
    public interface PlayStatusCallback {
        void onPlayStatusChanged(int state);
    }
}
