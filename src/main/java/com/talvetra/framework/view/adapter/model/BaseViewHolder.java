package com.talvetra.framework.view.adapter.model;

import android.support.annotation.NonNull;
import android.view.View;

import com.talvetra.framework.view.adapter.MultiTypeAdapter;

/**
 * The holder of an ItemModel row.
 */
public class BaseViewHolder extends MultiTypeAdapter.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
