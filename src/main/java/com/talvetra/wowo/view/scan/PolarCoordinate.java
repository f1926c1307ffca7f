/*
 * Mutable holder for a polar point, with distance rho and angle theta in radians.
 */
package com.talvetra.wowo.view.scan;

public class PolarCoordinate {
    // 长度
    public double rho;
    // 弧度
    public double theta;

    public PolarCoordinate(double rho, double theta) {
        this.rho = rho;
        this.theta = theta;
    }
}
