/*
 * Adapts HeaderFooterListAdapter so each data object is itself one model, with no expansion into
 * several rows.
 */
package com.talvetra.framework.view.adapter;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;

/**
 * 所有的数据都在一个List里
 */
public class SimpleListAdapter extends
        HeaderFooterListAdapter<UniversalAdapter.AbstractModel<?>> {

    @Override
    @NonNull
    protected Collection<? extends UniversalAdapter.AbstractModel<?>> transData(
            @NonNull UniversalAdapter.AbstractModel<?> data
    ) {
        // Wraps the single object in a one-element list, so each data item maps to exactly one
        // model.
        return Collections.singletonList(data);
    }

    @Override
    @NonNull
    protected Collection<UniversalAdapter.AbstractModel<?>> transDataList(
            @NonNull Collection<UniversalAdapter.AbstractModel<?>> dataList
    ) {
        // Returned unchanged, since every element is already a model.
        return dataList;
    }

    @Override
    public void notifyDataChanged(@NonNull UniversalAdapter.AbstractModel<?> data) {
        notifyModelChanged(data);
    }

    @Override
    public void removeData(@NonNull UniversalAdapter.AbstractModel<?> data) {
        // removeModel runs only when the object was actually in dataList; checkEmptyView runs
        // either way, so the empty state is re-checked even when nothing was removed.
        if (dataList.remove(data)) {
            removeModel(data);
        }
        checkEmptyView();
    }
}
