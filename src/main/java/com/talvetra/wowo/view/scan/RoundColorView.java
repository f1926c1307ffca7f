package com.talvetra.wowo.view.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A dot of the scan ring: draws a filled circle in the colour given to setBackgroundColor, instead
 * of filling the whole square.
 */
public class RoundColorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundColorView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setBackgroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
