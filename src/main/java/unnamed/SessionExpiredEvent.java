/*
 * Payload-free event; EventBus routes it to handlers by its class alone.
 */
package unnamed;

public class SessionExpiredEvent extends BaseEvent {
}
