package com.talvetra.moment.mediautils.cmds;

/**
 * One speed change of a video effect: the range from start to end (ms of the source) plays at
 * speed (2 = twice as fast).
 */
public class TimeRangeScale {
    private long start;
    private long end;
    private float speed = 1.0f;

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public float getSpeed() {
        return speed;
    }
}
