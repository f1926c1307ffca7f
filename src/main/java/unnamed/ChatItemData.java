package unnamed;

/**
 * One cell of the emoji panel: the emoji's text and resource, the picture it shows, and what is
 * sent when it is pressed (content, imageId, fileName).
 */
public class ChatItemData {
    /** The emoji's text form, e.g. "[微笑]". */
    public String text;
    /** The emoji set it belongs to, e.g. "classic". */
    public String type;
    /** The emoji's resource name in the table. */
    public String resource;
    /** Only clickable cells react to a long press. */
    public boolean clickable;
    public String content;
    public String imageId;
    public String fileName;
    public String imageUrl;
}
