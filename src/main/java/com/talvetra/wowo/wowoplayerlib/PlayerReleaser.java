package com.talvetra.wowo.wowoplayerlib;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import tv.danmaku.ijk.media.momoplayer.IjkVodMediaPlayer;

/**
 * Releases players off the main thread, since a native release can block. With media codec the
 * layout and texture are handed back on the main thread once the player is gone, so the decoder
 * never writes into a released texture.
 */
public class PlayerReleaser {
    private static Handler releaseHandler;

    private static synchronized Handler getReleaseHandler() {
        if (releaseHandler == null) {
            HandlerThread thread = new HandlerThread("player-releaser");
            thread.start();
            releaseHandler = new Handler(thread.getLooper());
        }
        return releaseHandler;
    }

    public static void release(final IjkVodMediaPlayer player) {
        release(player, null, null);
    }

    public static void release(final IjkVodMediaPlayer player, final ExoTextureLayout layout,
                               final SurfaceTexture surfaceTexture) {
        if (player == null) {
            return;
        }
        getReleaseHandler().post(new Runnable() {
            @Override
            public void run() {
                player.release();
                if (layout != null || surfaceTexture != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (layout != null) {
                                layout.release();
                                layout.onTextureReady(surfaceTexture);
                            } else if (surfaceTexture != null) {
                                surfaceTexture.release();
                            }
                        }
                    });
                }
            }
        });
    }
}
