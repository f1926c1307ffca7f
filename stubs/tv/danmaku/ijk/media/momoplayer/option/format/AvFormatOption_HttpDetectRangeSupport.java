// Stand-in for the ijkplayer fork (native, not served): the http-detect-range-support option.
package tv.danmaku.ijk.media.momoplayer.option.format;

public enum AvFormatOption_HttpDetectRangeSupport {
    Enable,
    Disable
}
