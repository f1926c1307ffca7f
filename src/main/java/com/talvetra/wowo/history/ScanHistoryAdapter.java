/*
 * Shows each History record as a row and appends one extra tip row after them. Each row shows the
 * item at the record's lastIndex and sends avatar and more-button clicks to an
 * OnAvatarClickListener. updateHistory posts a selected wowo id and an api id to the scan history
 * update endpoint and shows a toast with the outcome.
 */
package com.talvetra.wowo.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.history.History;
import com.lanrerix.basedataobjectbox.history.HistoryItemBean;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import java.util.List;

public class ScanHistoryAdapter extends BaseRecyclerAdapter<History> {
    /**
     * Used both to inflate row layouts and to load avatar images.
     */
    private Context context;
    private OnAvatarClickListener listener;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_TIPS = 1;

    public ScanHistoryAdapter(Context context, OnAvatarClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Row click callbacks. onMoreClick receives the record together with its full item list.
     */
    public interface OnAvatarClickListener {
        /**
         * 点击了头像
         *
         * @param wowoId
         */
        void onAvatarClick(String wowoId);

        /**
         * 点击更多
         */
        void onMoreClick(History history, List<HistoryItemBean> mList);
    }

    @Override
    public int getItemCount() {
        // One more than the data count, for the trailing tip row. An empty history therefore still
        // shows a single row.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the tip row. With 3 records, positions 0 to 2 are items and
        // position 3 is the tip.
        if (position == getItemCount() - 1) {
            return TYPE_TIPS;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_TIPS) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_history_tip, parent, false);
            // The tip row binds no data, so a plain anonymous holder is enough.
            holder = new RecyclerView.ViewHolder(v) {
            };
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.list_history_item, parent, false);
            holder = new HistoryItemHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item holders are bound. The tip row keeps its inflated layout as is.
        if (holder instanceof HistoryItemHolder) {
            ((HistoryItemHolder) holder).setData(BaseTypeUtils.getElementFromList(mDatas, position));
        }
    }

    private class HistoryItemHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nickName;
        private TextView signature;
        private ImageView showMore;

        private HistoryItemHolder(View v) {
            super(v);
            avatar = UIUtils.findView(v, R.id.avatar);
            nickName = UIUtils.findView(v, R.id.nickname);
            signature = UIUtils.findView(v, R.id.signature);
            showMore = UIUtils.findView(v, R.id.show_more);
        }

        private void setData(final History history) {
            if (history != null) {
                final List<HistoryItemBean> list = history.list;
                // lastIndex is the position addHistory chose when saving. If no item exists at
                // that index, the texts and avatar are not set.
                HistoryItemBean bean = BaseTypeUtils.getElementFromList(list, history.lastIndex);
                if (bean != null) {
                    nickName.setText(bean.nickName);
                    signature.setText(bean.signature);
                    ImageLoadUtils.loadImage(context, avatar, bean.avatar);
                }

                // Listeners are reassigned on every bind, so a recycled row acts on the record it
                // currently shows.
                showMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onMoreClick(history, list);
                        }
                    }
                });

                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            // Reports the record's own wowoId, which addHistory sets to the wowo
                            // id of the item at lastIndex.
                            listener.onAvatarClick(history.wowoId);
                        }
                    }
                });
                // The more button is shown only when the record holds more than one item.
                showMore.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * 更换扫描结果
     *
     * @param targetWowoId
     * @param apiId
     */
    public void updateHistory(String targetWowoId, String apiId) {
        ((PostRequest) BaseRetrofitHttp.post("/v1/scan/history/update")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("selectWowoId", targetWowoId)
                .params("apiId", apiId))
                .execute(new SimpleApiResult<String>() {
                    // On failure, the exception's message is shown as a toast.
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // On success, a fixed confirmation text is shown. The response string is
                        // not used.
                        Toaster.show("更新扫描结果成功");
                    }
                }.getCallBack());
    }

}
