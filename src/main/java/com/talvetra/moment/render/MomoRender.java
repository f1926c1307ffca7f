/*
 * Builds and drives a GL filter graph for camera preview and encoding. The root source is either
 * an NV21 byte-buffer input or a framebuffer container fed with a texture drawn from a
 * SurfaceTexture. It renders through an optional selected filter to an on-screen endpoint and, via
 * a cut filter, to a framebuffer endpoint used for encoding. Every draw method first runs tasks
 * queued with runOnDraw, so work posted from other threads (such as updateCamera) executes on the
 * drawing thread. prepare must build the graph before any draw call, and release tears everything
 * down.
 */
package com.talvetra.moment.render;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;
import com.core.glcore.util.Log4Cam;
import com.talvetra.moment.gpufilter.DrawTexture2FrameBufferInput;
import com.talvetra.moment.gpufilter.FrameBufferContainer;
import com.talvetra.moment.gpufilter.GLCutImageFilter;
import com.talvetra.moment.gpufilter.GLOnFrameBufferEndpoint;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.opengles.GL10;

import project.android.imageprocessing.ext.GLOnScreenEndpoint;
import project.android.imageprocessing.ext.GLProcessingPipeline;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.input.NV21PreviewInput;
import project.android.imageprocessing.output.YUVFileEndpoint;

public class MomoRender {

	/**
	 * Chooses which root renderer initPipline builds; set through the three-argument prepare, NV21
	 * being the default.
	 */
	public final static int INPUT_SOURCE_TYPE_NV21 = 0;
	public final static int INPUT_SOURCE_TYPE_SURFACETEXTURE = 1;//从相机拿到的纹理
	public final static int INPUT_SOURCE_TYPE_YUV420P = 2;
	private static final String TAG = "MomoRender";
	/**
	 * Placeholder until createTexture stores the texture name generated by glGenTextures.
	 */
	private int mTextureID = -12345;
	private SurfaceTexture mSurfaceTexture;
	private GLTextureOutputRenderer mRootRender = null;
	/**
	 * Used only when the constructor gets null parameters; otherwise replaced by
	 * previewVideoWidth/Height and passed to pipeline.changeSize.
	 */
	private int previewWidth = 352;
	private int previewHeight = 640;
	private float mZoom = 1.0f;
	private PointF previewScale = new PointF(16.0f,9.0f);

	//滤镜管道
	GLProcessingPipeline pipeline;
	//输入源
	NV21PreviewInput nv21PreviewInput;
	/**
	 * Draws the camera's external texture into its own output texture; frameBuffer picks that
	 * texture id up on each drawFrame.
	 */
	DrawTexture2FrameBufferInput textureInput;
	//插入yuv文件输出
	YUVFileEndpoint yuvFileEndpoint;
	private GLOnFrameBufferEndpoint codecEndpoint;
	//插入屏幕流
	GLOnScreenEndpoint screenEndPoint;
	
	/**
	 * Sits between the chain and codecEndpoint and is sized to the encode dimensions in
	 * updateCamera.
	 */
	GLCutImageFilter cutImageFilter;
	FrameBufferContainer frameBuffer;
	
	YUVFileEndpoint.YUVDateOutputListener listener;
	
	private BasicFilter selectFilter;
	
	private MRCoreParameters mrCoreParameters = null;

	/**
	 * Read from the SurfaceTexture only on the first texture draw and reused afterwards, not
	 * refreshed per frame.
	 */
	private float[] mTextureMatrix = null;

	private int mInputSourceType = INPUT_SOURCE_TYPE_NV21;

	/**
	 * Each queue is guarded by synchronizing on itself and drained by runAll on the drawing
	 * thread.
	 */
	private final Queue<Runnable> mRunOnDraw;
	private final Queue<Runnable> mRunOnDrawEnd;


	public MomoRender(MRCoreParameters coreParameter) {	
		mrCoreParameters = coreParameter;
		if(coreParameter != null){
			previewWidth = mrCoreParameters.previewVideoWidth;
			previewHeight = mrCoreParameters.previewVideoHeight;
		}
		mRunOnDraw = new LinkedList<Runnable>();
		mRunOnDrawEnd = new LinkedList<Runnable>();
	}

	public void setPreviewScale(PointF scale){
		previewScale = scale;
	}
	
