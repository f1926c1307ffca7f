package unnamed;

import dynamicresource.ResourceItem;

/**
 * One step in handling a downloaded resource. A step reports its state (3 running, 2 downloaded,
 * 4 failed or taken from a local file) to its callback and download progress to its listener.
 */
public abstract class ResourceHandler {

    public interface Callback {
        void onStateChanged(int state);
    }

    public interface Listener {
        void onProgress(float percent, double speed, ResourceHandler handler);
    }

    private static final Callback NO_CALLBACK = new Callback() {
        @Override
        public void onStateChanged(int state) {
        }
    };

    private final String name;
    private int state;
    private String reason;
    private Callback callback;
    private Listener listener;

    public ResourceHandler(String name) {
        this.name = name;
    }

    public abstract boolean handle(ResourceItem item);

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getReason() {
        return reason;
    }

    protected void setState(int state) {
        this.state = state;
        getCallback().onStateChanged(state);
    }

    protected void setState(int state, String reason) {
        this.reason = reason;
        setState(state);
    }

    protected void setState(int state, Throwable e) {
        setState(state, String.valueOf(e));
    }

    public Callback getCallback() {
        return callback == null ? NO_CALLBACK : callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
