package com.talvetra.moment.gpufilter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/**
 * Draws the camera's external (OES) texture, with the SurfaceTexture's transform matrix, into a
 * frame buffer texture that the 2D filters can read.
 */
public class DrawTexture2FrameBufferInput extends GLTextureOutputRenderer {
	private static final String UNIFORM_MATRIX = "textureMatrix";
	private int textureId;
	private float[] textureMatrix;
	private int matrixHandle;

	public void setTextureID(int textureId) {
		this.textureId = textureId;
	}

	public void setTextureMatrix(float[] matrix) {
		textureMatrix = matrix;
	}

	@Override
	protected String getVertexShader() {
		return "attribute vec4 position;\n"
				+ "attribute vec4 inputTextureCoordinate;\n"
				+ "uniform mat4 " + UNIFORM_MATRIX + ";\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "void main() {\n"
				+ "  textureCoordinate = (" + UNIFORM_MATRIX + " * inputTextureCoordinate).xy;\n"
				+ "  gl_Position = position;\n"
				+ "}\n";
	}

	@Override
	protected String getFragmentShader() {
		return "#extension GL_OES_EGL_image_external : require\n"
				+ "precision mediump float;\n"
				+ "uniform samplerExternalOES inputImageTexture0;\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "void main() {\n"
				+ "  gl_FragColor = texture2D(inputImageTexture0, textureCoordinate);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		matrixHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_MATRIX);
	}

	@Override
	protected void passShaderValues() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
		GLES20.glUniform1i(textureHandle, 0);
		if (textureMatrix != null) {
			GLES20.glUniformMatrix4fv(matrixHandle, 1, false, textureMatrix, 0);
		}
	}
}
