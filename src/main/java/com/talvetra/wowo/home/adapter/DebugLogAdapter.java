/*
 * Shows ScanDebugEvent entries in a RecyclerView, one row per event, with the event's message as
 * the row text. Rows are inflated from item_debug_log and bound by position against the base
 * adapter's mDatas list.
 */
package com.talvetra.wowo.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.framework.event.ScanDebugEvent;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;

import java.util.List;

public class DebugLogAdapter extends BaseRecyclerAdapter<ScanDebugEvent> {
    public DebugLogAdapter(List<ScanDebugEvent> datas) {
        super(datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_debug_log, viewGroup,false);
        return new DebugItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((DebugItemHolder)viewHolder).setData(position);
    }

    private class DebugItemHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView tvLog;

        public DebugItemHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.tvLog = (TextView) UIUtils.findView(itemView, R.id.log_text);
        }

        private void setData(int position) {
            // The lookup by position can return null. In that case the text is left unset, so a
            // recycled row keeps its previous message.
            ScanDebugEvent scanDebugEvent = BaseTypeUtils.getElementFromList(mDatas, position);
            if (scanDebugEvent != null) {
                tvLog.setText(scanDebugEvent.message);
            }
        }
    }
}
