package com.talvetra.moment.gpufilter;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Keeps the last frame in its own frame buffer texture, and draws that texture to whatever
 * surface is current (the encoder's) when asked.
 */
public class GLOnFrameBufferEndpoint extends BasicFilter {

	public int getFrameBufferTextureId() {
		return getTextOutID();
	}

	/**
	 * Draws the kept frame to the default frame buffer of the current EGL surface.
	 */
	public void rendFrameBufferToDisplay() {
		if (getTextOutID() == 0) {
			return;
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glViewport(0, 0, getWidth(), getHeight());
		GLES20.glUseProgram(programHandle);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTextOutID());
		GLES20.glUniform1i(textureHandle, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
