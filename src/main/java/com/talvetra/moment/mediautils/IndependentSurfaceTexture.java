/*
 * Owns a SurfaceTexture whose external texture lives in an EGL context shared with the given one,
 * created and destroyed on a private HandlerThread. createSurfaceTexture and releaseSurfaceTexture
 * post messages to that thread and block on textureCreateObj until the handler flips
 * isTextureCreated, so both return only after the work is done. setDefaultBufferSize may be called
 * before creation; the stored size is applied when the texture is made.
 */
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.core.glcore.gl.EGL14Wrapper;

public class IndependentSurfaceTexture {
    SurfaceTexture mSurfaceTexture;
    int mSurfaceTextureId;
    boolean isTextureCreated = false;
    /**
     * Set by releaseSurfaceTexture so a createSurfaceTexture still waiting stops instead of
     * waiting for a texture being destroyed.
     */
    boolean textureWaitFlag = false;
    SurfaceTextureRunable mTextureRunable;
    Object textureCreateObj = new Object();
    EGL14Wrapper mSharedContex = null;
    HandlerThread mTextureHandler = null;
    int bufferWidth = 0;
    int bufferHeight = 0;

    public IndependentSurfaceTexture(EGL14Wrapper contex) {
        mSharedContex = contex;
    }

    public int getmSurfaceTextureId() {
        return mSurfaceTextureId;
    }

    public void setDefaultBufferSize(int width, int height) {
        this.bufferWidth = width;
        this.bufferHeight = height;
        if (this.mSurfaceTexture != null) {
            this.mSurfaceTexture.setDefaultBufferSize(this.bufferWidth, this.bufferHeight);
        }
    }



    public SurfaceTexture createSurfaceTexture() {

        if (mTextureHandler == null) {
            mTextureHandler = new HandlerThread("Texturhandler");
            mTextureHandler.start();
        }

        // Thread and handler are created once and reused by later calls until release.
        if (mTextureRunable == null)
            mTextureRunable = new SurfaceTextureRunable(mTextureHandler.getLooper());


        if (mTextureRunable != null && mTextureHandler != null) {
            textureWaitFlag = false;
            mTextureRunable.sendMessage(mTextureRunable.obtainMessage(SurfaceTextureRunable.MSG_CREATE_TEXTURE));
            synchronized (textureCreateObj) {
                // Waits in 10 ms slices and rechecks the flags; the result is null without a
                // shared context, because the handler sets isTextureCreated even when no texture
                // was made.
                while (!isTextureCreated && textureWaitFlag == false) {
                    try {
                        textureCreateObj.wait(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return mSurfaceTexture;
            }
        } else {
            return mSurfaceTexture;
        }
    }

    public void releaseSurfaceTexture() {

        if (mTextureHandler != null && mTextureRunable != null) {
            // Set before posting so a waiting creator stops; when a texture exists, the thread is
            // quit only after the handler clears isTextureCreated.
            textureWaitFlag = true;
            mTextureRunable.sendMessage(mTextureRunable.obtainMessage(SurfaceTextureRunable.MSG_DESTROY_TEXTURE));
            synchronized (textureCreateObj) {
                while (isTextureCreated) {
                    try {
                        textureCreateObj.wait(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            mTextureHandler.quit();
            mTextureHandler = null;
            mTextureRunable = null;
        }
    }

    /**
     * Keeps its own off-screen context and changes shared state only under textureCreateObj, so
     * the waiting threads see each update.
     */
    private class SurfaceTextureRunable extends Handler {
        public static final int MSG_CREATE_TEXTURE = 1;
        public static final int MSG_DESTROY_TEXTURE = 2;
        EGL14Wrapper dumyCtx;

        SurfaceTextureRunable(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CREATE_TEXTURE: {
                    synchronized (textureCreateObj) {
                        if (dumyCtx == null) {
                            if (mSharedContex != null) {
                                dumyCtx = new EGL14Wrapper();
                                dumyCtx.createDummyScreenEgl(mSharedContex.mEGLContext);
                            }
                        }
                        // Without a shared context dumyCtx is still null here, and no texture
                        // is made.
                        if (mSurfaceTexture == null && dumyCtx != null) {
                            // The context must be current so the new texture id belongs to it; the
                            // SurfaceTexture is bound to that id.
                            dumyCtx.makeCurrent();
                            mSurfaceTextureId = EGL14Wrapper.createOneExternalTexture();
                            mSurfaceTexture = new SurfaceTexture(mSurfaceTextureId);
                            if(bufferWidth != 0 && bufferHeight != 0)
                                mSurfaceTexture.setDefaultBufferSize(bufferWidth, bufferHeight);
                        }
                        isTextureCreated = true;
                        textureCreateObj.notifyAll();
                    }
                }
                break;
                case MSG_DESTROY_TEXTURE: {
                    synchronized (textureCreateObj) {
                        if (mSurfaceTexture != null) {
                            mSurfaceTexture.release();
                            mSurfaceTexture = null;
                        }
                        // The texture id is deleted while its context is current, before that
                        // context is released.
                        if (dumyCtx != null) {
                            dumyCtx.makeCurrent();
                            EGL14Wrapper.releaseTexture(mSurfaceTextureId);
                        }
                        isTextureCreated = false;
                        textureCreateObj.notifyAll();
                        if (dumyCtx != null) {
                            dumyCtx.releaseEgl();
                            dumyCtx = null;
                        }
                    }
                }
                break;
            }
        }
    }

}
