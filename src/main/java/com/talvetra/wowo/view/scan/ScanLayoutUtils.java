/*
 * Geometry helpers for the scan screen. They convert between Cartesian and polar coordinates,
 * place evenly spaced points on a circle, and derive a square scan rectangle from the screen size.
 * circlePoints builds each point through toCartesian and then shifts it by the centre. getScanRect
 * reads the current screen dimensions on every call.
 */
package com.talvetra.wowo.view.scan;

import android.graphics.Point;
import android.graphics.Rect;

import com.talvetra.wwutil.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanLayoutUtils {
    /**
     * screen width 的几分之一
     */
    public static final int SIDE_DIVISOR = 6;
    public static final int DEFAULT_COUNT = 50;

    /**
     * Theta always lies in [0, 2π). For negative y, atan2 returns a value in (−π, 0), which is
     * shifted up by 2π, so (1, −1) gives −π/4 + 2π = 7π/4. The origin yields rho 0 and theta π/2.
     */
    public static PolarCoordinate toPolar(int x, int y) {
        double rho = Math.hypot(x, y); // 过x,y直线长度
        double theta;// 弧度
        if (y >= 0) {
            if (x == 0) {
                theta = Math.PI / 2; // 90度
            } else {
                theta = Math.atan2(y, x);
            }
        } else {
            if (y < 0) { // 第三象限，第四象限
                if (x == 0) {
                    theta = Math.PI * 3 / 2;
                } else {
                    theta = Math.atan2(y, x) + 2 * Math.PI;
                }
            } else {
                theta = 0;
            }
        }
        return new PolarCoordinate(rho, theta);
    }

    public static Point toCartesian(double rho, double theta) {
        // Both coordinates are truncated toward zero, so points with small rho can collapse onto
        // the axes.
        return new Point((int) (rho * Math.cos(theta)), (int) (rho * Math.sin(theta)));
    }

    /**
     * 给出圆的半径r以及圆心的坐标x、y，以及圆上点的数量 num，求出所有点的坐标
     */
    public static List<Point> circlePoints(int x, int y, double r, int num) {
        List<Point> pointList = new ArrayList<>();
        Point temp = new Point();
        // Points are spaced 2π/num apart, starting at −π/4. With num 4 the angles are −π/4, π/4,
        // 3π/4 and 5π/4. A num of zero leaves the list empty.
        double tempTheta = 2 * Math.PI / num;
        double theta = -Math.PI / 4d;
        int index = 0;
        while (index < num) {
            Point point = toCartesian(r, theta + index * tempTheta);
            point.set(point.x + x, point.y + y);
            pointList.add(point);
            index++;
        }
        return pointList;
    }

    public static Rect getScanRect() {
        // The margin is one sixth of the screen width, and the square takes the remaining width.
        // On a 1080×1920 screen, side is 180, width is 720 and top is |960 − 180| = 780, giving
        // Rect(180, 780, 900, 1500).
        int side = DisplayUtils.getScreenWidth() / SIDE_DIVISOR;
        int top = Math.abs(DisplayUtils.getScreenHeight() / 2 - DisplayUtils.getScreenWidth() / SIDE_DIVISOR);
        int width = DisplayUtils.getScreenWidth() - side * 2;
        return new Rect(side, top, side + width, top + width);
    }

}
