/*
 * Event describing a video to play: a source tag such as SOURCE_HOME or SOURCE_PLAYBACK, a file
 * path and an integer position.
 */
package unnamed;

public class PlaybackParams extends BaseEvent {

    public static final String SOURCE_HOME = "from_home";
    public static final String SOURCE_PLAYBACK = "from_play_back";

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;

    public String sourceTag;
    public String videoPath;
    public int position;

    public PlaybackParams(String tag, String path, int position) {
        this.sourceTag = tag;
        this.videoPath = path;
        this.position = position;
    }
}
