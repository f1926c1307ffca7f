/*
 * Mutable holder for three float axis values, all zero by default; TagController overwrites them
 * with each gyroscope reading.
 */
package com.talvetra.framework.tag;

/**
 * 位置追踪
 */
public class PositionHolder {
    public float X;
    public float Y;
    public float Z;

    public PositionHolder() {
        this(0, 0, 0);
    }

    public PositionHolder(float x, float y, float z) {
        X = x;
        Y = y;
        Z = z;
    }
}
