/*
 * Mutable holder for a polar point, with radius plus angle in radians as produced by RectToPolar.
 */
package com.talvetra.wowo.view.scan;

public class PolarPoint {
    /**
     * 极半径
     */
    public double radius;
    /**
     * 极角
     */
    public double angle;

    public PolarPoint(double radius, double angle) {
        this.radius = radius;
        this.angle = angle;
    }
}
