/*
 * Holds the item list behind a RecyclerView adapter and offers replace, add, remove, sort and
 * lookup operations. Every mutator except setDataOnly ends with a change notification so the view
 * redraws. Subclasses supply the view holders. The list is shared by reference, so the list
 * returned by getItems or getDatas is the adapter's own, and changes made through it show up in
 * the adapter.
 */
package com.talvetra.framework.gui.adapter;

import android.support.v7.widget.RecyclerView;

import com.talvetra.wwutil.BaseTypeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mDatas;

    public BaseRecyclerAdapter() {
        mDatas = new ArrayList<>();
    }

    /**
     * The caller's list is adopted, not copied, so later edits by the caller reach the adapter. A
     * null argument leaves the fresh empty list in place.
     */
    public BaseRecyclerAdapter(List<T> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        if (datas != null) {
            mDatas = datas;
        }

        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        // A null argument becomes a new empty list, so the add and clear methods still have a list
        // to work on.
        mDatas = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without any notification, so the caller must refresh the view. Unlike
     * setData, a null argument is stored as it is.
     */
    public void setDataOnly(List<T> data) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        mDatas = data;
    }

    @Override
    public int getItemCount() {
        return BaseTypeUtils.getListSize(mDatas);
    }

    public List<T> getItems() {
        return mDatas;
    }

    public void sort(Comparator<? super T> comparator) {
        Collections.sort(mDatas, comparator);
        notifyDataSetChanged();
    }

    /**
     * Empties the current list and notifies, then appends the new items through addAll. A null
     * argument leaves the list untouched.
     */
    public void replaceAll(List<T> datas) {
        if (datas != null) {
            mDatas.clear();
            notifyDataSetChanged();
            addAll(datas);
        }
    }

    public T getItem(int position) {
        return BaseTypeUtils.getElementFromList(mDatas, position);
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    public void addAll(List<T> datas) {
        if (!BaseTypeUtils.isListEmpty(datas)) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first equal element, and only when one is present, so asking to remove an
     * absent item sends no notification.
     */
    public void removeObj(T data) {
        if (!BaseTypeUtils.isListEmpty(mDatas)) {
            if (mDatas.contains(data)) {
                mDatas.remove(data);
                notifyDataSetChanged();
            }
        }
    }

    public void addHeaderAll(List<T> datas) {
        if (!BaseTypeUtils.isListEmpty(datas)) {
            mDatas.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts one item at the top and reports only that insertion, so the view can animate the new
     * row instead of rebinding every row.
     */
    public void addHeaderAll(T datas) {
        if (datas != null) {
            mDatas.add(0, datas);
            notifyItemInserted(0);
        }
    }


    public List<T> getDatas() {
        return mDatas;
    }
}
