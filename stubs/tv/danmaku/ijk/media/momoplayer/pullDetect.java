// Stand-in for the ijkplayer fork (native, not served): network pull timing of a stream.
package tv.danmaku.ijk.media.momoplayer;

public class pullDetect {
    public long timestamp;
    public long firstPacketTime;
}
