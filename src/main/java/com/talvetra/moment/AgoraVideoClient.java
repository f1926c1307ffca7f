/*
 * Drives camera preview rendering through AgoraCameraRender on top of VideoClient. startPreview
 * creates the camera texture and a preview-processing thread. Each rendingImage call draws into
 * the offscreen dummy EGL surface, then onto the screen surface unless paused, then onto an
 * optional extra texture surface, and finally passes the framebuffer texture to a listener.
 * Surface and texture changes from other threads are only recorded under syncObj; updateEglScreen
 * applies them on the rendering path, creating EGL surfaces that share the dummy context.
 */
package com.talvetra.moment;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;
import com.core.glcore.gl.EGL14Wrapper;
import com.core.glcore.util.CameraUtil;
import com.talvetra.moment.recorder.AgoraRecorder;
import com.talvetra.moment.render.AgoraCameraRender;

public class AgoraVideoClient  extends VideoClient {
    private AgoraCameraRender mAgroaRender;
    private AgoraRecorder.RenderTextureListener mRenderTextureListener;
    /**
     * Set by updateSurface and cleared only after a screen surface is actually built, so the
     * request is retried on later frames until the dummy screen exists.
     */
    private boolean mNeedUpdateSurface = false;
    /**
     * While true, frames still reach the dummy surface and the extra texture surface, but not the
     * screen.
     */
    private boolean mNeedPause = false;
    private Object  mPauseSync = new Object();

    /**
     * Number of frames to drop after each camera switch; switchCamera stores it in
     * mLostImageCntWhenSwitchCamera.
     */
    private final int LostFRameNumWhenSwitch = 4;

    public AgoraVideoClient(MRCoreParameters coreParameters){
        super(coreParameters);
    }

    public void setRenderTextureListener(AgoraRecorder.RenderTextureListener listener){
        mRenderTextureListener = listener;
    }

    /**
     * Only records the new surface; the EGL screen surface is rebuilt on the next rendered frame.
     */
    public void updateSurface(Object surface){
        synchronized (syncObj){
            mScreenTexture = surface;
            mNeedUpdateSurface = true;
        }
    }

    /**
     * Rescales the preview size to fit the visual size for the current camera rotation, stores the
     * result as the video size and resizes the render to match.
     */
    @Override
    public Size updateVisualSize(){
        synchronized (syncObj){
            Size realSize;
            Size oriPreviewSize = new Size(mrCoreParameters.previewVideoWidth,mrCoreParameters.previewVideoHeight);
            Size oriOuputSize = new Size(mrCoreParameters.visualWidth,mrCoreParameters.visualHeight);
            realSize = CameraUtil.rescalAspectRatio(oriPreviewSize,
                                                    mCamera.getCameraRotation(),
                                                    oriOuputSize,
                                                    false);
            mrCoreParameters.videoWidth = realSize.getWidth();
            mrCoreParameters.videoHeight = realSize.getHeight();
            mRender.updateRenderSize(realSize,mCamera.isFront(),mCamera.getCameraRotation());

            return realSize;
        }
    }

    /**
     * Does nothing while already previewing. The render texture is created before the camera
     * starts, because the camera streams into it.
     */
    @Override
    public void startPreview(Object previewCanvas){
        synchronized (syncObj) {
            if (!isPreviewing) {
                mScreenTexture = previewCanvas;
                mCameraTexture = mRender.createTexture();
                // Pixel count of one preview frame; for example, 1280x720 gives 921600.
                planerSize = mrCoreParameters.previewVideoWidth * mrCoreParameters.previewVideoHeight;
                updateVisualSize();
                boolean ret = mCamera.startPreview(mCameraTexture);
                // Runtime camera errors set isCameraError and report -303 with the camera's own
                // code; a failed start instead reports -303 with code 0.
                mCamera.setOnCameraErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int error, Camera camera) {
                        if(mOnErrorListener != null){
                            mOnErrorListener.onError(null,-303,error);
                        }
                        isCameraError = true;
                    }
                });

