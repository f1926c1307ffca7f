/*
 * RecyclerView adapter base over a mutable item list, with helpers that change the list and raise
 * the matching notify call. Lists passed in are kept by reference, not copied, so getItems and
 * getItemList return the same live list.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.talvetra.wwutil.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	protected List<T> items;

	public BaseListAdapter(List<T> items) {
		// items is always null at this point, so the empty list remains only when the argument is
		// null.
		if (this.items == null) {
			this.items = new ArrayList<>();
		}
		if (items != null) {
			this.items = items;
		}
		this.notifyDataSetChanged();
	}

	public BaseListAdapter() {
		this.items = new ArrayList<>();
	}

	public void setItems(List<T> list) {
		if (this.items == null) {
			this.items = new ArrayList<>();
		}
		// A null list is stored as is, and addAll, insertItem, addItem, sortItems and replaceAll
		// then need a non-null list set again.
		this.items = list;
		this.notifyDataSetChanged();
	}

	public void setItemsWithoutNotify(List<T> list) {
		if (this.items == null) {
			this.items = new ArrayList<>();
		}
		this.items = list;
	}

	@Override
	public int getItemCount() {
		return ValueUtils.size(this.items);
	}


	public List<T> getItems() {
		return this.items;
	}

	public void sortItems(Comparator<? super T> comparator) {
		Collections.sort(this.items, comparator);
		this.notifyDataSetChanged();
	}

	public void replaceAll(List<T> list) {
		if (list != null) {
			this.items.clear();
			this.notifyDataSetChanged();
			// Notifies once after clearing, and again inside addAll only when list has items.
			this.addAll(list);
		}
	}

	public T getItem(int position) {
		return ValueUtils.getItem(this.items, position);
	}

	public void clearItems() {
		if (this.items != null) {
			this.items.clear();
			this.notifyDataSetChanged();
		}
	}

	public void addAll(List<T> list) {
		if (!ValueUtils.isEmpty(list)) {
			this.items.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	public void removeItem(T t) {
		if (!ValueUtils.isEmpty(this.items)) {
			if (this.items.contains(t)) {
				this.items.remove(t);
				this.notifyDataSetChanged();
			}
		}
	}

	public void insertItem(T t, int position) {
		if (t == null) {
			return;
		}
		// Position may equal the size to append: with 3 items, position 3 appends and 4 is
		// ignored.
		if (position < 0 || position > this.items.size()) {
			return;
		}
		this.items.add(position, t);
		this.notifyItemInserted(position);
	}

	public void addItem(T t) {
		if (t != null) {
			this.items.add(t);
			// After the add, getItemCount() - 1 is the new item's index.
			this.notifyItemInserted(this.getItemCount() - 1);
		}
	}

	public List<T> getItemList() {
		return items;
	}

}
