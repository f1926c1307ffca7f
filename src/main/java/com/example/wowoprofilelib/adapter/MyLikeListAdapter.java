/*
 * Binds a list of WowoUserBean entries into rows that show a nickname, a relative like time, a
 * rounded avatar and a friend-state action view. The host supplies the data through mDatas from
 * BaseRecyclerAdapter and may set an OnCellClickListener. onCreateViewHolder inflates one layout
 * for every row, and onBindViewHolder hands the bean at the same position to MyLikeHolder.setData.
 * Row taps and add-friend taps are forwarded to the listener with the bean and its bind-time
 * position. The listener field is read at click time, so it can be set or replaced after rows are
 * bound.
 */
package com.example.wowoprofilelib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wowoprofilelib.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.DateUtil;

import java.util.Date;

public class MyLikeListAdapter extends BaseRecyclerAdapter<WowoUserBean> {


    private Context context;
    private OnCellClickListener mOnCellClickListener;


    public MyLikeListAdapter(Context context) {
        this.context = context;
    }

    public void setOnCellClickListener(OnCellClickListener l) {
        this.mOnCellClickListener = l;
    }

    /**
     * Host callbacks: onAddFriend comes only from the action view while isMyFriend is 0, and
     * onClick comes from a tap anywhere on the row.
     */
    public interface OnCellClickListener {
        void onAddFriend(WowoUserBean bean, int pos);

        void onClick(WowoUserBean bean, int pos);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_like_list, parent, false);
        return new MyLikeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyLikeHolder) {
            ((MyLikeHolder) holder).setData(BaseTypeUtils.getElementFromList(mDatas, position), position);
        }
    }


    class MyLikeHolder extends RecyclerView.ViewHolder {
        public TextView tvTitile;
        public TextView tvTime;
        public ImageView ivHead;
        public TextView tvAction;
        public View itemView;

        MyLikeHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTitile = (TextView) itemView.findViewById(R.id.my_like_list_title);
            tvTime = (TextView) itemView.findViewById(R.id.my_like_list_time);
            tvAction = (TextView) itemView.findViewById(R.id.my_like_list_item_state);
            ivHead = (ImageView) itemView.findViewById(R.id.my_like_list_icon);


        }


        /**
         * Fills the row from bean. If bean, base or ext is null it returns before touching any
         * view, so a recycled holder keeps whatever the previous row showed.
         */
        private void setData(final WowoUserBean bean, final int position) {

            if (bean == null || bean.base == null || bean.ext == null) return;

            // The position captured here is the one from bind time, so if items move without a
            // rebind the callback receives the old index.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mOnCellClickListener != null) {
                        mOnCellClickListener.onClick(bean, position);
                    }
                }
            });
            tvTitile.setText(bean.base.nickName);

            // likeTime is treated as epoch milliseconds by the Date constructor before DateUtil
            // formats it.
            tvTime.setText(DateUtil.getTimeLineStringStyle2(new Date(bean.ext.likeTime)));

            ImageLoadUtils.loadImage(WowoKit.getContext(), ivHead,
                    WowoKit.getHeadPhoto(bean.base.getPhotoUrl()),
                    new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.ROUND,
                            0, R.color.wowo_color_ffd9d9d9, -1));

            // isMyFriend selects the action state. 1 hides the view, 0 shows the add-friend icon
            // with a click handler, and 2 shows a fixed text label with no background and no
            // handler. Any other value matches no branch and leaves the view as it was last bound.
            if (bean.ext.isMyFriend == 1) {
                tvAction.setText("");
                tvAction.setBackground(null);
                tvAction.setVisibility(View.GONE);
            } else if (bean.ext.isMyFriend == 0) {
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setText("");
                tvAction.setBackgroundResource(R.drawable.ic_add_friend);
                // Registered again on every bind, replacing the handler from a previously bound
                // bean.
                tvAction.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (mOnCellClickListener != null) {
                            mOnCellClickListener.onAddFriend(bean, position);
                        }
                    }
                });
            } else if (bean.ext.isMyFriend == 2) {
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setText("已申请");
                tvAction.setBackground(null);
                // Clears the handler a recycled holder may still carry from state 0, so the label
                // cannot trigger onAddFriend.
                tvAction.setOnClickListener(null);
            }
        }
    }

}
