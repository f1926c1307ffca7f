// Stand-in for the GL filter graph SDK (project.android.imageprocessing): a group whose filters
// are chained one after another in list order.
package project.android.imageprocessing.filter;

import java.util.List;

public class SingleLineGroupFilter extends GroupFilter {
    protected List<BasicFilter> lineFilters;

    public SingleLineGroupFilter(List<BasicFilter> filters) {
        lineFilters = filters;
        chain();
    }

    protected void chain() {
        if (lineFilters == null || lineFilters.isEmpty()) {
            return;
        }
        BasicFilter prev = null;
        for (BasicFilter filter : lineFilters) {
            if (prev == null) {
                registerInitialFilter(filter);
            } else {
                prev.addTarget(filter);
                registerFilter(filter);
            }
            prev = filter;
        }
        prev.addTarget(this);
        registerTerminalFilter(prev);
    }
}
