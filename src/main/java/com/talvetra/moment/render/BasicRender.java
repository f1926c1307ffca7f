package com.talvetra.moment.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;
import com.core.glcore.util.Log4Cam;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.opengles.GL10;

import project.android.imageprocessing.ext.GLProcessingPipeline;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * Base of the renders: a filter graph from an input (mRootRender) through the selected filter to
 * the tail filter, whose targets (screen and encoder endpoints) the subclass wires. Size changes
 * are queued and applied on the drawing thread at the next draw.
 */
public abstract class BasicRender {
	private static final String TAG = "BasicRender";

	protected MRCoreParameters mrCoreParameters;
	protected GLProcessingPipeline pipeline;
	protected GLTextureOutputRenderer mRootRender;
	protected BasicFilter mTailRender;
	protected BasicFilter selectFilter;
	protected final Queue<Runnable> mRunOnDraw = new LinkedList<Runnable>();
	protected final Queue<Runnable> mRunOnDrawEnd = new LinkedList<Runnable>();
	protected long timeStamp;
	private int mTextureID = -12345;
	private SurfaceTexture mSurfaceTexture;

	public BasicRender(MRCoreParameters mrCoreParameters) {
		this.mrCoreParameters = mrCoreParameters;
	}

	/** Creates the input, tail and endpoint filters and wires the tail's targets. */
	protected abstract void initInternalFilter();

	/** Applies a new render size and rotation to the graph; runs on the drawing thread. */
	abstract void updateSize(Size size, boolean isFront, int rotateValue);

	public boolean prepare(MRConfig config, BasicFilter defaultFilter) {
		initInternalFilter();
		pipeline = new GLProcessingPipeline();
		if (mrCoreParameters != null) {
			pipeline.changeSize(mrCoreParameters.previewVideoWidth, mrCoreParameters.previewVideoHeight);
		}
		selectFilter = defaultFilter;
		if (selectFilter != null) {
			mRootRender.addTarget(selectFilter);
			selectFilter.addTarget(mTailRender);
		} else {
			mRootRender.addTarget(mTailRender);
		}
		pipeline.addRootRenderer(mRootRender);
		pipeline.startRendering();
		return true;
	}

	/**
	 * Puts filter between the input and the tail. The old filter is destroyed by the pipeline at
	 * its next draw, since it may still be in use on the drawing thread.
	 */
	public void selectFilter(BasicFilter filter) {
		if (filter == null || mRootRender == null) {
			return;
		}
		mRootRender.clearTarget();
		if (selectFilter != null) {
			selectFilter.clearTarget();
			if (selectFilter != filter) {
				addFilterToDestroy(selectFilter);
			}
		}
		selectFilter = filter;
		mRootRender.addTarget(selectFilter);
		selectFilter.addTarget(mTailRender);
	}

	public void addFilterToDestroy(BasicFilter filter) {
		if (pipeline != null) {
			pipeline.addFilterToDestroy(filter);
		}
	}

	public void updateRenderSize(final Size size, final boolean isFront, final int rotateValue) {
		synchronized (mRunOnDraw) {
			mRunOnDraw.clear();
		}
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				updateSize(size, isFront, rotateValue);
			}
		});
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	protected void runOnDraw(Runnable runnable) {
		synchronized (mRunOnDraw) {
			mRunOnDraw.add(runnable);
		}
	}

	protected void runOnDrawEnd(Runnable runnable) {
		synchronized (mRunOnDrawEnd) {
			mRunOnDrawEnd.add(runnable);
		}
	}

	protected void runAll(Queue<Runnable> queue) {
		synchronized (queue) {
			while (!queue.isEmpty()) {
				queue.poll().run();
			}
		}
	}

	/** Draws one frame through the graph to the screen endpoint. */
	public void drawFrame(int frameBufferId) {
		runAll(mRunOnDraw);
		drawDataToDispalay();
	}

	protected void drawDataToDispalay() {
		runAll(mRunOnDrawEnd);
	}

	/** Draws the last frame to the encoder surface. */
	public void drawCodecFrame() {
		runAll(mRunOnDraw);
		drawDataToCodec();
	}

	protected void drawDataToCodec() {
	}

	public SurfaceTexture createTexture() {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		mTextureID = textures[0];
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log4Cam.e(TAG, "createTexture: glError " + error);
		}
		mSurfaceTexture = new SurfaceTexture(mTextureID);
		return mSurfaceTexture;
	}

	public void release() {
		if (mSurfaceTexture != null) {
			try {
				mSurfaceTexture.release();
			} catch (Throwable ignored) {
			}
			mSurfaceTexture = null;
		}
		if (pipeline != null) {
			pipeline.destroy();
			pipeline = null;
		}
		if (selectFilter != null) {
			selectFilter.destroy();
			selectFilter = null;
		}
		if (mTailRender != null) {
			mTailRender.destroy();
			mTailRender = null;
		}
		synchronized (mRunOnDraw) {
			mRunOnDraw.clear();
		}
		synchronized (mRunOnDrawEnd) {
			mRunOnDrawEnd.clear();
		}
	}
}
