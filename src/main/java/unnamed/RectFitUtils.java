/*
 * Scales one rectangle to fit inside another while keeping its own width-to-height ratio and
 * centring it on the free axis. The result is written back into that rectangle.
 */
package unnamed;

import android.graphics.Rect;

public class RectFitUtils {

    /**
     * desired:需要规范的原显示尺寸矩形, fit:可适应的范围矩形,
     * fitCenter函数将desired按自身宽高比缩放到fit内并居中
     */
    public static void fitCenter(Rect fit, Rect desired) {
        // 尺寸参数
        int fitWidth = fit.width();
        int fitHeight = fit.height();
        // 缩放参数
        float scale = desired.width() / (float)desired.height();
        float actual = fitWidth / (float)fitHeight;

        if (scale == actual) {
            // 缩放大小算法
            desired.set(fit);
        } else {
            // 缩放位置参数
            int dOffsetX = 0;
            int dOffsetY = 0;

            float sWidth;
            float sHeight;

            // Desired is wider than fit, so fill the width and centre vertically. Example: desired
            // 200x100 in fit 100x100 gives 100x50 with a Y offset of 25, that is (0, 25, 100, 75).
            if (scale > actual) {
                // 缩放大小算法
                sWidth = fitWidth;
                sHeight = sWidth / scale;

                // 缩放位置算法
                dOffsetY = Math.round((fitHeight - sHeight) / 2.0f);
            } else {
                // 缩放大小算法
                sHeight = fitHeight;
                sWidth = scale * sHeight;

                // 缩放位置算法
                dOffsetX = Math.round((fitWidth - sWidth) / 2.0f);
            }
            // Placed from the origin: fit's own left and top are used only in the equal-ratio
            // branch.
            desired.set(0, 0, Math.round(sWidth), Math.round(sHeight));

            // 缩放位置算法
            desired.offset(dOffsetX, dOffsetY);
        }
    }

    public static void fitCenterCopy(Rect fit, Rect desired) {
        Rect temp = new Rect(desired);
        fitCenter(fit, temp);
        desired.set(temp);
    }
}