	public void setPreviewZoom(float zoom){
		mZoom = zoom;
	}
	
	/**
	 * The config argument is not read; the pipeline uses whatever input type is already set, and
	 * the result is always true.
	 */
	public boolean prepare(MRConfig config, BasicFilter defaultFilter){
		initPipline(defaultFilter);
		return true;
	}
	
	public boolean prepare(MRConfig config, BasicFilter defaultFilter, int inputSourceType){
		mInputSourceType = inputSourceType;
		initPipline(defaultFilter);
		return true;
	}
	

	
    /**
     * Queued work runs at the start of the next drawFrame, drawCodecFrame or drawDatatoFrameBuffer
     * call.
     */
    protected void runOnDraw(final Runnable runnable) {
       synchronized (mRunOnDraw) {
    	   mRunOnDraw.add(runnable);
       }
    }
	
    /**
     * Runs only in drawFrame, after the pipeline has rendered the frame.
     */
    protected void runOnDrawEnd(final Runnable runnable) {
       synchronized (mRunOnDrawEnd) {
    	   mRunOnDrawEnd.add(runnable);
       }
    }
    
    /**
     * The queue lock is held while tasks run, so another thread calling runOnDraw waits until the
     * drain ends; a task re-enqueuing on the same thread runs in this same drain because the lock
     * is reentrant and isEmpty is rechecked.
     */
    private void runAll(Queue<Runnable> queue) {
       synchronized (queue) {
          while (!queue.isEmpty()) {
        	  queue.poll().run();
          }
       }
    }

	/**
	 * Resulting graph: root, then optionally selectFilter, fanning out to screenEndPoint and
	 * cutImageFilter, with cutImageFilter feeding codecEndpoint. textureInput is not a target; it
	 * is linked only through the texture id copied in drawFrame.
	 */
	private void initPipline(BasicFilter defaultFilter) {
		if(mInputSourceType == INPUT_SOURCE_TYPE_NV21)
		{
			nv21PreviewInput = new NV21PreviewInput();
			mRootRender = nv21PreviewInput;
		}
		else if(mInputSourceType == INPUT_SOURCE_TYPE_SURFACETEXTURE)
		{
			textureInput = new DrawTexture2FrameBufferInput();//SurfaceTexture
			frameBuffer = new FrameBufferContainer();
			mRootRender = frameBuffer;
		}
		else if(mInputSourceType == INPUT_SOURCE_TYPE_YUV420P)
		{
			
		}
		
		pipeline = new GLProcessingPipeline();
		pipeline.changeSize(previewWidth,previewHeight);	
		
		//用于编码的输出
		codecEndpoint = new GLOnFrameBufferEndpoint();
		//用于画面的输出
		screenEndPoint = new GLOnScreenEndpoint();
		
		cutImageFilter = new GLCutImageFilter();
		
		if(null != defaultFilter){
			selectFilter = defaultFilter;
			mRootRender.addTarget(selectFilter);
			selectFilter.addTarget(screenEndPoint);
			selectFilter.addTarget(cutImageFilter);
		}else{
			mRootRender.addTarget(screenEndPoint);
			mRootRender.addTarget(cutImageFilter);
		}
		cutImageFilter.addTarget(codecEndpoint);
		// The root is registered only after all targets are attached, then rendering is started.
		pipeline.addRootRenderer(mRootRender);
		pipeline.startRendering();
	}
   
	/**
	 * Ignored until prepare has created the pipeline.
	 */
	public void addFilterToDestroy(BasicFilter filter){
		if(pipeline != null){
			pipeline.addFilterToDestroy(filter);
		}
	}
	
	public int  getTextureId(){
		return mTextureID;
	}
	
	public SurfaceTexture getSurfaceTexture() {
		return mSurfaceTexture;
	}

	/**
	 * Latches the newest camera image into mTextureID; must be called on the thread holding the GL
	 * context the texture was created in.
	 */
	public void updateFrame() {
		mSurfaceTexture.updateTexImage();
	}
	
