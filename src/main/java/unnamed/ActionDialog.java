/*
 * Shows a titled dialog holding one list of items, built from an array, a list or a string-array
 * resource, and reports the tapped row's position to an OnItemSelectListener before closing. Every
 * constructor ends in the context-only one, which inflates the list layout and makes the dialog
 * the list's click handler; the item constructors then install a CheckableListAdapter. The adapter
 * reads selectedPosition each time it draws a row, so the check marker follows whatever value is
 * set before the rows are drawn.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.momo.android.R;

import java.util.Arrays;
import java.util.List;

public class ActionDialog extends CommonDialog implements AdapterView.OnItemClickListener {

	private ListView listView = null;
	private OnItemSelectListener listener = null;
	/**
	 * -1 matches no row position, so no row shows the check marker until a position is set.
	 */
	int selectedPosition = -1;

	public ActionDialog(Context context) {
		super(context);
		this.setTitle("操作");
		View root = getLayoutInflater().inflate(R.layout.include_dialog_simplelist, null);
		this.setContentView(root);
		this.setContentPadding(0, 0, -1, -1);
		listView = root.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	public void setSelectedPosition(int postion) {
		this.selectedPosition = postion;
	}

	public ActionDialog(Context context, Object[] items) {
		this(context, Arrays.asList(items));
	}

	public ActionDialog(Context context, CharSequence[] items, int selected) {
		this(context, (Object[]) items);
		// Set after the delegated constructor has built the adapter; the rows read it later, when
		// they are drawn.
		this.selectedPosition = selected;
	}

	@SuppressWarnings("unchecked")
	public ActionDialog(Context context, List<?> items) {
		this(context);
		this.setAdapter(new CheckableListAdapter(getContext(), (List<Object>) items));
	}

	public ActionDialog(Context context, List<?> items, int selected) {
		this(context, items);
		this.selectedPosition = selected;
	}

	public ActionDialog(Context context, int arrayResId) {
		this(context, context.getResources().getStringArray(arrayResId));
	}

	public void setAdapter(ListAdapter adapter) {
		this.listView.setAdapter(adapter);
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// The listener is optional; the dialog dismisses whether or not one is set.
		if (listener != null)
			listener.onItemSelected(position);
		dismiss();
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	protected class CheckableListAdapter extends ArrayListAdapter {
		public CheckableListAdapter(Context context, List<?> data) {
			super(context, (List<Object>) data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so both visibility branches are needed or a reused row could keep
			// the marker from its earlier position.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.listitem_dialog, null);
			TextView textView = convertView.findViewById(R.id.textview);
			textView.setText(getItem(position).toString());

			if (selectedPosition == position) {
				convertView.findViewById(R.id.imageview).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.imageview).setVisibility(View.GONE);
			}

			return convertView;
		}
	}

}
