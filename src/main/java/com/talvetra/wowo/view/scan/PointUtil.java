/*
 * Converts between x,y offsets and polar coordinates, spaces points evenly around a circle, and
 * sizes a square face box from the screen dimensions.
 */
package com.talvetra.wowo.view.scan;

import android.graphics.Point;
import android.graphics.Rect;

import com.talvetra.wwutil.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PointUtil {

    public static final int DETA_ANGLE = 6;
    public static final int DEFAULT_RADIUS = 50;

    /**
     * 把x,y轴坐标系的坐标转换为极坐标
     */
    public static PolarPoint RectToPolar(int x, int y) {
        double angle = 0;
        double radius = Math.hypot(x, y);
        // Angles land in [0, 2π): the y<0 branch shifts atan2's negative results up by 2π, e.g.
        // (1, -1) gives -π/4 + 2π = 7π/4, while the origin yields π/2.
        if (y >= 0) {
            if (x == 0) {
                angle = Math.PI / 2;
            } else {
                angle = Math.atan2(y, x);
            }
        } else if (y < 0) {
            if (x == 0) {
                angle = Math.PI / 2 + Math.PI;
            } else {
                angle = Math.atan2(y, x) + 2 * Math.PI;
            }
        }
        return new PolarPoint(radius, angle);
    }

    /**
     * 极坐标转换为x, y坐标系的坐标
     */
    public static Point PolarToRect(double radius, double angle) {
        // Casting truncates toward zero, so radius 10 at angle π/4 maps to (7, 7).
        return new Point((int) (radius * Math.cos(angle)), (int) (radius * Math.sin(angle)));
    }

    /**
     * 以(x, y)为圆心，在圆周上等分取点
     */
    public static List<Point> getPointList(int x, int y, double radius, int detaAngle) {
        List<Point> pointList = new ArrayList<>();
        Point p = new Point();
        double startAngle = -Math.PI / 4;
        double maxAngle = Math.PI * 2;
        // detaAngle is the number of points, not an angle; with 4 points they start at -π/4 and
        // step by π/2.
        double detaAnglePi = maxAngle / detaAngle;
        for (int i = 0; i < detaAngle; i++) {
            p = PolarToRect(radius, startAngle + (i) * detaAnglePi);
            p.set(p.x + x, p.y + y);
            pointList.add(p);
        }
        return pointList;
    }

    public static Rect getFaceRect() {
        int startL = UIUtils.getScreenWidth() / 6;
        int startT = UIUtils.getScreenHeight() / 2 - UIUtils.getScreenWidth() / 6;
        startT = Math.abs(startT);
        // The square's side is the screen width minus two margins; e.g. a 1080x1920 screen gives
        // Rect(180, 780, 900, 1500).
        int w = UIUtils.getScreenWidth() - (startL * 2);
        return new Rect(startL, startT, startL + w, startT + w);
    }
}
