/*
 * Plays decoded video frames through an external-texture render into up to three EGL targets: an
 * offscreen context built on the base class's sharedContex, a screen preview surface and an
 * encoder surface. onStarted must create the offscreen context first, because onStartPreview and
 * onStartEncoding build their contexts from it. Each frame reaches renderImage, which paces it
 * against the wall clock and the audio position, may drop it from the preview, and draws it to the
 * preview and the encoder. Surface setters, render assignment and context creation share mSyncObj.
 */
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;

import com.core.glcore.config.Size;
import com.core.glcore.gl.EGL14Wrapper;
import com.talvetra.moment.render.ExternTextureInputRender;

import javax.microedition.khronos.egl.EGLContext;

public class MediaRenderSink extends MediaSink {
	private EGL14Wrapper mScreenCtx;
	private EGL14Wrapper mCodecCtx;
	/**
	 * Offscreen context; the screen and codec contexts share its EGL context, so neither can exist
	 * without it.
	 */
	private EGL14Wrapper mDumyCtx;
	
	private ExternTextureInputRender mRender;
	private Object mSyncObj = new Object();
	private Object mScreenSurface;
	private Object mCodecSurface;
	private SpeedControlProcesser mSpeedProcessor;
	
	private EGLContext mctx = null;
	/**
	 * Together with mStartSystemPts this maps stream time to uptime; -1 here, or 0 or less there,
	 * makes the next frame set a new anchor.
	 */
	private long mStartRenderPts = -1;
	private long mStartSystemPts = 0;

	/**
	 * Added to totalLostFrameNumbers on each drawn preview frame; each whole unit collected drops
	 * one frame.
	 */
	private float lostFrameSteps = 0f;	
	private float totalLostFrameNumbers;

	/**
	 * Set by pause, reset and release to break the pacing wait; cleared when a new frame starts.
	 */
	private boolean mExitWait = false;
	private long mLastFramePts = -1;
		
	private OnPlayingPositionListener playingPositionListener;
	
	public static interface OnPlayingPositionListener{
		void onPlayingPosition(long pts);
	}
	
	public void setPlayingPositionListener(OnPlayingPositionListener playingPositionListener) {
		this.playingPositionListener = playingPositionListener;
	}
	
	public void setScreenSurface(Object surface){
		synchronized (mSyncObj) {
			mScreenSurface = surface;
		}
	}
	
	public void setCodecSurface(Object surface){
		synchronized (mSyncObj) {
			mCodecSurface = surface;
		}
	}
	
	public void addRenderHandler(ExternTextureInputRender render){
		synchronized (mSyncObj) {
			mRender = render;
		}
	}
	
	/**
	 * Only the first processor is kept; later calls are ignored.
	 */
	public void setVideoSpeedControlProcessor(SpeedControlProcesser sp){
		if(mSpeedProcessor == null){
			mSpeedProcessor = sp;
		}
	}
	
	@Override
	public void onStarted() {
		try {
			// Created once, and only when a shared context exists.
			if((sharedContex != null) && (mDumyCtx == null)){
				mDumyCtx = new EGL14Wrapper();
				mDumyCtx.createDummyScreenEgl(sharedContex.mEGLContext);
			}
			
			if(mRender != null){
				mRender.prepare(null,null);
			}
		} catch (Exception e) {
			e.printStackTrace();
            if(mErrorListener != null){
            	mErrorListener.onErrorCallback(-MediaSink.RenderErrorCode, 0, null);
            }
		}
	}

