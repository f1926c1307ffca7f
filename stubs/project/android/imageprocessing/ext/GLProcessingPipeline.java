// Stand-in for the GL filter graph SDK (project.android.imageprocessing): drives the graph; each
// onDrawFrame draws every root node (which pushes frames down to the endpoints) and destroys the
// filters queued for destruction.
package project.android.imageprocessing.ext;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class GLProcessingPipeline {
    private final List<GLTextureOutputRenderer> rootRenderers = new ArrayList<GLTextureOutputRenderer>();
    private final List<BasicFilter> filtersToDestroy = new ArrayList<BasicFilter>();
    private boolean rendering;
    private int width;
    private int height;

    public void changeSize(int width, int height) {
        this.width = width;
        this.height = height;
        synchronized (rootRenderers) {
            for (GLTextureOutputRenderer root : rootRenderers) {
                root.setRenderSize(width, height);
            }
        }
    }

    public void addRootRenderer(GLTextureOutputRenderer root) {
        synchronized (rootRenderers) {
            rootRenderers.add(root);
        }
        if (width > 0 && height > 0 && root.getWidth() == 0) {
            root.setRenderSize(width, height);
        }
    }

    public void addFilterToDestroy(BasicFilter filter) {
        synchronized (filtersToDestroy) {
            filtersToDestroy.add(filter);
        }
    }

    public void startRendering() {
        rendering = true;
    }

    public void pauseRendering() {
        rendering = false;
    }

    public boolean isRendering() {
        return rendering;
    }

    public void onDrawFrame() {
        synchronized (filtersToDestroy) {
            for (BasicFilter filter : filtersToDestroy) {
                filter.destroy();
            }
            filtersToDestroy.clear();
        }
        if (!rendering) {
            return;
        }
        List<GLTextureOutputRenderer> roots;
        synchronized (rootRenderers) {
            roots = new ArrayList<GLTextureOutputRenderer>(rootRenderers);
        }
        for (GLTextureOutputRenderer root : roots) {
            root.onDrawFrame();
        }
    }

    public void destroy() {
        rendering = false;
        synchronized (rootRenderers) {
            for (GLTextureOutputRenderer root : rootRenderers) {
                root.destroy();
            }
            rootRenderers.clear();
        }
        synchronized (filtersToDestroy) {
            filtersToDestroy.clear();
        }
    }
}
