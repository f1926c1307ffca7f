package com.talvetra.framework.view.adapter.model;

import com.talvetra.framework.view.adapter.MultiTypeAdapter;

/**
 * Makes the holder of an ItemModel row from its inflated view.
 */
public interface ViewHolderCreator<VH extends BaseViewHolder> extends MultiTypeAdapter.IViewHolderCreator<VH> {
}
