package unnamed;

/**
 * Told when a GL view's surface becomes available and when it is destroyed.
 */
public interface GLSurfaceListener {
    void onSurfaceAvailable();

    void onSurfaceDestroyed();
}
