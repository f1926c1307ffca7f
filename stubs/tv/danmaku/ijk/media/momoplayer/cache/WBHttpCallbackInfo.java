// Stand-in for the ijkplayer fork's cache (native, not served): one HTTP fetch of the cache.
package tv.danmaku.ijk.media.momoplayer.cache;

public class WBHttpCallbackInfo {
    public String mRequestUrl;
    public String mRequestKey;
}