	/**
	 * Rewiring happens immediately, not via runOnDraw. The old filter is detached and handed to
	 * the pipeline for deferred destruction, then the root's targets are cleared and rebuilt
	 * through the new filter.
	 */
	public void selectFilter(BasicFilter filter){
		if(null != filter){
			if(null != selectFilter){
				selectFilter.clearTarget();		
				pipeline.addFilterToDestroy(selectFilter);
			}
			selectFilter = filter;
			mRootRender.clearTarget();			
			if(null == selectFilter){
				mRootRender.addTarget(screenEndPoint);
				mRootRender.addTarget(cutImageFilter);
			}else{
				mRootRender.addTarget(selectFilter);
				selectFilter.addTarget(screenEndPoint);	
				selectFilter.addTarget(cutImageFilter);
			}
		}

	}

	/**
	 * Buffers are kept by reference and consumed by the next drawFrame in NV21 mode.
	 */
	public void updatePipLine(ByteBuffer yfb, ByteBuffer ufb) {
		this.mYByteBuffer = yfb;
		this.mUVByteBufer = ufb;		
	}
	
	public ByteBuffer mYByteBuffer;
	public ByteBuffer mUVByteBufer;
	
	//将YUV420P图片数据写入文件
	public void drawOutputFrame()
	{
		if(yuvFileEndpoint != null)
			yuvFileEndpoint.onDrawFrame();
	}
	
	//将帧缓冲区内容渲染到编码输出
	public void drawCodecFrame()
	{
		runAll(mRunOnDraw);
		if(codecEndpoint != null)
			codecEndpoint.rendFrameBufferToDisplay();
	}
	
	//输入视频流到管道，由FrameBufferContainer->GLOnScreenEndpoint
	public void drawFrame(int FrameBufferID){
		// Queued tasks run before the frame so size or rotation changes apply to it.
		runAll(mRunOnDraw);
		if(pipeline != null )
		{
			if(mInputSourceType ==INPUT_SOURCE_TYPE_NV21)
			{
				if(nv21PreviewInput != null)
					nv21PreviewInput.updateYUVBuffer(mYByteBuffer, mUVByteBufer);
			}
			else if(mInputSourceType ==INPUT_SOURCE_TYPE_SURFACETEXTURE)
			{
				// Copies textureInput's output id each frame, so drawDatatoFrameBuffer should
				// precede drawFrame for the frame to be current.
				if(frameBuffer != null && textureInput != null)
					frameBuffer.setInputTextureId(textureInput.getTextOutID());
			}
			
			pipeline.onDrawFrame();
		}
		runAll(mRunOnDrawEnd);
	}

	//SurfaceTexture数据绘制到fbo->GLOnFrameBufferEndpoint
	public void drawDatatoFrameBuffer(SurfaceTexture st, int textureID) {
		// Unlike the no-argument overload, the caller supplies the texture and SurfaceTexture.
		runAll(mRunOnDraw);
		if(mInputSourceType ==INPUT_SOURCE_TYPE_SURFACETEXTURE)
		{
			if(textureInput != null)
			{
				textureInput.setTextureID(textureID);
				// Only the first call captures the matrix; later frames reuse it.
				if(mTextureMatrix == null){
					mTextureMatrix = new float[16];
					st.getTransformMatrix(mTextureMatrix);
					textureInput.setTextureMatrix(mTextureMatrix);
				}

				textureInput.onDrawFrame();		
			}
		}
	}


	//SurfaceTexture数据绘制到fbo->GLOnFrameBufferEndpoint
	public void drawDatatoFrameBuffer() {
		runAll(mRunOnDraw);
		if(mInputSourceType ==INPUT_SOURCE_TYPE_SURFACETEXTURE)
		{
			if(textureInput != null)
			{
				// Uses the texture made by createTexture, so that must have run first.
				textureInput.setTextureID(mTextureID);
		
				if(mTextureMatrix == null){
					mTextureMatrix = new float[16];
					mSurfaceTexture.getTransformMatrix(mTextureMatrix);
					textureInput.setTextureMatrix(mTextureMatrix);
				}
				textureInput.onDrawFrame();		
			}
		}
	}
	
	/**
	 * Creates an external OES texture with nearest minification, linear magnification and edge
	 * clamping, then wraps it in a SurfaceTexture kept in mSurfaceTexture.
	 */
	public SurfaceTexture createTexture() {   
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		mTextureID = textures[0];
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				mTextureID);
		checkGlError("glBindTexture mTextureID");

		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
				GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		// Drains and logs any GL errors raised by the parameter calls.
		checkGlError("glTexParameter");
		mSurfaceTexture = new SurfaceTexture(mTextureID);

