// Stand-in for the camera preview renderer of the GL render graph (project.android.imageprocessing, not served): it
// gives the camera a SurfaceTexture, keeps the layout, filter and time stamp it is given and reports each new layout;
// nothing is drawn, and a capture is a blank picture of the display size.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.core.glcore.config.Size;

import java.nio.ByteBuffer;

import project.android.imageprocessing.filter.BasicFilter;

public class Renderer {
    private final Settings2 settings;
    private SurfaceTexture surfaceTexture;
    private LayoutCallbacks.LayoutListener layoutListener;
    private BasicFilter filter;
    private Size previewSize;
    private boolean flip;
    private long timestamp;

    public Renderer(Settings2 settings) {
        this.settings = settings;
    }

    public boolean prepare(CameraConfig config, BasicFilter filter) {
        this.filter = filter;
        return true;
    }

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(0);
        }
        return surfaceTexture;
    }

    public void setLayoutListener(LayoutCallbacks.LayoutListener listener) {
        this.layoutListener = listener;
    }

    public void setPreviewLayout(Size size, boolean front, int orientation) {
        this.previewSize = size;
        if (layoutListener != null) {
            layoutListener.onLayoutChanged();
        }
    }

    public void setFilter(BasicFilter filter) {
        this.filter = filter;
    }

    public void updateFilter(BasicFilter filter) {
        this.filter = filter;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void updateYuvData(ByteBuffer y, ByteBuffer uv) {
    }

    public void drawFrame(int target) {
    }

    public void drawToEncoder() {
    }

    public Bitmap capture(int rotation) {
        int width = previewSize != null ? previewSize.getWidth() : Math.max(settings.displayWidth, 1);
        int height = previewSize != null ? previewSize.getHeight() : Math.max(settings.displayHeight, 1);
        return Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    }

    public synchronized void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
