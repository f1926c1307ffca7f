/*
 * Base of the events that EventPublisher posts; holds an optional message string.
 */
package unnamed;

public class BaseEvent {
    public String message;
}
