package unnamed;

/**
 * Represents a disposable object.
 */

interface Disposable {

    /**
     * Dispose the resources held by the object.
     */
    void dispose();
}