                // The thread and handler are created only when the camera started. Otherwise
                // isPreviewing stays false, so a later call tries again.
                if (ret) {
                    mPreviewDataProcessThread = new HandlerThread("previewDataProcess");
                    mPreviewDataProcessThread.start();
                    mPreviewProcessHandler = new Handler(mPreviewDataProcessThread.getLooper());
                    isPreviewing = true;
                } else {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(null, -303,0);
                    }
                }
            }
        }
    }

    /**
     * Releases whatever render the base set up and replaces it with an AgoraCameraRender, also
     * kept as mAgroaRender for its framebuffer texture id.
     */
    @Override
    public void initInternalParamter(MRCoreParameters coreParameters){
        super.initInternalParamter(coreParameters);
        if(mRender != null){
            mRender.release();
            mRender = null;
        }
        mAgroaRender = new AgoraCameraRender(coreParameters);
        mRender = mAgroaRender;
    }

    @Override
    protected void rendingImage(){
        // Skipped frames return before any drawing and before the listener callback.
        if(checkSwitchCameraLostFrame()){
            return;
        }

        synchronized (syncObj) {
            // Pending surface changes are applied under syncObj before drawing, so they cannot
            // interleave with updateSurface or setAgroTexture.
            updateEglScreen();
            long startRendScreen = System.currentTimeMillis();
            // Holding mPauseSync for the whole draw makes pause and resume wait until the current
            // frame finishes.
            synchronized (mPauseSync){
                //渲染到mDummyScreen
                if (mDummyScreen != null) {
                    mDummyScreen.makeCurrent();
                    mRender.drawFrame(0);

                    // The dummy surface is swapped only when nothing goes to the screen, either
                    // because no screen surface exists or because drawing is paused.
                    if(mEGLScreen == null || mNeedPause){
                        mDummyScreen.swapBuffer();
                    }
                }

                //渲染到屏幕
                if (!mNeedPause) {
                    //渲染到屏幕纹理
                    if(mEGLScreen != null){
                        mEGLScreen.makeCurrent();
                        mRender.drawCodecFrame();
                        mEGLScreen.swapBuffer();
                    }
                }
                // Covers the dummy and screen draws; the codec draw time is the difference between
                // this and the next timestamp.
                long shotEndTakePic = System.currentTimeMillis()  - startRendScreen;

                // The extra texture surface receives frames even while paused.
                if(textureScreen != null){
                    textureScreen.makeCurrent();
                    mRender.drawCodecFrame();
                    textureScreen.swapBuffer();
                }
                long shotEndTakeCodec = System.currentTimeMillis()  - startRendScreen;

                doStatusStatistics(shotEndTakePic,(shotEndTakeCodec - shotEndTakePic));
            }
        }

        // 支持获取渲染后的纹理
        if(mRenderTextureListener != null){
            // At 90 or 270 degrees, width and height are swapped, so a 1280x720 preview is
            // reported as 720 wide and 1280 high.
            if(mrCoreParameters.cameraDataRotation == 90 || mrCoreParameters.cameraDataRotation == 270){
                mRenderTextureListener.onRenderTexture(mAgroaRender.getFrameBufferTextureId(), mDummyScreen.mEGLContext, mrCoreParameters.previewVideoHeight, mrCoreParameters.previewVideoWidth);
            }else{
                mRenderTextureListener.onRenderTexture(mAgroaRender.getFrameBufferTextureId(), mDummyScreen.mEGLContext, mrCoreParameters.previewVideoWidth, mrCoreParameters.previewVideoHeight);
            }
        }
    }

    @Override
    public boolean switchCamera(int deviceCnt, MRConfig config) {
        boolean result = super.switchCamera(deviceCnt, config);

        // The next four frames are dropped whether or not the base switch succeeded.
        mLostImageCntWhenSwitchCamera = LostFRameNumWhenSwitch;

        return result;
    }

    public void pause(){
        synchronized (mPauseSync) {
            mNeedPause = true;
        }
    }

    public void resume(){
        synchronized (mPauseSync) {
            mNeedPause = false;
        }
    }

    public boolean getPauseStatus(){
        return mNeedPause;
    }

    /**
     * Pauses screen drawing, but the existing EGL screen surface is kept until a later
     * updateSurface.
     */
    public void clearSurface(){
        mScreenTexture = null;
        synchronized (mPauseSync) {
            mNeedPause = true;
        }
    }

    private boolean mNeedUpdateAgoraTexture = false;
    private EGL14Wrapper  textureScreen = null;
    private Object agroTexture = null;
    /**
     * Records a new extra target; a null texture releases the current texture surface on the next
     * frame without creating another.
     */
    public void setAgroTexture(Object agroPreviewTexture) {

        synchronized (syncObj){
            mNeedUpdateAgoraTexture = true;
            agroTexture = agroPreviewTexture;
        }
    }

    private void updateEglScreen(){
        if(mNeedUpdateSurface){
            if(mEGLScreen != null) {
                mEGLScreen.releaseEgl();
                mEGLScreen = null;
            }

            // Building a screen surface also resumes drawing and recomputes the visual size. If
            // the dummy screen or surface is missing, the old surface stays released and the flag
            // stays set.
            if(mDummyScreen != null && mScreenTexture != null){
                mEGLScreen = new EGL14Wrapper();
                mEGLScreen.createScreenEgl(mDummyScreen.mEGLContext,mScreenTexture);
                mNeedUpdateSurface = false;
                mNeedPause = false;
                updateVisualSize();
            }
        }

        if(mNeedUpdateAgoraTexture){
            if (textureScreen!= null) {
                textureScreen.releaseEgl();
                textureScreen= null;
            }

            if (agroTexture != null) {
                textureScreen=new EGL14Wrapper();
                textureScreen.createScreenEgl(mDummyScreen.mEGLContext, agroTexture);
            }
            // Unlike the screen flag, this one is cleared even when no surface was created.
            mNeedUpdateAgoraTexture = false;
        }
    }
}
