// Stand-in for the GL filter graph SDK (project.android.imageprocessing): a filter with several
// inputs; it draws once a texture from every registered input has arrived.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class MultiInputFilter extends BasicFilter {
    protected final int[] texture;
    protected final List<GLTextureOutputRenderer> filterLocations = new ArrayList<GLTextureOutputRenderer>();
    private final List<GLTextureOutputRenderer> texturesReceived = new ArrayList<GLTextureOutputRenderer>();

    public MultiInputFilter(int numOfInputs) {
        texture = new int[numOfInputs];
    }

    public void registerFilterLocation(GLTextureOutputRenderer filter) {
        if (!filterLocations.contains(filter)) {
            filterLocations.add(filter);
        }
    }

    public void registerFilterLocation(GLTextureOutputRenderer filter, int location) {
        filterLocations.remove(filter);
        while (filterLocations.size() <= location) {
            filterLocations.add(null);
        }
        filterLocations.set(location, filter);
    }

    public void clearRegisteredFilterLocations() {
        filterLocations.clear();
        texturesReceived.clear();
    }

    @Override
    public synchronized void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        int location = filterLocations.indexOf(source);
        if (location < 0) {
            return;
        }
        if (location == 0) {
            texture_in = texture;
            if (width == 0 && height == 0) {
                setRenderSize(source.getWidth(), source.getHeight());
            }
        } else if (location - 1 < this.texture.length) {
            this.texture[location - 1] = texture;
        }
        if (!texturesReceived.contains(source)) {
            texturesReceived.add(source);
        }
        int registered = 0;
        for (GLTextureOutputRenderer f : filterLocations) {
            if (f != null) {
                registered++;
            }
        }
        if (texturesReceived.size() >= registered) {
            texturesReceived.clear();
            onDrawFrame();
        }
    }
}
