// Stand-in for the ijkplayer fork (native, not served): stream metadata of the opened source.
package tv.danmaku.ijk.media.momoplayer;

import android.os.Bundle;

public class IjkMediaMeta {
    public final Bundle mMediaMeta = new Bundle();
    public IjkStreamMeta mVideoStream = new IjkStreamMeta();
    public IjkStreamMeta mAudioStream = new IjkStreamMeta();
    public long isCached;

    public int getInt(String key) {
        return mMediaMeta.getInt(key, 0);
    }

    public static class IjkStreamMeta {
        public long mBitrate;
        public int mWidth;
        public int mHeight;
    }
}
