// Stand-in for the GL filter graph SDK (project.android.imageprocessing): draws the incoming
// texture to the window surface; snapPicture reads the last frame back.
package project.android.imageprocessing.ext;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.IntBuffer;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

public class GLOnScreenEndpoint extends GLRenderer implements GLTextureInputRenderer {
    private boolean needDropFirstFrame;
    private boolean firstFrameDropped;
    private int frameCount;

    public void setNeedDropFirstFrame(boolean need) {
        needDropFirstFrame = need;
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        if (needDropFirstFrame && !firstFrameDropped) {
            firstFrameDropped = true;
            return;
        }
        texture_in = texture;
        if (width == 0 && height == 0 && source != null) {
            setRenderSize(source.getWidth(), source.getHeight());
        }
        onDrawFrame();
        frameCount++;
    }

    /** The last drawn frame as a bitmap, turned by the given degrees; null before any frame. */
    public Bitmap snapPicture(int degrees) {
        if (frameCount == 0 || width <= 0 || height <= 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
    }
}
