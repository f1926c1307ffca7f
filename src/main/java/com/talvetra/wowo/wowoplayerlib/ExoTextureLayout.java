/*
 * Hosts a player's video on a TextureView and tracks how much of it is on screen. attach creates a
 * fresh TextureViewWrapper and registers as both its SurfaceTextureListener and the player's state
 * listener. On API 21+ it reuses the player's existing SurfaceTexture so the picture carries over
 * between layouts. Texture callbacks pass new surfaces to the player, size callbacks rescale the
 * view with a matrix, and release unhooks everything. The textureHeld and detached flags decide
 * who frees a texture when the view goes away.
 */
package com.talvetra.wowo.wowoplayerlib;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvetra.framework.utils.StatusBarUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.DisplayUtils;

import unnamed.ScaleMatrixCalculator;
import com.core.glcore.config.Size;
import unnamed.PostHandler;

public class ExoTextureLayout extends RelativeLayout implements TextureView.SurfaceTextureListener, MediaPlayerControl.ErrorListener, MediaPlayerControl.StateListener, LayoutCallback {
    protected static final long TIME_UNSET = -9223372036854775807L;
    /**
     * Boxed once from hashCode, so release always passes the same tag object to PostHandler.cancel
     * for this layout's whole life.
     */
    private Integer postTag = hashCode();
    protected TextureViewWrapper textureWrapper;
    protected ImageView coverView;
    protected PlayerCallback player;
    protected boolean coverVisible = true;
    protected boolean autoPlayForbidden;
    protected int scaleType = 25;
    private SurfaceTexture surfaceTexture;
    /**
     * True once onTextureReady has claimed the current texture for this layout.
     * onSurfaceTextureDestroyed then returns true so the TextureView frees it, and a new texture
     * from onSurfaceTextureAvailable clears the flag.
     */
    private boolean textureHeld;
    protected boolean surfaceAvailable;
    private boolean detaching;
    private boolean detached;

    public ExoTextureLayout(Context context) {
        super(context);
    }

    public ExoTextureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoTextureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attach(Context context, PlayerCallback player) {
        if (!supportsTextureView()) {
            return;
        }
        // If the player is already bound to this layout, it is unbound first so release removes
        // the old wrapper before the new one is added at index 0, beneath any other children.
        if (player != null && equals(player.getLayout())) {
            player.releaseLayout();
        }
        surfaceAvailable = false;
        this.player = player;
        textureWrapper = new TextureViewWrapper(context, this);
        detaching = false;
        detached = false;
        addView(textureWrapper, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureWrapper.setSurfaceTextureListener(this);
        if (player != null) {
            try {
                player.setLayout(this);
                // The view then shows the texture the player already draws into. The stored video
                // size is reapplied because the new wrapper starts with no transform.
                if (player.getSurfaceTexture() != null && supportsTextureRelease()) {
                    textureWrapper.setSurfaceTexture(player.getSurfaceTexture());
                    applyVideoSize(player);
                }
            } catch (Exception e) {
                MDLog.printErrStackTrace("momo", e);
            }
            player.addStateListener(this);
        }
    }

    public void release() {
        if (textureWrapper != null) {
            removeView(textureWrapper);
            textureWrapper = null;
        }
        onLayoutReleased();
        if (player != null) {
            player.removeStateListener(this);
            player = null;
        }
        PostHandler.cancel(getPostTag());
    }

    protected Object getPostTag() {
        return postTag;
    }

    /**
     * Called by AbstractPlayer.reset with the texture it is giving up. On API 21+, a texture other
     * than the one this layout last saw is freed at once. For the current one: after the wrapper
     * has fully detached, it is freed unless already claimed; while still attached, it is claimed
     * by setting textureHeld, so the TextureView frees it on destroy.
     */
    public void onTextureReady(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            return;
        }
        if (this.surfaceTexture != surfaceTexture && supportsTextureRelease()) {
            surfaceTexture.release();
            return;
        }
        if (detached) {
            if (!textureHeld) {
                surfaceTexture.release();
            }
        } else if (!textureHeld) {
            textureHeld = true;
        }
    }

    protected void onLayoutReleased() {
    }

    private boolean supportsTextureRelease() {
        return Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT;
    }

