package unnamed;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.talvetra.wowo.R;

/**
 * Short sound effects (like, capture, send, receive, emoji press) through one SoundPool. A sound is
 * loaded on its first use; warmUp at start loads them all ahead.
 */
public class SoundPlayer {

    private static final int[] SOUNDS = {
            R.raw.do_like, R.raw.capture_face, R.raw.send_msg, R.raw.wowo_notification,
            R.raw.press_emoji, R.raw.cancel_press_emoji,
    };

    private static SoundPlayer instance;

    private final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    private final SparseIntArray soundIds = new SparseIntArray();

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public static void warmUp() {
        SoundPlayer player = getInstance();
        for (int res : SOUNDS) {
            player.load(res);
        }
    }

    private synchronized int load(int rawRes) {
        int soundId = soundIds.get(rawRes);
        if (soundId == 0) {
            soundId = soundPool.load(AppUtils.getAppContext(), rawRes, 1);
            soundIds.put(rawRes, soundId);
        }
        return soundId;
    }

    /**
     * Returns the stream id for stop (0 when the sound could not play).
     */
    public int play(int rawRes) {
        return soundPool.play(load(rawRes), 1f, 1f, 1, 0, 1f);
    }

    public void stop(int streamId) {
        soundPool.stop(streamId);
    }

    public void playRecvMessage() {
        play(R.raw.wowo_notification);
    }
}