		return mSurfaceTexture;
	}
	
	public void surfaceCreated() {
		SurfaceTexture st = createTexture();
		mSurfaceTexture = st;
	}

	/**
	 * A failure releasing the SurfaceTexture is swallowed so the remaining teardown still runs.
	 * The pipeline is destroyed first, then each endpoint, filter and input individually.
	 */
	public void release() {
		try {
	        if(mSurfaceTexture != null){
	           mSurfaceTexture.release();
            }
		} catch (Throwable e) {
		}
		mSurfaceTexture = null;
		
		if(null != pipeline){
			pipeline.destroy();
			pipeline = null;
		}
		if(null != codecEndpoint){
			codecEndpoint.destroy();
			codecEndpoint = null;
		}
		if(null != yuvFileEndpoint){
			yuvFileEndpoint.destroy();
			yuvFileEndpoint = null;
		}
		if(null != selectFilter){
			selectFilter.destroy();
			selectFilter = null;
		}
		if(null != textureInput){
			textureInput.destroy();
			textureInput = null;
		}
		if(null != frameBuffer){
			frameBuffer.destroy();
			frameBuffer = null;
		}
		
		if(null != cutImageFilter){
			cutImageFilter.destroy();
			cutImageFilter = null;
		}
		
		// clear only resets position and limit; dropping the reference is what releases the
		// buffer.
		if(null != mUVByteBufer){
			mUVByteBufer.clear();
			mUVByteBufer = null;
		}
		
		if(null != mYByteBuffer){
			mYByteBuffer.clear();
			mYByteBuffer = null;
		}
		// Pending tasks are discarded and never run.
		if(null != mRunOnDraw){
			mRunOnDraw.clear();
		}
		
		if(null != mRunOnDrawEnd){
			mRunOnDrawEnd.clear();
		}
	}

		public void checkGlError(String op) {
		int error;
		// GL may hold several error flags, so the loop reads until GL_NO_ERROR and logs each one.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log4Cam.e(TAG, op + ": glError " + error);
		}
	}
		
	public void updateCamera(final Size effectiveSize, final boolean isFront, final int rotateValue) {
		//丢弃尚未执行的绘制任务
		synchronized (mRunOnDraw){
			mRunOnDraw.clear();
		}
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				int videoWidth = effectiveSize.getWidth();
				int videoHeight = effectiveSize.getHeight();
				// The screen uses the effective camera size, while the codec endpoint and cut
				// filter use the encode size.
				screenEndPoint.setRenderSize(videoWidth, videoHeight);
				if(codecEndpoint != null)
				{
					codecEndpoint.setRenderSize(mrCoreParameters.encodeWidth ,mrCoreParameters.encodeHeight);
					cutImageFilter.setRenderSize(mrCoreParameters.encodeWidth ,mrCoreParameters.encodeHeight);
				}
				if(mInputSourceType ==INPUT_SOURCE_TYPE_SURFACETEXTURE)
				{
					// Rotation becomes 360 minus the value, e.g. 90 gives 270; 0 is skipped, so
					// textureInput keeps its previous rotation.
					if(rotateValue != 0)
						textureInput.changeCurRotation(360-rotateValue);
					textureInput.setRenderSize(mrCoreParameters.previewVideoWidth, mrCoreParameters.previewVideoHeight);
					frameBuffer.setRenderSize(mrCoreParameters.previewVideoWidth, mrCoreParameters.previewVideoHeight);
				}
				else if(mInputSourceType ==INPUT_SOURCE_TYPE_NV21)
				{
					// Front camera: 360 minus the value with flip mode 2, e.g. 270 gives 90. Back
					// camera: the value as given with flip mode 1.
					if(isFront){
						nv21PreviewInput.changeCurRotation(360-rotateValue);
						nv21PreviewInput.flipPosition(2);
					}else{
						nv21PreviewInput.changeCurRotation(rotateValue);
						nv21PreviewInput.flipPosition(1);
					}
					nv21PreviewInput.setRenderSize(mrCoreParameters.previewVideoWidth, mrCoreParameters.previewVideoHeight);		
				}
			}
		});		
	}
}