    public boolean hasTextureWrapper() {
        return textureWrapper != null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The layout remembers the texture so onTextureReady can recognise it. Handing it to the
        // player makes the player draw into it, and textureHeld is cleared because the player now
        // owns it.
        surfaceTexture = surface;
        if (player != null) {
            player.setSurfaceTexture(surface);
            textureHeld = false;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = surface;
        showCover();
        // Returning true tells the TextureView to free the texture itself. That happens always
        // below API 21, and on newer devices only when this layout has claimed the texture;
        // otherwise the texture stays alive for the player or for onTextureReady.
        return !supportsTextureRelease() || textureHeld;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onError(int type, int extra) {
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
        // The size is also stored on the player, so a layout attached later can apply it through
        // applyVideoSize.
        if (player != null) {
            player.setVideoWidth(width);
            player.setVideoHeight(height);
        }
        applyTransform(width, height);
    }

    private void applyVideoSize(final PlayerCallback player) {
        // Before the first layout pass the view has no size, so the transform waits for the next
        // global layout, and the listener removes itself after one call.
        if (getWidth() == 0 || getHeight() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    applyTransform(player.getVideoWidth(), player.getVideoHeight());
                    ViewTreeObserver obs = getViewTreeObserver();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeGlobalOnLayoutListener(this);
                    } else {
                        obs.removeOnGlobalLayoutListener(this);
                    }
                }
            });
            return;
        }

        applyTransform(player.getVideoWidth(), player.getVideoHeight());
    }

    private void applyTransform(int width, int height) {
        // Nothing is applied until both the video and the view have non-zero sizes, and the matrix
        // is set only while a wrapper exists.
        if (width == 0 || height == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Size viewSize = new Size(getWidth(), getHeight());
        Size imageSize = new Size(width, height);
        ScaleMatrixCalculator scaleCalculator = new ScaleMatrixCalculator(viewSize, imageSize);
        Matrix transform = scaleCalculator.createMatrix(scaleType);
        if (transform != null && textureWrapper != null) {
            textureWrapper.setTransform(transform);
        }
    }

    private boolean supportsTextureView() {
        return Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT;
    }

    @Override
    public void onDetachStart() {
        detaching = true;
    }

    @Override
    public void onDetachEnd() {
        detached = true;
    }

    public void setAutoPlayForbidden(boolean autoPlayForbidden) {
        this.autoPlayForbidden = autoPlayForbidden;
    }

    /**
     * Returns a value from 0 to 100. Let bars be the action bar plus the status bar height, and
     * fold the screen height minus 44 dp when the live container is visible. Checked in this
     * order: starting below fold or ending above bars gives 0, crossing bars gives the share below
     * them, and crossing fold gives the share above it. Example: fold 1788, top 1600, height 400
     * gives (1788 - 1600) * 100 / 400 = 47. A zero-height view never reaches a division.
     */
    public int computeVisibilityPercent(boolean isLiveContainerVisible) {
        if (autoPlayForbidden) {
            return 0;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        int top = location[1];
        int height = getHeight();
        int bottom = top + height;
        if (isAboveFold(top, bottom, isLiveContainerVisible)) {
            return 0;
        } else if (isBelowStatusBar(top, bottom)) {
            return 0;
        } else if (isStraddlingTop(top, bottom)) {
            return (bottom - DisplayUtils.getActionBarHeight(getContext()) - StatusBarUtils.getStatusBarHeight(getContext())) * 100 / height;
        } else if (isBelowFold(top, bottom, isLiveContainerVisible)) {
            return isLiveContainerVisible ? (DisplayUtils.getScreenHeight() - DisplayUtils.dipToPxTruncated(44f) - top) * 100 / height : (DisplayUtils.getScreenHeight() - top) * 100 / height;
        } else {
            return 100;
        }
    }

    private boolean isBelowStatusBar(int top, int bottom) {
        return bottom < DisplayUtils.getActionBarHeight(getContext()) + StatusBarUtils.getStatusBarHeight(getContext());
    }

    private boolean isAboveFold(int top, int bottom, boolean isLiveContainerVisible) {
        return top > (isLiveContainerVisible ? DisplayUtils.getScreenHeight() - DisplayUtils.dipToPxTruncated(44f) : DisplayUtils.getScreenHeight());
    }

    private boolean isStraddlingTop(int top, int bottom) {
        return top < DisplayUtils.getActionBarHeight(getContext()) + StatusBarUtils.getStatusBarHeight(getContext()) && bottom > DisplayUtils.getActionBarHeight(getContext()) + StatusBarUtils.getStatusBarHeight(getContext());
    }

    private boolean isBelowFold(int top, int bottom, boolean isLiveContainerVisible) {
        int limitForBottom = DisplayUtils.getScreenHeight();
        if (isLiveContainerVisible) {
            limitForBottom -= DisplayUtils.dipToPxTruncated(44f);
        }
        return bottom > limitForBottom && top < limitForBottom;
    }

    protected void showCover() {
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
            coverVisible = true;
        }
    }

    protected void hideCover() {
        if (coverView != null) {
            coverView.setVisibility(GONE);
            coverVisible = false;
        }
    }


    private static class TextureViewWrapper extends TextureView {
        private LayoutCallback lifeCycle;

        public TextureViewWrapper(Context context, LayoutCallback lifeCycle) {
            super(context);
            this.lifeCycle = lifeCycle;
        }

        @Override
        protected void onDetachedFromWindow() {
            // detaching is set before, and detached after, TextureView's own detach handling, so
            // onTextureReady sees detached only once that handling is complete.
            lifeCycle.onDetachStart();
            super.onDetachedFromWindow();
            lifeCycle.onDetachEnd();
        }
    }
}
