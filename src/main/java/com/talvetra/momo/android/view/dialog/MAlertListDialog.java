/*
 * A dialog that lists options, marks at most one row with a check mark, and on a tap passes the
 * row position to an OnItemSelectedListener and then closes itself. Every constructor leads into
 * the Context-only one, which inflates the list layout and makes the dialog the list's click
 * handler. The list-based constructors then wrap the options in an MAdapter. The selected index is
 * shared state that the adapter reads each time it builds a row, so it controls only the check
 * mark and not what a tap reports.
 */
package com.talvetra.momo.android.view.dialog;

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
import com.talvetra.momo.android.adapter.BaseListAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 模拟iOS ActionSheet 样式
 * 单列表样式
 */
public class MAlertListDialog extends MAlertDialog implements AdapterView.OnItemClickListener {
    private ListView listView = null;
    private OnItemSelectedListener onItemSelectedListener = null;
    /**
     * -1 matches no position, so by default no row shows its check mark; a tap never changes this
     * value.
     */
    int selectedIndex = -1;

    /**
     * @param context
     */
    public MAlertListDialog(Context context) {
        super(context);

        this.setTitle("操作");

        View v = getLayoutInflater().inflate(R.layout.include_dialog_simplelist, null);

        setContentView(v);

        this.setPadding(0, 0, -1, -1);
        listView = (ListView) v.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    /**
     * 设置默认选择项
     *
     * @param index
     */
    public void setSelectedIndex(int index) {
        // Takes effect the next time getView builds rows; this call does not redraw rows already
        // on screen.
        selectedIndex = index;
    }

    /**
     * @param context
     * @param options
     */
    public MAlertListDialog(Context context, Object[] options) {
        // CharSequence[] callers and the string-array resource constructor also end up here; the
        // array is viewed as a fixed-size List.
        this(context, Arrays.asList(options));
    }

    /**
     * @param context
     * @param options
     * @param seletedIndex 默认选择项
     */
    public MAlertListDialog(Context context, CharSequence[] options, int seletedIndex) {
        this(context, options);
        // Set after the adapter is installed, and it still applies because getView reads the field
        // when rows are drawn.
        this.selectedIndex = seletedIndex;
    }

    /**
     * @param context
     * @param options
     */
    public MAlertListDialog(Context context, List<?> options) {
        this(context);
        setAdatper(new MAdapter(getContext(), options));
    }

    /**
     * @param context
     * @param options
     * @param seletedIndex 默认选择项
     */
    public MAlertListDialog(Context context, List<?> options, int seletedIndex) {
        this(context, options);
        this.selectedIndex = seletedIndex;
    }

    public MAlertListDialog(Context context, int optionsRes) {
        // Loads the string array and goes through the array constructor, so each string is used as
        // a row label.
        this(context, context.getResources().getStringArray(optionsRes));
    }

    /**
     * Replaces any adapter already set, including the MAdapter that the list constructors install;
     * a custom adapter does not read selectedIndex.
     */
    public void setAdatper(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    protected class MAdapter extends BaseListAdapter {

        public MAdapter(Context context, List<?> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_dialog, null);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.textview);
            // Items must be non-null, because toString is called on each one to build its label.
            nameView.setText(getItem(position).toString());
            // Both branches set visibility because a recycled row keeps the state of its last
            // position; e.g. with selectedIndex 2, a row reused from position 2 for position 5
            // must hide its check mark again.
            if (selectedIndex == position) {
                convertView.findViewById(R.id.imageview).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.imageview).setVisibility(View.GONE);
            }

            return convertView;
        }

    }


    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The listener is optional; without one a tap only closes the dialog.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(position);
        }
        dismiss();
    }

    /**
     * 设置事件监听器
     *
     * @param onItemSelectedListener the onItemSelectedListener to set
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

}
