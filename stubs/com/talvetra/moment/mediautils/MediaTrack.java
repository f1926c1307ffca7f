// Stand-in for the engine's opened media track (native demuxer, not served): a track the event recorder keeps.
package com.talvetra.moment.mediautils;

public abstract class MediaTrack implements Stat {
    /** Length of the track in microseconds. */
    public abstract long getDuration();
}
