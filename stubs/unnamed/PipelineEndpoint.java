// Stand-in for the on-screen endpoint of the GL filter graph (project.android.imageprocessing's screen endpoint, not
// served): the last node of a chain, drawing the texture it receives into the window of the pipeline it belongs to.
// The GL calls go to android.opengl, which draws nothing off a device.
package unnamed;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

public class PipelineEndpoint extends GLRenderer implements GLTextureInputRenderer {
    /** The pipeline is the one whose window this endpoint draws into. */
    public PipelineEndpoint(FastImageProcessingPipeline pipeline) {
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        texture_in = texture;
        if (width == 0 && height == 0 && source != null) {
            setRenderSize(source.getWidth(), source.getHeight());
        }
        onDrawFrame();
    }
}
