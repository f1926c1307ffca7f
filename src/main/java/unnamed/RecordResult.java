package unnamed;

/**
 * A finished recording: the file, its length in ms and the speed it was recorded at.
 */
public class RecordResult {
    private String path;
    private long duration;
    private float speed;

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
