package com.talvetra.framework.view.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The UniversalAdapter under the names of its item-hook callers: a Model is a UniversalAdapter
 * model and a ViewHolder a UniversalAdapter holder.
 */
public class ItemAdapter extends UniversalAdapter {

    public abstract static class Model<VH extends ViewHolder> extends AbstractModel<VH> {
    }

    /**
     * The model at position, or null when position is outside the list or holds no Model.
     */
    @Nullable
    @Override
    public Model<?> getModel(int position) {
        Item<?> item = getItem(position);
        return item instanceof Model ? (Model<?>) item : null;
    }

    public static class ViewHolder extends UniversalAdapter.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
