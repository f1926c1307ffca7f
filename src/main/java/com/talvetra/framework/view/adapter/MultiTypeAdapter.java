package com.talvetra.framework.view.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each of which brings its own layout, holder
 * creator and binding. The view type of an item is its layout resource.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<MultiTypeAdapter.ViewHolder> {

    /**
     * One row of the list.
     */
    public abstract static class Item<VH extends ViewHolder> {

        @LayoutRes
        public abstract int getLayoutRes();

        @NonNull
        public abstract IViewHolderCreator<VH> getViewHolderCreator();

        /**
         * Fills holder with this item; subclasses call super last.
         */
        public void bindData(@NonNull VH holder) {
        }

        public void unbind(@NonNull VH holder) {
        }

        public int getViewType() {
            return getLayoutRes();
        }
    }

    public interface IViewHolderCreator<VH extends ViewHolder> {
        @NonNull
        VH create(@NonNull View itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        private Item<?> boundItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(@NonNull View itemView, @NonNull ViewHolder holder, int position, @NonNull Item<?> item);
    }

    protected final List<Item<?>> items = new ArrayList<>();
    private final SparseArray<Item<?>> typeItems = new SparseArray<>();
    @Nullable
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces all items and redraws the list.
     */
    public void setItems(@Nullable Collection<? extends Item<?>> newItems) {
        List<Item<?>> copy = newItems == null ? new ArrayList<Item<?>>() : new ArrayList<Item<?>>(newItems);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * The live list of items; changes made through it are not notified.
     */
    @NonNull
    public List<Item<?>> getItems() {
        return items;
    }

    @Nullable
    public Item<?> getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Appends item without notifying; the caller notifies the insertion.
     */
    public void addItem(@NonNull Item<?> item) {
        items.add(item);
    }

    /**
     * Redraws the row of item if it is in the list.
     */
    public void updateItem(@NonNull Item<?> item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void removeItem(@NonNull Item<?> item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public int indexOf(@NonNull Item<?> item) {
        return items.indexOf(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Item<?> item = items.get(position);
        int type = item.getViewType();
        typeItems.put(type, item);
        return type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Item<?> item = typeItems.get(viewType);
        if (item == null) {
            throw new IllegalStateException("no item of view type " + viewType);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutRes(), parent, false);
        final ViewHolder holder = item.getViewHolderCreator().create(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                Item<?> clicked = getItem(position);
                if (onItemClickListener != null && clicked != null) {
                    onItemClickListener.onClick(v, holder, position, clicked);
                }
            }
        });
        onViewHolderCreated(holder);
        return holder;
    }

    /**
     * Called once for each new holder, before it is first bound.
     */
    protected void onViewHolderCreated(@NonNull ViewHolder holder) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Item<ViewHolder> item = (Item<ViewHolder>) items.get(position);
        holder.boundItem = item;
        item.bindData(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull ViewHolder holder) {
        Item<?> item = holder.boundItem;
        holder.boundItem = null;
        if (item != null) {
            ((Item<ViewHolder>) item).unbind(holder);
        }
        super.onViewRecycled(holder);
    }
}
