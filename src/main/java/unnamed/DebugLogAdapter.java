/*
 * Shows a list of StatusEvent entries, one text row per event, using the event's name as the text.
 * Rows are inflated from a fixed layout, and each holder looks up its item by adapter position
 * when it binds.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import java.util.List;

public class DebugLogAdapter extends BaseListAdapter<StatusEvent> {

    public DebugLogAdapter(List<StatusEvent> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_debug_log, parent, false);
        return new LogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LogViewHolder) holder).bind(position);
    }

    private class LogViewHolder extends RecyclerView.ViewHolder {

        private TextView logText;
        private View itemView;

        public LogViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            logText = DisplayUtils.findViewById(itemView, R.id.log_text);
        }

        /**
         * When the lookup yields null the method returns early, so a recycled row keeps the text
         * of the event it showed before.
         */
        private void bind(int position) {
            StatusEvent event = ValueUtils.getItem(items, position);
            if (event == null) {
                return;
            }

            logText.setText(event.name);
        }
    }
}
