// Stand-in for the GL filter graph SDK (project.android.imageprocessing): reads the frame back as
// YUV data for a listener.
package project.android.imageprocessing.output;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class YUVFileEndpoint extends GLRenderer implements GLTextureInputRenderer {

    public interface YUVDateOutputListener {
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        texture_in = texture;
    }
}
