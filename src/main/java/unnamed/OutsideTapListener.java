package unnamed;

/**
 * Told when the user taps outside the album's content, so the host can close.
 */
public interface OutsideTapListener {

    void onOutsideTap();
}
