package com.talvetra.wowo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;

import java.util.List;

/**
 * Draws a frame around each face of the latest scanned image. The face rects are already in this
 * view's coordinates (taps are matched against them as they are).
 */
public class FaceRectView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MNImage mnImage;
    private boolean needDraw;
    private List<RectF> faceRects;

    public FaceRectView(Context context) {
        this(context, null);
    }

    public FaceRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
    }

    public void setMNImage(MNImage image) {
        this.mnImage = image;
        if (needDraw) {
            invalidate();
        }
    }

    /**
     * Face rects already in this view's coordinates, drawn until replaced; null clears them.
     */
    public void setFaceRect(List<RectF> rects) {
        this.faceRects = rects;
        invalidate();
    }

    public void setNeedDraw(boolean needDraw) {
        this.needDraw = needDraw;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (faceRects != null) {
            for (RectF rect : faceRects) {
                canvas.drawRect(rect, paint);
            }
        }
        if (!needDraw || mnImage == null || mnImage.faces == null) {
            return;
        }
        for (MNFace face : mnImage.faces) {
            if (face != null && face.faceRect != null) {
                canvas.drawRect(face.faceRect, paint);
            }
        }
    }
}
