/*
 * Event carrying a single string in a public mutable field.
 */
package unnamed;

public class MessageEvent extends BaseEvent {
    public String message2;

    public MessageEvent(String message2) {
        this.message2 = message2;
    }
}
