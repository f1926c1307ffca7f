/*
 * Callback that receives an event name together with an int value.
 */
package unnamed;

public interface EventCallback {
    void onEvent(String event,final int i);
}
