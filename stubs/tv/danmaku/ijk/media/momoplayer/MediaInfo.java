// Stand-in for the ijkplayer fork (native, not served): media info of the opened source.
package tv.danmaku.ijk.media.momoplayer;

public class MediaInfo {
    public IjkMediaMeta mMeta = new IjkMediaMeta();
}
