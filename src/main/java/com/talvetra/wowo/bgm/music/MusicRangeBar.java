package com.talvetra.wowo.bgm.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The play range of one track (ms): a bar over the whole length, the chosen range drawn on it, and
 * the playing position. Dragging moves the nearer end of the range; the listener hears the new
 * range when the finger lifts.
 */
public class MusicRangeBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(int start, int end);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int length;
    private int start;
    private int end;
    private int playing;
    private boolean movingStart;
    private OnRangeChangedListener listener;

    public MusicRangeBar(Context context) {
        super(context);
    }

    public MusicRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(int length, int start, int end) {
        this.length = Math.max(length, 0);
        this.start = Math.max(0, Math.min(start, this.length));
        this.end = end <= 0 ? this.length : Math.max(this.start, Math.min(end, this.length));
        invalidate();
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setCurrentPlayingPosOfMs(int position) {
        playing = position;
        invalidate();
    }

    private float toX(int ms) {
        return length <= 0 ? 0 : getWidth() * (float) ms / length;
    }

    private int toMs(float x) {
        return getWidth() <= 0 ? 0 : (int) (Math.max(0, Math.min(x, getWidth())) * length / getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, h / 3, getWidth(), h * 2 / 3, paint);
        paint.setColor(Color.rgb(255, 200, 0));
        canvas.drawRect(toX(start), h / 3, toX(end), h * 2 / 3, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(toX(playing) - 2, 0, toX(playing) + 2, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ms = toMs(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                movingStart = Math.abs(ms - start) < Math.abs(ms - end);
                break;
            case MotionEvent.ACTION_MOVE:
                if (movingStart) {
                    start = Math.min(ms, end);
                } else {
                    end = Math.max(ms, start);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onRangeChanged(start, end);
                }
                break;
        }
        return true;
    }
}
