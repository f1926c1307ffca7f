package com.talvetra.wowo.moment.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Keeps the (mosaic) input only where the painted mask bitmap is drawn: the output alpha is the
 * mask's alpha, so a blend filter behind it shows the mosaic just under the user's strokes.
 */
public class GraffitiMosaicBlendFilter extends BasicFilter {
	private static final String UNIFORM_MASK = "inputImageTexture1";

	private Bitmap blendBitmap;
	private boolean bitmapChanged;
	private int maskTexture;
	private int maskHandle;

	/**
	 * The bitmap is uploaded on the next draw; a new bitmap replaces the old mask.
	 */
	public synchronized void setBlendBitmap(Bitmap bitmap) {
		blendBitmap = bitmap;
		bitmapChanged = true;
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n"
				+ "uniform sampler2D inputImageTexture0;\n"
				+ "uniform sampler2D " + UNIFORM_MASK + ";\n"
				+ "varying vec2 textureCoordinate;\n"
				+ "void main() {\n"
				+ "  vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n"
				+ "  float mask = texture2D(" + UNIFORM_MASK + ", textureCoordinate).a;\n"
				+ "  gl_FragColor = vec4(color.rgb * mask, mask);\n"
				+ "}\n";
	}

	@Override
	protected void initShaderHandles() {
		super.initShaderHandles();
		maskHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_MASK);
	}

	@Override
	protected synchronized void passShaderValues() {
		super.passShaderValues();
		if (bitmapChanged && blendBitmap != null && !blendBitmap.isRecycled()) {
			if (maskTexture == 0) {
				int[] tex = new int[1];
				GLES20.glGenTextures(1, tex, 0);
				maskTexture = tex[0];
			}
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, blendBitmap, 0);
			bitmapChanged = false;
		}
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
		GLES20.glUniform1i(maskHandle, 1);
	}

	@Override
	public void destroy() {
		super.destroy();
		if (maskTexture != 0) {
			GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
			maskTexture = 0;
		}
	}
}
