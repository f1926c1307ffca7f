package unnamed;

/**
 * A source layer of a filter recipe: the part of the media file at path from start to end
 * (milliseconds) that the playback engine plays or composes.
 */
public class FilterLayer extends WatermarkSource {
    private String path;
    private long start;
    private long end;
    private boolean speed;

    public FilterLayer(String path, long start, long end, boolean speed) {
        this.path = path;
        this.start = start;
        this.end = end;
        this.speed = speed;
    }

    public String getPath() {
        return path;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Handed to the event recorder as the segment's complete flag.
     */
    public boolean getSpeed() {
        return speed;
    }
}
