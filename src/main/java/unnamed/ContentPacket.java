/*
 * Wraps a ChatMessage3 in a packet with type code 10004, held in the public content field.
 */
package unnamed;

public class ContentPacket extends BasePacket {
    public ChatMessage3 content;
    public ContentPacket( ChatMessage3 m){
        this.content=m;
        this.type= 10004;
    }

}
