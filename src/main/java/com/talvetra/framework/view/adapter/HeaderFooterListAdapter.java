package com.talvetra.framework.view.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A UniversalAdapter built from a list of data: its rows are the header models, the models made
 * from the data (transDataList), then the footer models. While the data list is empty the empty
 * model, when set, is shown after the headers.
 */
public abstract class HeaderFooterListAdapter<Data> extends UniversalAdapter {

    protected final List<Data> dataList = new ArrayList<>();
    private final List<AbstractModel<?>> headers = new ArrayList<>();
    private final List<AbstractModel<?>> footers = new ArrayList<>();
    @Nullable
    private AbstractModel<?> emptyViewModel;

    /**
     * The models shown for one data object.
     */
    @NonNull
    protected abstract Collection<? extends AbstractModel<?>> transData(@NonNull Data data);

    /**
     * The models shown for the whole data list.
     */
    @NonNull
    protected abstract Collection<AbstractModel<?>> transDataList(@NonNull Collection<Data> dataList);

    public abstract void notifyDataChanged(@NonNull Data data);

    public abstract void removeData(@NonNull Data data);

    public void addHeader(@NonNull AbstractModel<?> model) {
        headers.add(model);
        rebuild();
    }

    public void addFooter(@NonNull AbstractModel<?> model) {
        footers.add(model);
        rebuild();
    }

    public void setEmptyViewModel(@Nullable AbstractModel<?> emptyViewModel) {
        this.emptyViewModel = emptyViewModel;
        rebuild();
    }

    /**
     * Replaces the data list and rebuilds the rows.
     */
    public void updateDataList(@Nullable Collection<? extends Data> newData) {
        List<Data> copy = newData == null ? new ArrayList<Data>() : new ArrayList<Data>(newData);
        dataList.clear();
        dataList.addAll(copy);
        rebuild();
    }

    /**
     * Appends data and its models before the footers.
     */
    public void addData(@NonNull Data data) {
        dataList.add(data);
        rebuild();
    }

    @NonNull
    public List<Data> getDataList() {
        return dataList;
    }

    /**
     * Shows the empty model after the headers while the data list is empty, and takes it away
     * otherwise.
     */
    protected void checkEmptyView() {
        if (emptyViewModel == null) {
            return;
        }
        boolean shown = items.contains(emptyViewModel);
        if (dataList.isEmpty() && !shown) {
            items.add(headers.size(), emptyViewModel);
            notifyItemInserted(headers.size());
        } else if (!dataList.isEmpty() && shown) {
            removeItem(emptyViewModel);
        }
    }

    private void rebuild() {
        List<Item<?>> rows = new ArrayList<>(headers);
        if (dataList.isEmpty()) {
            if (emptyViewModel != null) {
                rows.add(emptyViewModel);
            }
        } else {
            rows.addAll(transDataList(dataList));
        }
        rows.addAll(footers);
        setItems(rows);
    }
}
