// Stand-in for the GL filter graph SDK (project.android.imageprocessing): a chained group whose
// filter line can be replaced while it runs.
package project.android.imageprocessing.filter;

import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class SingleLineGroupFilterPlus extends SingleLineGroupFilter {

    public SingleLineGroupFilterPlus(List<BasicFilter> filters) {
        super(filters);
    }

    /** Unhooks the current line and chains the given filters instead. */
    public void updateFilter(List<BasicFilter> newFilters) {
        synchronized (getLockObject()) {
            if (lineFilters != null) {
                for (BasicFilter filter : lineFilters) {
                    filter.removeTarget(this);
                }
                for (BasicFilter filter : lineFilters) {
                    for (BasicFilter other : lineFilters) {
                        filter.removeTarget(other);
                    }
                }
            }
            initialFilters.clear();
            terminalFilters.clear();
            filters.clear();
            lineFilters = newFilters;
            chain();
            for (GLTextureOutputRenderer filter : this.filters) {
                if (width != 0 || height != 0) {
                    filter.setRenderSize(width, height);
                }
            }
        }
    }
}
