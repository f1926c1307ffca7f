package com.talvetra.moment.gpufilter;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Cuts the centre of the input to the aspect ratio of this filter's render size (the encode size),
 * so the encoded video is not stretched.
 */
public class GLCutImageFilter extends BasicFilter {
	private static final String UNIFORM_SCALE = "cutScale";
	private int scaleHandle;
	private int inputWidth;
	private int inputHeight;

	@Override
	public void newTextureReady(int texture, project.android.imageprocessing.input.GLTextureOutputRenderer source, boolean newData) {
		if (source != null) {
			inputWidth = source.getWidth();
			inputHeight = source.getHeight();
		}
		super.newTextureReady(texture, source, newData);
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n"
				+ "uniform sampler2D inputImageTexture0;\n"
				+ "uniform vec2 " + UNIFORM_SCALE + ";\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "void main() {\n"
				+ "  vec2 uv = (textureCoordinate - 0.5) * " + UNIFORM_SCALE + " + 0.5;\n"
				+ "  gl_FragColor = texture2D(inputImageTexture0, uv);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		scaleHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SCALE);
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		float[] scale = getCutScale();
		GLES20.glUniform2f(scaleHandle, scale[0], scale[1]);
	}

	/**
	 * The share of the input kept on each axis: the side that is too long for the output's aspect
	 * ratio is cut, the other is kept whole.
	 */
	float[] getCutScale() {
		if (inputWidth <= 0 || inputHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
			return new float[]{1f, 1f};
		}
		float inRatio = inputWidth / (float) inputHeight;
		float outRatio = getWidth() / (float) getHeight();
		if (inRatio > outRatio) {
			return new float[]{outRatio / inRatio, 1f};
		}
		return new float[]{1f, inRatio / outRatio};
	}
}
