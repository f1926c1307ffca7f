/*
 * Fills the whole view with a translucent dark color, then draws a circle path of radius 25dp over
 * it in XOR mode. The circle is centered across the screen width, at a Y taken from the gap
 * between the real and usable screen heights.
 */
package com.talvetra.wowo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.wwutil.DisplayUtils;

public class SplashCircleView extends View {

    private Paint paint = new Paint();
    private Path holePath = new Path();
    Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

    public SplashCircleView(Context context) {
        this(context, null);
    }

    public SplashCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#af000000"));
        // Example: real height 2340 and usable height 2210 at density 3 give 130 - 90 = 40 px;
        // when the usable height reads 0, 5dp is used in its place.
        int st = (DisplayUtils.getRealScreenHeight() - (DisplayUtils.getScreenHeight() == 0 ? DisplayUtils.dipToPxTruncated(5) : DisplayUtils.getScreenHeight())) - DisplayUtils.dipToPxTruncated(30);
        holePath.addCircle(DisplayUtils.getScreenWidth() / 2, st, DisplayUtils.dipToPxTruncated(25), Path.Direction.CW);
        paint.setXfermode(xfermode);
        canvas.drawPath(holePath, paint);
        paint.setXfermode(null);
    }
}
