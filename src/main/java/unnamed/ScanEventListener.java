/*
 * Receives StatusEvent objects and is told when it is registered or unregistered.
 */
package unnamed;

public interface ScanEventListener {
    void onEvent(StatusEvent event);
    void onRegister();
    void onUnregister();
}
