/*
 * Fragment-shader filter that, when enabled, shifts the red channel and the blue channel sideways
 * in opposite directions by an amount that oscillates over time. Green is sampled unshifted, and
 * when the filter is disabled every pixel passes through unchanged. Uniform locations are looked
 * up once in initShaderHandles, and their values are uploaded on every draw in passShaderValues.
 */
package com.dorviria.mcamera.mask;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

public class ColorAberrationFilter extends BasicFilter {

	public final static String UNIFORM_TIME = "iTime";
	public final static String UNIFORM_USEED = "isUsed";
	private float time = 0;
	private boolean useInnerTime = true;
	/**
	 * Wrap period in milliseconds: iTime cycles over 0 to 100 seconds, which keeps the float
	 * argument to sin small.
	 */
	private long duration = 100000;
	private int timeHandler;
	private int usedHandler;
	private boolean isUsed = false;

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();

		timeHandler = GLES20.glGetUniformLocation(programHandle, UNIFORM_TIME);
		usedHandler = GLES20.glGetUniformLocation(programHandle, UNIFORM_USEED);
	}

	@Override
	protected void passShaderValues() {
		super.passShaderValues();
		if (useInnerTime) {
			// Example: if the millisecond clock modulo 100000 is 12345, iTime becomes 12.345.
			time = (System.currentTimeMillis() % duration) / 1000f;
		}
		GLES20.glUniform1f(timeHandler, time);

		// The flag is sent as 1.0 or 0.0 because the shader tests isUsed == 1.0.
		if (isUsed) GLES20.glUniform1f(usedHandler, 1f);
		else GLES20.glUniform1f(usedHandler, 0f);
	}

	public void setUseFilter(boolean isUse) {
		this.isUsed = isUse;
	}

	@Override
	protected String getFragmentShader() {
		// The offset is sin(3.5*iTime)*0.01*2, so red and blue move up to 0.02 texture units in
		// opposite directions, and alpha is forced to 1.
		return "precision highp float;\n" +
				"uniform sampler2D inputImageTexture0;\n" +
				"varying vec2 textureCoordinate;\n" +
				"uniform float iTime;\n" +
				"uniform float isUsed;\n" +
				"void main(){\n" +
				"vec2 uv = textureCoordinate;\n" +
				"vec4 color;\n" +
				"if (isUsed == 1.0) { \n" +
				"float go = sin(3.5 * iTime)*0.01;\n" +
				"float go2 = sin(3.5 * iTime)*0.01;\n" +
				"\n" +
				"vec2 strenght = vec2(2,0);\n" +
				"\n" +
				"color.r = texture2D(inputImageTexture0,uv+vec2(go2,0.0)*strenght).r;\n" +
				"\n" +
				"color.g = texture2D(inputImageTexture0,uv).g;\n" +
				"\n" +
				"color.b=texture2D(inputImageTexture0,uv - vec2(go2,0.0)*strenght).b;\n" +
				"color.a=1.0;\n" +
                "} else {\n" +
                "   color = texture2D(inputImageTexture0,uv);\n" +
                "}\n" +
                " gl_FragColor = color;\n" +
				"}";
	}
}
