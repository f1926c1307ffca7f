package com.talvetra.framework.view.adapter.eventhook;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talvetra.framework.view.adapter.UniversalAdapter;

import java.util.List;

/**
 * Binds a listener to views of every holder of class VH (or a subclass) that a UniversalAdapter
 * creates. onBind / onBindMany pick the views; onEvent is called for each of them.
 */
public abstract class EventHook<VH extends UniversalAdapter.ViewHolder> {

    @NonNull
    private final Class<VH> holderClass;

    public EventHook(@NonNull Class<VH> holderClass) {
        this.holderClass = holderClass;
    }

    @NonNull
    public Class<VH> getHolderClass() {
        return holderClass;
    }

    public abstract void onEvent(@NonNull View view, @NonNull VH viewHolder, @NonNull UniversalAdapter adapter);

    /**
     * The view of holder to hook, or null; by default the whole row.
     */
    @Nullable
    public View onBind(@NonNull VH viewHolder) {
        return viewHolder.itemView;
    }

    @Nullable
    public List<? extends View> onBindMany(@NonNull VH viewHolder) {
        return null;
    }
}
