/*
 * Maps a tap on the screen to a square focus area in the -1000 to 1000 space, with the screen's x
 * axis setting the rectangle's top and bottom and its y axis setting left and right.
 */
package unnamed;

import android.graphics.Rect;

/**
 * 根据点击位置计算相机对焦区域，坐标范围为 -1000 到 1000
 */
public class CropRectCalculator {

    /**
     * 获取聚焦的区域
     *
     * @param x           点击屏幕的 x 坐标
     * @param y           点击屏幕的 y 坐标
     * @param screenWidth 测量时的屏幕宽
     * @param offsetScale 对焦区域大小的比例，区域边长为其 100 倍
     * @return 转换之后的对焦区域
     */
    public static Rect calculateFocusRect(float screenWidth, float screenHeight, float x, float y,
                                          float offsetScale, boolean adaWideScreen) {
        final int focusWidth = Float.valueOf(offsetScale * 100f).intValue();
        // Example: width 1080 and tap x 270 give 810/1080*2000-1000 = 500; height 1920, y 960
        // without adaWideScreen give 0; offsetScale 3 gives a 300 square with left -150, right
        // 150, top 350, bottom 650.
        final int centerX = (int) ((screenWidth - x) / screenWidth * 2000f - 1000f);
        final int centerY;
        if(adaWideScreen){
            centerY = (int) ((screenHeight - y) / screenHeight * 2000f - 1000f);
        }else{
            centerY = (int) (y / screenHeight * 2000f - 1000f);
        }

        // Rect 的方向其实是和自然的屏幕方向保持一致的
        final int left = clamp(centerY - focusWidth / 2, -1000, 1000);
        // Right and bottom come from the clamped start, so near an edge the square shrinks instead
        // of shifting: left 900 with width 300 gives right 1000.
        final int right = clamp(left + focusWidth, -1000, 1000);
        final int top = clamp(centerX - focusWidth / 2, -1000, 1000);
        final int bottom = clamp(top + focusWidth, -1000, 1000);

        return new Rect(left, top, right, bottom);
    }

    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
