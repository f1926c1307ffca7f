/*
 * Backs an Android list view with an in-memory list of items and leaves only getView to
 * subclasses. Each mutator edits the list, most then pass the whole list and its new size to an
 * optional ListChangeListener, and they call notifyDataSetChanged when the notifyOnChange flag is
 * set. A cleared flag lasts for one refresh only: setNotifyOnChange(false) suppresses refreshes
 * until the next notifyDataSetChanged, which sets it back to true. Mutators marked @UiThread, and
 * the refresh they trigger, expect the main thread.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter
{
    /**
     * Backing list. getCount, getItem and indexOf read it directly, and getItems returns this same
     * object, so edits made through that reference reach neither the listener nor the refresh.
     */
    protected List<T> items;
    /**
     * When false, mutators skip the refresh. The next notifyDataSetChanged call sets it back to
     * true, including one made by addAll or clear with notify set to true.
     */
    private boolean notifyOnChange = true;
    protected Context context = null;
    protected LayoutInflater inflater = null;
    private ListChangeListener listener = null;

    public ArrayListAdapter(Context context)
    {
        this.context = context;
        // Fetched once here and used by both inflate overloads, so the context must not be null.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<T>();
    }

    public View inflate(int layoutId)
    {
        // With a null parent, the root's layout params from the XML are not applied.
        return inflater.inflate(layoutId, null);
    }

    public View inflate(int layoutId, ViewGroup parent, boolean attachToRoot)
    {
        return inflater.inflate(layoutId, parent, attachToRoot);
    }

    public ArrayListAdapter(Context context, List<T> items)
    {
        this(context);
        // Keeps the caller's list object in place of the empty ArrayList made by this(context), so
        // changes made through either reference are shared.
        this.items = items;
    }

    public List<T> getItems()
    {
        return items;
    }

    public void setOnListChangedListener(ListChangeListener listener)
    {
        this.listener = listener;
    }

    @UiThread
    public void add(T t)
    {
        items.add(t);
        if (listener != null)
            listener.onChanged(items,items.size());
        if (notifyOnChange)
            this.notifyDataSetChanged();
    }

    @UiThread
    public void set(int index, T t)
    {
        // Replacement is a remove followed by an insert at the same index, so index must be in
        // 0..size-1. This path refreshes the adapter only and does not call the listener.
        items.remove(index);
        items.add(index, t);

        if (notifyOnChange)
            this.notifyDataSetChanged();
    }

    @UiThread
    public void resetItems(Collection<? extends T> collection)
    {
        items.clear();
        // The clear does not notify on its own. The single listener call and the refresh come from
        // addAllItems, which still runs for an empty collection.
        addAllItems(collection);
    }

    public void addWithoutNotify(T t)
    {
        items.add(t);
        if (listener != null)
            listener.onChanged(items,items.size());
    }

    public void insertWithoutNotify(int location, T t)
    {
        items.add(location, t);
        if (listener != null)
            listener.onChanged(items,items.size());
    }

    @UiThread
    public void insert(int location, T t)
    {
        items.add(location, t);
        if (listener != null)
            listener.onChanged(items,items.size());
        if (notifyOnChange)
            this.notifyDataSetChanged();
    }

    public void addAllItems(Collection<? extends T> collection)
    {
        // Passes the current flag, so when the flag is cleared no refresh happens here.
        addAll(collection, notifyOnChange);
    }


    @UiThread
    public void addAll(Collection<? extends T> collection, boolean notify)
    {
        items.addAll(collection);
        if (listener != null)
            listener.onChanged(items,items.size());
        if (notify)
            this.notifyDataSetChanged();
    }

    @UiThread
    public void insertAll(int location, Collection<? extends T> collection)
    {
        items.addAll(location, collection);
        if (listener != null)
            listener.onChanged(items,items.size());
        if (notifyOnChange)
            this.notifyDataSetChanged();
    }

    @UiThread
    public void addAllVarargs(T... collection)
    {
        for (T i : collection)
        {
            items.add(i);
        }
        if (listener != null)
            listener.onChanged(items,items.size());
        if (notifyOnChange)
            this.notifyDataSetChanged();
    }

    @UiThread
    public void insertAt(T t, int position)
    {
        items.add(position, t);
        if (notifyOnChange)
            this.notifyDataSetChanged();
    }

    @UiThread
    public boolean remove(T t)
    {
        // The listener and the refresh run even when nothing matched and removed is false.
        boolean removed = items.remove(t);
        if (listener != null)
            listener.onChanged(items,items.size());
        if (notifyOnChange)
            this.notifyDataSetChanged();
        return removed;
    }

    @UiThread
    public boolean removeAll(List<T> ts)
    {
        boolean removed = items.removeAll(ts);
        if (listener != null)
            listener.onChanged(items,items.size());
        if (notifyOnChange)
            this.notifyDataSetChanged();
        return removed;
    }

    @UiThread
    public void removeAt(int index)
    {
        items.remove(index);
        if (listener != null)
            listener.onChanged(items,items.size());
        if (notifyOnChange)
            this.notifyDataSetChanged();
    }

    @UiThread
    public T takeAt(int index)
    {
        // Returns the removed element without refreshing the adapter, so notifyOnChange keeps its
        // current value.
        T takedItem = items.remove(index);
        if (listener != null)
            listener.onChanged(items,items.size());
        return takedItem;
    }

    @UiThread
    public void removeWithoutNotify(T t)
    {
        items.remove(t);
        if (listener != null)
            listener.onChanged(items,items.size());
    }

    public void sort(Comparator<? super T> comparator)
    {
        // Reorders the list in place and reports the change to the adapter only.
        Collections.sort(items, comparator);
        if (notifyOnChange)
            this.notifyDataSetChanged();
    }

    public void clearItems()
    {
        clear(notifyOnChange);
    }

    @UiThread
    public void clear(boolean notify)
    {
        items.clear();
        if (listener != null)
            listener.onChanged(items,items.size());
        if (notify)
            this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        // The flag is reset after the super call, so a cleared flag covers only the changes up to
        // this refresh. Example: setNotifyOnChange(false), add(a), add(b), notifyDataSetChanged()
        // gives one refresh, and a later add(c) refreshes again.
        notifyOnChange = true;
    }

    public void setNotifyOnChange(boolean notifyOnChange)
    {
        this.notifyOnChange = notifyOnChange;
    }

    public int getCount()
    {
        return items.size();
    }

    public T getItem(int position)
    {
        return items.get(position);
    }

    public int indexOf(T t)
    {
        return items.indexOf(t);
    }

    public int indexOfItem(T t)
    {
        return items.indexOf(t);
    }

    public Context getContext2()
    {
        return context;
    }

    public long getItemId(int position)
    {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Receives the backing list itself, not a copy, together with its size after the change.
     */
    public interface ListChangeListener
    {
        void onChanged(List newList, int size);
    }
}
