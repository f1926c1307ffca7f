// Stand-in for the GL filter graph SDK (project.android.imageprocessing): a one-input filter node.
// A texture arriving from its source is drawn with the filter's shader hooks and passed on.
package project.android.imageprocessing.filter;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

public class BasicFilter extends GLTextureOutputRenderer implements GLTextureInputRenderer {
    public GLTextureOutputRenderer parentFilter;

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        if (width == 0 && height == 0 && source != null) {
            setRenderSize(source.getWidth(), source.getHeight());
        }
        texture_in = texture;
        onDrawFrame();
    }
}
