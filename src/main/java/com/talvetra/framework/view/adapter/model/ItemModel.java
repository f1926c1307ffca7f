package com.talvetra.framework.view.adapter.model;

import android.support.annotation.NonNull;

import com.talvetra.framework.view.adapter.MultiTypeAdapter;

/**
 * A row of a MultiTypeAdapter, with its holder creator under the name ViewHolderCreator.
 */
public abstract class ItemModel<VH extends BaseViewHolder> extends MultiTypeAdapter.Item<VH> {
    @NonNull
    @Override
    public abstract ViewHolderCreator<VH> getViewHolderCreator();
}
