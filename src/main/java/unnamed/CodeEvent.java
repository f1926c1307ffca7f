/*
 * Event carrying a single integer code, set at construction.
 */
package unnamed;

public class CodeEvent extends BaseEvent {

    public static final int TYPE_CODE = 1;

    public int code;

    public CodeEvent(int code) {
        this.code = code;
    }

}
