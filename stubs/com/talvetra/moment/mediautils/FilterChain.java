// Stand-in for the engine's audio effect chain (native, not served): it keeps the recipe's params and passes the
// samples through unchanged.
package com.talvetra.moment.mediautils;

import java.util.List;

import unnamed.CodecSample;
import unnamed.FilterParam;

public class FilterChain extends AudioProcessor {
    private List<FilterParam> params;
    private boolean started;

    public void setParams(List<FilterParam> params) {
        this.params = params;
    }

    public void start() {
        started = true;
    }

    @Override
    public boolean prepare() {
        return true;
    }

    @Override
    public CodecSample process(CodecSample in, int length, long timestamp) {
        return in;
    }

    @Override
    public void release() {
        started = false;
        params = null;
    }
}
