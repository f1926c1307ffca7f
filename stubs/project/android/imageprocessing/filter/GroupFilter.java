// Stand-in for the GL filter graph SDK (project.android.imageprocessing): a filter made of other
// filters. Textures given to the group go to its initial filters; what its terminal filters put
// out goes to the group's own targets.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

public class GroupFilter extends BasicFilter {
    protected final List<BasicFilter> initialFilters = new ArrayList<BasicFilter>();
    protected final List<BasicFilter> terminalFilters = new ArrayList<BasicFilter>();
    protected final List<GLTextureOutputRenderer> filters = new ArrayList<GLTextureOutputRenderer>();

    public void registerInitialFilter(BasicFilter filter) {
        initialFilters.add(filter);
        registerFilter(filter);
    }

    public void registerFilter(GLTextureOutputRenderer filter) {
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public void registerTerminalFilter(BasicFilter filter) {
        terminalFilters.add(filter);
        registerFilter(filter);
    }

    public void removeInitialFilter(BasicFilter filter) {
        initialFilters.remove(filter);
    }

    public void removeTerminalFilter(BasicFilter filter) {
        terminalFilters.remove(filter);
        if (!initialFilters.contains(filter)) {
            filters.remove(filter);
        }
    }

    public void removeFilter(GLTextureOutputRenderer filter) {
        filters.remove(filter);
    }

    @Override
    public void setRenderSize(int width, int height) {
        super.setRenderSize(width, height);
        for (GLTextureOutputRenderer filter : filters) {
            filter.setRenderSize(width, height);
        }
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        synchronized (getLockObject()) {
            if (terminalFilters.contains(source)) {
                texture_out = texture;
                for (GLTextureInputRenderer target : getTargets()) {
                    target.newTextureReady(texture, this, newData);
                }
            } else {
                if (width == 0 && height == 0 && source != null) {
                    setRenderSize(source.getWidth(), source.getHeight());
                }
                texture_in = texture;
                for (BasicFilter initial : new ArrayList<BasicFilter>(initialFilters)) {
                    initial.newTextureReady(texture, source, newData);
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (GLTextureOutputRenderer filter : filters) {
            filter.destroy();
        }
    }
}
