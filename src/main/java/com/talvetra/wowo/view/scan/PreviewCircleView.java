/*
 * Fills the view with a translucent dark color and draws a circle path in XOR mode at the screen's
 * center, with a radius of one third of the screen width. It uses screen sizes, not the view's own
 * size, so the circle is centered only when the view covers the screen, as it does when ScanLayout
 * adds it with MATCH_PARENT.
 */
package com.talvetra.wowo.view.scan;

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

public class PreviewCircleView extends View {

    private Paint paint = new Paint();
    private Path holePath = new Path();
    Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

    public PreviewCircleView(Context context) {
        this(context, null);
    }

    public PreviewCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#af000000"));
        // Example: a width of 1080 gives a radius of 540 - 180 = 360 px, so a circle 720 px
        // across.
        holePath.addCircle(DisplayUtils.getScreenWidth() / 2, DisplayUtils.getScreenHeight() / 2, DisplayUtils.getScreenWidth() / 2 - (DisplayUtils.getScreenWidth() / 6), Path.Direction.CW);
        paint.setXfermode(xfermode);
        canvas.drawPath(holePath, paint);
        paint.setXfermode(null);
    }
}
