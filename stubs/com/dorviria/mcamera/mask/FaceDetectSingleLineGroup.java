// Stand-in for the mcamera SDK (not served): filters chained in a line, each told the CV result of
// the frame (setMMCVInfo) before the frame passes through them.
package com.dorviria.mcamera.mask;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.output.GLTextureInputRenderer;
import unnamed.MMCVInfoReceiver;
import unnamed.VideoProcessState;

public class FaceDetectSingleLineGroup extends GroupFilter implements MMCVInfoReceiver {
    private final List<BasicFilter> line = new ArrayList<BasicFilter>();
    private VideoProcessState mmcvInfo;

    public FaceDetectSingleLineGroup(List<? extends BasicFilter> filters) {
        if (filters != null) {
            line.addAll(filters);
        }
        rewire();
    }

    private void rewire() {
        for (BasicFilter f : line) {
            f.removeTarget(this);
            for (BasicFilter g : line) {
                f.removeTarget((GLTextureInputRenderer) g);
            }
        }
        initialFilters.clear();
        terminalFilters.clear();
        filters.clear();
        BasicFilter prev = null;
        for (BasicFilter f : line) {
            if (prev == null) {
                registerInitialFilter(f);
            } else {
                prev.addTarget(f);
                registerFilter(f);
            }
            prev = f;
        }
        if (prev != null) {
            prev.addTarget(this);
            registerTerminalFilter(prev);
        }
    }

    /** Appends a filter at the end of the line. */
    public void AddEndFilter(BasicFilter filter) {
        synchronized (getLockObject()) {
            if (filter != null && !line.contains(filter)) {
                line.add(filter);
                rewire();
                if (mmcvInfo != null && filter instanceof MMCVInfoReceiver) {
                    ((MMCVInfoReceiver) filter).setMMCVInfo(mmcvInfo);
                }
            }
        }
    }

    /** Takes a filter out of the line; gives it back, or null when it was not in the line. */
    public BasicFilter removeTarget(BasicFilter filter) {
        synchronized (getLockObject()) {
            if (line.remove(filter)) {
                filter.removeTarget(this);
                rewire();
                return filter;
            }
        }
        super.removeTarget((GLTextureInputRenderer) filter);
        return null;
    }

    @Override
    public void setMMCVInfo(VideoProcessState state) {
        mmcvInfo = state;
        for (BasicFilter f : new ArrayList<BasicFilter>(line)) {
            if (f instanceof MMCVInfoReceiver) {
                ((MMCVInfoReceiver) f).setMMCVInfo(state);
            }
        }
    }
}
