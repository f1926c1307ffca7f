/*
 * Adapts the MomoRecorder base to an AgoraVideoClient that renders preview frames rather than
 * writing files. initVideoClient creates the client and stores it both in mAgroClient and in the
 * inherited mVideoClient. Until then, the pause, resume, surface, preview-info and texture calls
 * are silently ignored. A render texture listener set earlier is remembered and applied when the
 * client is created. Preview surfaces are held weakly and swapped under the shared syncOp lock, so
 * setPreviewDisplay, or the one-argument startPreview, must come before the no-argument
 * startPreview.
 */
package com.talvetra.moment.recorder;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.support.annotation.Nullable;

import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.util.Log4Cam;
import com.talvetra.moment.AgoraVideoClient;
import com.talvetra.moment.config.MRecorderActions;
import com.talvetra.moment.model.VideoFragment;

import java.lang.ref.WeakReference;

/**
 * Recorder backed by an {@link AgoraVideoClient}; recording calls are no-ops.
 */

public class AgoraRecorder extends MomoRecorder {

    /**
     * A weak reference does not keep the surface alive; if it has been collected, the no-argument
     * startPreview throws.
     */
    private WeakReference<SurfaceTexture> agoraHolder;
    /**
     * Null before initVideoClient and after release; the forwarding methods check it and do
     * nothing while it is null.
     */
    AgoraVideoClient mAgroClient; // use for AgoraClient
    RenderTextureListener mRenderTextureListener;

    /**
     * set render texture callback
     */
    public void setRenderTextureListener(RenderTextureListener mRenderTextureListener){
        this.mRenderTextureListener = mRenderTextureListener;
        // The field is set before this check, so initVideoClient can apply the listener if the
        // client does not exist yet.
        if(mAgroClient != null){
            mAgroClient.setRenderTextureListener(mRenderTextureListener);
        }
    }

    public interface RenderTextureListener{
        void onRenderTexture(int textureID, EGLContext sharedContext, int surfaceW, int surfaceH);
    }


    /**
     * Pause agora client processing
     *
     * use with {@link #resume()} <br>
     * {@link #updateSurface(SurfaceTexture)} <br>
     */
    public void pause(){
        if(mAgroClient != null){
            mAgroClient.pause();
        }
    }

    /**
     * query whether AgoraClient processing is paused
     */
    public boolean getPauseStatus(){
        // Reports false when no client exists.
        return (mAgroClient != null) ? mAgroClient.getPauseStatus() : false;
    }

    /**
     * clear the client's surface
     */
    public void clearSurface(){
        if(mAgroClient != null){
            mAgroClient.clearSurface();
        }
    }

    /**
     * AgoraClient resume process
     */
    public void resume(){
        if(mAgroClient != null){
            mAgroClient.resume();
        }
    }

    /**
     * replace the held surface and pass it to the client
     */
    public void updateSurface(SurfaceTexture surface){
        synchronized (syncOp){
            if(mAgroClient != null){
                // The surface is replaced only when a client exists; without one, this call leaves
                // the held surface unchanged.
                if(agoraHolder != null){
                    agoraHolder.clear();
                }
                agoraHolder = new WeakReference<SurfaceTexture>(surface);
                mAgroClient.updateSurface(surface);
            }
        }
    }

    @Override
    public void startRecording(@Nullable String fileName) {
        // do nothing
    }

    @Override
    public VideoFragment stopRecording() {
        // do nothing
        return null;
    }

    @Override
    public void setOnRecordStartedListener(MRecorderActions.OnRecordStartListener mOnRecordStartListener) {
        // do nothing
    }

    @Override
    public void setOnRecordStoppedListener(MRecorderActions.OnRecordStoppedListener mOnRecordStoppedListener) {
        // do nothing
    }

    /**
     * hold the surface and start preview on it
     */
    public void startPreview(SurfaceTexture surface){
        synchronized (syncOp){
            agoraHolder = new WeakReference<SurfaceTexture>(surface);
            // The surface is stored even without a client, so a later no-argument startPreview can
            // still use it.
            if(mVideoClient != null){
                mVideoClient.startPreview(surface);
            }
        }
    }

    @Override
    public void startPreview() throws Throwable {
        synchronized (syncOp){
            try {
                // A missing holder, a collected surface or a null mVideoClient each end in a
                // Throwable that is logged and then rethrown to the caller.
                if(agoraHolder != null && agoraHolder.get() != null){
                    mVideoClient.startPreview(agoraHolder.get());
                }else{
                    throw new Exception("Invalid surfaceHolder");
                }
            }catch(Throwable mThrowable){
                Log4Cam.e(mThrowable.getMessage());
                throw mThrowable;
            }
        }
    }

    @Override
    public void initVideoClient(MRCoreParameters coreParameters) {
        // Each call builds a new client. A listener passed to setPreviewInfoListener before this
        // call is not kept, so it has to be set again afterwards.
        mAgroClient = new AgoraVideoClient(coreParameters);
        mVideoClient = mAgroClient;
        if(mRenderTextureListener != null)
            mAgroClient.setRenderTextureListener(mRenderTextureListener);
    }

    public void setPreviewDisplay(SurfaceTexture surface){
        synchronized (syncOp){
            // Only records the surface; the preview starts when the no-argument startPreview runs.
            agoraHolder = new WeakReference<SurfaceTexture>(surface);
        }
    }

    /**
     * release all resources
     */
    public void release() {
        super.release();
        // From here on, the checks on mAgroClient turn the forwarding methods into no-ops until
        // initVideoClient runs again.
        mAgroClient = null;
        if(agoraHolder != null)
            agoraHolder.clear();
    }

    @Override
    public void setPreviewInfoListener(MultiRecorder.cameraPreviewInfo previewCallback) {
        if(mAgroClient != null){
            mAgroClient.setPreviewInfoListener(previewCallback);
        }
    }

    /**
     * pass a texture object to the client; null is ignored
     */
    public void setTextureObj(Object textureID){
        if(mAgroClient != null && textureID != null){
            mAgroClient.setAgroTexture(textureID);
        }
    }

}
