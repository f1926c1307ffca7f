package com.talvetra.framework.view.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talvetra.framework.view.adapter.eventhook.EventHook;

import java.util.ArrayList;
import java.util.List;

/**
 * The MultiTypeAdapter whose rows are models: a model is found by position and redrawn or removed
 * by identity, and event hooks bind listeners to the views of matching holders once, when each
 * holder is created.
 */
public class UniversalAdapter extends MultiTypeAdapter {

    public abstract static class AbstractModel<VH extends ViewHolder> extends MultiTypeAdapter.Item<VH> {
        @NonNull
        @Override
        public abstract IViewHolderCreator<VH> getViewHolderCreator();
    }

    public interface IViewHolderCreator<VH extends ViewHolder> extends MultiTypeAdapter.IViewHolderCreator<VH> {
    }

    public static class ViewHolder extends MultiTypeAdapter.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private final List<EventHook> eventHooks = new ArrayList<>();

    /**
     * Hooks must be added before the first holder is created.
     */
    public void addEventHook(@NonNull EventHook<?> eventHook) {
        eventHooks.add(eventHook);
    }

    /**
     * The model at position, or null when position is outside the list or holds no model.
     */
    @Nullable
    public AbstractModel<?> getModel(int position) {
        Item<?> item = getItem(position);
        return item instanceof AbstractModel ? (AbstractModel<?>) item : null;
    }

    public void notifyModelChanged(@NonNull AbstractModel<?> model) {
        updateItem(model);
    }

    public void removeModel(@NonNull AbstractModel<?> model) {
        removeItem(model);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onViewHolderCreated(@NonNull MultiTypeAdapter.ViewHolder holder) {
        for (EventHook hook : eventHooks) {
            if (!hook.getHolderClass().isInstance(holder)) {
                continue;
            }
            ViewHolder vh = (ViewHolder) holder;
            View view = hook.onBind(vh);
            if (view != null) {
                hook.onEvent(view, vh, this);
            }
            List<? extends View> views = hook.onBindMany(vh);
            if (views != null) {
                for (View v : views) {
                    hook.onEvent(v, vh, this);
                }
            }
        }
    }
}
