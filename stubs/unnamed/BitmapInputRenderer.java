// Stand-in for the bitmap input node of the GL filter graph (project.android.imageprocessing's image input, not
// served): the root of a chain that starts from a still bitmap. Each draw uploads the bitmap into its output texture
// and hands that texture on to its targets; the GL calls go to android.opengl, which draws nothing off a device.
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class BitmapInputRenderer extends GLTextureOutputRenderer {
    private Bitmap bitmap;
    private boolean recycleBitmap = true;
    private boolean uploaded;

    /** The view is the one whose GL thread draws the chain; the size is the bitmap's. */
    public BitmapInputRenderer(GLSurfaceView view, Bitmap bitmap) {
        this.bitmap = bitmap;
        setRenderSize(bitmap.getWidth(), bitmap.getHeight());
    }

    /** Whether the bitmap is recycled once it has been uploaded (true unless told otherwise). */
    public void setRecycleBitmap(boolean recycleBitmap) {
        this.recycleBitmap = recycleBitmap;
    }

    @Override
    protected void drawFrame() {
        if (!uploaded && bitmap != null && !bitmap.isRecycled()) {
            if (texture_out == 0) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                texture_out = ids[0];
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_out);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            uploaded = true;
            if (recycleBitmap) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (texture_out != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture_out}, 0);
            texture_out = 0;
        }
        uploaded = false;
    }
}
