/*
 * Drives a MediaPlaybackController for a PlaybackView and relays the player's time and stop
 * callbacks back to that view. Playback starts only when the player is prepared with the effect
 * model and has been handed the view's surface. Those two steps can finish in either order: start2
 * starts playback on resume, or surfaceChanged starts it when the surface appears later. pause,
 * destroy and the loss of the surface can each release the player, and the next start2 then builds
 * a fresh one.
 */
package com.talvetra.wowo.playback;

import android.view.SurfaceHolder;

import unnamed.EffectModel;
import unnamed.FilterConfig;
import unnamed.LoadingDialog;
import unnamed.MediaPlaybackController;
import unnamed.RecordCallbacks;

public class PlaybackPresenter implements RecordCallbacks.Listener, MediaPlaybackController.StopListener, MediaPlaybackController.TimeListener, SurfaceHolder.Callback {
    private MediaPlaybackController player;
    private LoadingDialog pipeline;
    private EffectModel features;
    private final PlaybackView view;
    private boolean playing = false;
    /**
     * True until the current player has received the surface holder; release sets it back so that
     * a new player receives the holder again.
     */
    private boolean surfacePending = true;
    private boolean prepared = false;
    /**
     * True from surfaceChanged until surfaceDestroyed; release leaves it untouched because it
     * tracks the surface, not the player.
     */
    private boolean surfaceValid = false;
    private MediaPlaybackController.FrameListener listener;

    public PlaybackPresenter(PlaybackView view) {
        this.view = view;
        MediaPlaybackController.initEngine();
        // Because of this registration, surface callbacks can arrive before any player exists; in
        // that case surfaceChanged only records surfaceValid.
        this.view.getSurfaceHolder().addCallback(this);
    }

    public void setFeatures(EffectModel filterConfig) {
        this.features = filterConfig;
    }

    public void pause() {
        if (playing) {
            release();
        }
    }

    public void resume() {
        if (!playing) {
            start2();
        }
    }

    public void destroy() {
        if (player != null) {
            release();
        }
    }

    public void start2() {
        if (view == null) {
            return;
        }
        prepared = preparePlayer();
        playing = false;
        // If the surface is already valid, it is attached now; otherwise surfaceChanged attaches
        // it later and starts playback then.
        if (surfacePending && surfaceValid) {
            player.setSurfaceHolder(view.getSurfaceHolder());
            surfacePending = false;
        }
        startPlayback();
    }

    public void setListener(MediaPlaybackController.FrameListener listener) {
        this.listener = listener;
    }


    private boolean preparePlayer() {
        if (player == null) {
            player = new MediaPlaybackController();
            player.setStopListener(this);
            player.setErrorListener(this);
            player.setTimeListener(this);
            player.setFrameListener(listener);
        }
        return player.startWithConfig(null, (FilterConfig.prepare(this.features)), null, true);
    }

    private void startPlayback() {
        // Together these guards start playback at most once per prepared player, and only when a
        // live surface is attached.
        if (playing || !prepared || surfacePending || !surfaceValid) {
            return;
        }
        if (player != null) {
            // If startMirrored returns false, playing stays false, so the next resume goes through
            // start2 again.
            playing = player.startMirrored(true);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        surfacePending = true;
        playing = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceValid = true;
        if (player != null && surfacePending) {
            surfacePending = false;
            player.setSurfaceHolder(holder);
            if (!playing) {
                startPlayback();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface while playing releases the player, and a later start2 rebuilds it.
        this.surfaceValid = false;
        if (playing) {
            release();
        }
    }

    @Override
    public void onError(int code, int arg1, String arg2) {


    }

    @Override
    public void onTime(long time) {
        if (view != null) {
            view.updateProgress(time);
        }
    }

    @Override
    public void onStop() {
        if (view != null) {
            view.onPlaybackEnd();
        }
    }
}