	@Override
	public void onStoped() {
		try {
			
			if(mRender != null){
				mRender.release();
			}
			if(mCodecCtx != null){
				mCodecCtx.releaseEgl();
				mCodecCtx = null;
			}
			
			if(mScreenCtx != null){
				mScreenCtx.releaseEgl();
				mScreenCtx = null;
			}
			
			if(mDumyCtx != null){
				mDumyCtx.releaseEgl();
				mDumyCtx = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
            if(mErrorListener != null){
            	mErrorListener.onErrorCallback(-MediaSink.RenderErrorCode, 0, null);
            }
		}
	}

	@Override
	public void onStartPreview() {
		synchronized (mSyncObj) {
			// A failed creation sets the field back to null, so a later call can try again.
			if((mScreenSurface != null) && (mScreenCtx == null)){
				if(mDumyCtx != null){
					mScreenCtx = new EGL14Wrapper();
					try {
						mScreenCtx.createScreenEgl(mDumyCtx.mEGLContext,mScreenSurface);
					}	catch (Exception e) {
						mScreenCtx = null;
						e.printStackTrace();
						if(mErrorListener != null){
			            	mErrorListener.onErrorCallback(-MediaSink.RenderErrorCode, 0, null);
			            }
					}
				}
			}
		}
	}

	@Override
	public void onStopPreview() {
		try {
			
			if(mScreenCtx != null){
				mScreenCtx.releaseEgl();
				mScreenCtx = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			if(mErrorListener != null){
            	mErrorListener.onErrorCallback(-MediaSink.RenderErrorCode, 0, null);
            }
		}
	}

	@Override
	public void onStartEncoding() {
		synchronized (mSyncObj) {
			if((mCodecSurface != null) && (mDumyCtx != null) && (mCodecCtx == null)){
				mCodecCtx = new EGL14Wrapper();
				try {
					mCodecCtx.createMediaCodecEgl(mDumyCtx.mEGLContext,mCodecSurface);
				} catch (Exception e) {
					mCodecCtx = null;
					e.printStackTrace();
                    if(mErrorListener != null){
                    	mErrorListener.onErrorCallback(-MediaSink.RenderErrorCode, 0, null);
                    }
				}
			}
		}
	}

	@Override
	public void onStopEncoding() {
		try {
			if(mCodecCtx != null){
				mCodecCtx.releaseEgl();
				mCodecCtx = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
            if(mErrorListener != null){
            	mErrorListener.onErrorCallback(-MediaSink.RenderErrorCode, 0, null);
            }
		}
	}
	
	@Override
	public void onRendingRawImage() {
		renderImage();
	}
	
	/**
	 * With a step of 0.5 the total goes 0, 0.5, 1.0, and then a drop resets it to 0, so one frame
	 * in three is dropped; with 1.0 every other frame is dropped. A remainder below 1 after a drop
	 * is discarded.
	 */
	boolean checkNeedLostFrame(){
		boolean retValue = false;
		if(totalLostFrameNumbers<1.0f){
			totalLostFrameNumbers+=lostFrameSteps; 
		}else{
			totalLostFrameNumbers-=1.0f;
			if(totalLostFrameNumbers<1.0f)
				totalLostFrameNumbers = 0.0f;
			retValue = true;
		}
		return retValue;
	}
	
	private void renderImage(){
		// Repeated callbacks for the same pts do nothing.
		if(mLastFramePts != mCurFramePts){
			int repeateCnt = 0;
			long endPts = 0;
			mLastFramePts = mCurFramePts;
			// 变速处理
			if(mSpeedProcessor != null){
				mSpeedProcessor.processVideoFrame(null, 0 , mCurFramePts);
				repeateCnt = mSpeedProcessor.getRepeateCnt();
				endPts = mSpeedProcessor.getAdjustPts();
				// A negative repeat count skips this frame entirely.
				if(repeateCnt < 0)
					return;
			}else{
				endPts = mCurFramePts;
			}
			if(mStartRenderPts < 0){
				mStartRenderPts = endPts;
			}

			if(mStartSystemPts<=0) {
				mStartSystemPts = SystemClock.uptimeMillis();
			}
			
			try {
				mExitWait = false;
				do {
					// Repeats step forward in time: with repeateCnt 3 the passes show endPts-3d,
					// endPts-2d and endPts-d. With repeateCnt 0 a single pass shows endPts.
					mCurVideoPlayingPts = endPts - SpeedControlProcesser.mMaxFrameDuration * repeateCnt;
					if (playingPositionListener != null) {
						playingPositionListener.onPlayingPosition(mCurVideoPlayingPts / 1000);
					}
					setPlayPts(mCurVideoPlayingPts / 1000); // 微秒转毫秒
					if (mScreenCtx != null) { // preview

						long startPts = SystemClock.uptimeMillis();
						long sysDiff;
						long ptsDiff;

						do {

							sysDiff = SystemClock.uptimeMillis() - mStartSystemPts;
							ptsDiff = (mCurVideoPlayingPts - mStartRenderPts) / 1000;
							// A frame more than one second ahead of the wall clock clears both
							// anchors; the next frame sets new ones.
							if (ptsDiff - sysDiff > 1000) {
								mStartRenderPts = -1;
								mStartSystemPts = -1;
							}

							// No single frame waits longer than 80 ms.
							if (SystemClock.uptimeMillis() - startPts >= 80)
								break;

							// The difference is in microseconds; a negative value means the video
							// is behind the audio. For example, -350000 sets a step of 1.0.
							long diff = mCurVideoPlayingPts - mCurAudioPlayingPts;

							if (diff < -400000) {
								lostFrameSteps = 3.0f; // 丢帧
							} else if (diff < -300000) {
								lostFrameSteps = 1.0f;// 丢一帧
							} else if (diff < -200000) {
								lostFrameSteps = 0.5f;
								// In the 200–300 ms-behind band the frame is shown at once,
								// without waiting.
								break; // 每两帧丢一帧
							} else if (diff < -50000) { //预留buf
								// no lost frame.
							} else if (diff >= -50000 || diff >= 50000) {
								lostFrameSteps = 0; //恢复normal
							}

							// Video more than 50 ms behind is drawn immediately.
							if (diff < -50000) // 如果视频太慢，直接使用
								break;

							// The loop polls every 5 ms while the video is ahead of its wall-clock
							// slot, or more than 50 ms ahead of the audio.
							try {
								Thread.sleep(5);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						} while (((sysDiff < ptsDiff)
								|| ((mCurVideoPlayingPts - mCurAudioPlayingPts) > 50000)) && (!mExitWait));

						// Dropping affects only the preview; the encoder below still receives
						// every pass.
						if (!checkNeedLostFrame()) {
							mScreenCtx.makeCurrent();
							mRender.drawFrame(0);
							mScreenCtx.swapBuffer();
						}
					} else {
						// Without a preview, the frame is drawn in the offscreen context so the
						// encoder still has output.
						if (mDumyCtx == null)
							return;
						mDumyCtx.makeCurrent();
						mRender.drawFrame(0);
					}

					if (mCodecCtx != null) { // recording
						mCodecCtx.makeCurrent();
						mRender.drawCodecFrame();
						mCodecCtx.swapBuffer();
					}
					repeateCnt--;
				} while (repeateCnt > 0);
			}catch(Exception e){
				e.printStackTrace();
	            if(mErrorListener != null){
	            	mErrorListener.onErrorCallback(-MediaSink.RenderErrorCode, 0, null);
	            }
			}
		}
	}
	
	/**
	 * Takes milliseconds; callers divide microsecond pts by 1000.
	 */
	public void setPlayPts(long after){
		if(mRender != null){
			mRender.setTimeStamp(after);
		}
	}
	
	@Override
	public void reset() {
		mStartRenderPts = -1;
		mStartSystemPts = 0;
		mRenderStatus = 0;
		mExitWait = true;
		mCurVideoPlayingPts = 0;
		mCurAudioPlayingPts = 0;
		mLastFramePts = -1;
		this.lostFrameSteps = 0f;
		super.reset();
	}

	@Override
	public void onRendingTextureImage(SurfaceTexture inputTexure) {
		try {
			if (mDumyCtx != null){
				mDumyCtx.makeCurrent();
			    inputTexure.updateTexImage();
			    mRender.drawDatatoFrameBuffer(inputTexure, mInputTextureId);
			}
			
			// While mRenderStatus is 0, the texture is uploaded to the framebuffer but not shown
			// or encoded.
			if (mRenderStatus == 0){
				super.onRendingTextureImage(inputTexure);
			}else{
				renderImage();
				super.onRendingTextureImage(inputTexure);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(mErrorListener != null){
            	mErrorListener.onErrorCallback(-MediaSink.RenderErrorCode, 0, null);
            }
		}
	}

	@Override
	public void onImageSizeChanged(Size imageSize, Size screenSize) {
		// Uses rotation 0, while updateVideoInfo passes mExtRotation.
		mRender.updateRenderSize(imageSize, false, 0);
	}

	@Override
	protected void updateVideoInfo(int width, int height, int pixfmt){
		mRender.updateRenderSize(new Size(width, height), false, mExtRotation);
		super.updateVideoInfo(width, height, pixfmt);
	}

	@Override
	public void onUpdateFilters() {
		if (mRender != null)
			mRender.selectFilter(mFilters);
	}

	@Override
	public void onRequestRender() {
		if(mScreenCtx != null){
		}
	}

	/**
	 * Only breaks the current wait; it does not stop later frames.
	 */
	public void pause(){
		mExitWait = true;
	}
	
	/**
	 * Clearing the anchors stops the paused time from being counted as lag when playback resumes.
	 */
	public void resume(){
		mStartRenderPts = -1;
		mStartSystemPts = 0;
	}
	
	@Override
	public void release() {
        mExitWait = true;
		super.release();
	}
}
