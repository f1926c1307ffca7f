package com.talvetra.framework.view.frameanimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of asset images one after the other, each for its own duration; it loops unless
 * one-shot. A frame that cannot be read is skipped.
 */
public class FrameAnimationView extends AppCompatImageView {

    private final List<FrameDrawable> frames = new ArrayList<>();
    private boolean oneShot = false;
    private boolean running = false;
    private int index = 0;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || frames.isEmpty()) {
                return;
            }
            if (index >= frames.size()) {
                if (oneShot) {
                    running = false;
                    return;
                }
                index = 0;
            }
            FrameDrawable frame = frames.get(index++);
            Bitmap bitmap = decode(frame.assetPath);
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
            postDelayed(this, Math.max(1, frame.duration));
        }
    };

    public FrameAnimationView(Context context) {
        super(context);
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    /**
     * Replaces the frames; a running animation goes on with the new ones from the first.
     */
    public void addFrameDrawable(List<FrameDrawable> frameDrawables) {
        frames.clear();
        if (frameDrawables != null) {
            frames.addAll(frameDrawables);
        }
        index = 0;
    }

    public void start() {
        removeCallbacks(nextFrame);
        running = true;
        index = 0;
        post(nextFrame);
    }

    public void stop() {
        running = false;
        removeCallbacks(nextFrame);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private Bitmap decode(String assetPath) {
        InputStream in = null;
        try {
            in = getContext().getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
