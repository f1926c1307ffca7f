/*
 * A RecyclerView that finds long presses on its children by itself. It holds the touch, tells a
 * listener, then tells it when the finger is lifted. On DOWN it posts a delayed message carrying
 * the down point. If the finger moves onto a different child first, the message is dropped. When
 * the message fires, the child under the down point becomes pressedChild. From then on, moves are
 * swallowed, and UP or CANCEL end the press and reach the children as CANCEL.
 */
package com.lanrerix.wowochat.emoji.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EmotionRecyclerview extends RecyclerView {


    private static final int LONG_PRESS_DELAY = 500;

    private boolean longPressTriggered = false;

    private View pressedChild = null;

    private int touchDownX;

    private int touchDownY;

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * view. The message carries the down point in arg1 and arg2.
     */
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EmotionRecyclerview.this.triggerLongPress(msg.arg1, msg.arg2);
        }
    };

    private OnEmotionLongClickListener longPressListener;

    public EmotionRecyclerview(Context context) {
        super(context);
    }

    public EmotionRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnEmotionLongClickListener(OnEmotionLongClickListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the flag and replaces any pending long-press message.
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                longPressTriggered = false;
                longPressHandler.removeCallbacksAndMessages(null);
                Message msg = longPressHandler.obtainMessage();
                msg.arg1 = touchDownX;
                msg.arg2 = touchDownY;
                longPressHandler.sendMessageDelayed(msg, LONG_PRESS_DELAY);
                break;
            case MotionEvent.ACTION_MOVE:
                int curX = (int) event.getX();
                int curY = (int) event.getY();
                // While a long press is active, moves are consumed here and never reach super, so
                // the list does not scroll.
                if (longPressTriggered) {
                    return true;
                }

                // Compares against the child under the down point, not the previous move. Once
                // cancelled, the long press does not restart in this gesture, even if the finger
                // comes back.
                View child1 = this.findChildViewUnder(touchDownX, touchDownY);
                View child2 = this.findChildViewUnder(curX, curY);

                if (child1 != child2) {
                    longPressHandler.removeCallbacksAndMessages(null);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressHandler.removeCallbacksAndMessages(null);

                // Passing UP and CANCEL on as CANCEL after a long press keeps the child from also
                // getting a click.
                if (longPressTriggered) {
                    endLongPress();
                    longPressTriggered = false;
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    return true;
                }


                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending long-press message so it cannot fire after the view has left the window.
        this.longPressHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Undoes the press state, removes any pending message, tells the listener, and forgets the
     * child. A later press on the same child then notifies again.
     */
    private void endLongPress() {
        if (pressedChild != null) {
            pressedChild.setSelected(false);
            pressedChild.clearAnimation();
        }

        this.longPressHandler.removeCallbacksAndMessages(null);

        if (longPressListener != null) {
            longPressListener.onLongPressEnd();
        }

        this.pressedChild = null;
    }


    /**
     * If no child is under the point, the flag stays false and the gesture goes on as a normal
     * touch.
     */
    private void triggerLongPress(int x, int y) {
        final View child = findChildViewUnder(x, y);

        if (child == null) {
            return;
        }

        longPressTriggered = true;

        // The same child as the current press marks the gesture as triggered but does not notify
        // again.
        if (pressedChild == child) {
            return;
        }

        if (pressedChild != null) {
            pressedChild.setSelected(false);
        }

        pressedChild = child;

        // May be RecyclerView.NO_POSITION if the child has no adapter position.
        int pos = getChildAdapterPosition(child);

        if (longPressListener != null) {
            longPressListener.onEmotionLongPressed(child, pos);
        }


    }


    public interface OnEmotionLongClickListener {
        void onEmotionLongPressed(View emotionItem, int position);

        void onLongPressEnd();
    }
}
