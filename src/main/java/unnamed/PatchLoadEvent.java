package unnamed;

/**
 * Posted after each hot-fix patch load with what the patch SDK reported.
 */
public class PatchLoadEvent extends BaseEvent {
    public final int mode;
    public final int code;
    public final String info;
    public final int handlePatchVersion;

    public PatchLoadEvent(int mode, int code, String info, int handlePatchVersion) {
        this.mode = mode;
        this.code = code;
        this.info = info;
        this.handlePatchVersion = handlePatchVersion;
    }
}
