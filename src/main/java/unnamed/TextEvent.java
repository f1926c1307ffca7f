/*
 * Event carrying one text string set at construction, alongside the inherited message.
 */
package unnamed;

public class TextEvent extends BaseEvent {

    public static final int TYPE_TEXT_A = 0;
    public static final int TYPE_TEXT_B = 1;

    public String text;

    public TextEvent(String text) {
        this.text = text;
    }

}
