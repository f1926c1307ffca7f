/*
 * Binds a list of friend records into rows that show an avatar, a nickname and an optional
 * signature, and reports a tapped row's friend to the registered listener. onCreateViewHolder
 * inflates each row with the context given at construction. onBindViewHolder takes the friend at
 * that position from the adapter's data and hands it to the holder together with the listener that
 * is current at that moment.
 */
package com.lanrerix.wowoalbum.recognition.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.gui.adapter.BaseRecyclerAdapter;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.basedataobjectbox.friend.FriendBean;
import com.lanrerix.wowoalbum.R;

public class ShareFriendAdapter extends BaseRecyclerAdapter<FriendBean> {

    private Context context;
    /**
     * Optional callback for row taps. While it is null, taps are ignored.
     */
    private ItemCellClickListener listener;

    public ShareFriendAdapter(Context c) {
        context = c;
    }

    public void setListener(ItemCellClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_share_friend_item,parent,false);
        return new ItemHolder(v);
    }

    /**
     * The listener is read at bind time. Rows bound before setListener is called keep the earlier
     * listener until they are bound again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder)holder).setData(BaseTypeUtils.getElementFromList(mDatas, position), listener);
    }


    public interface ItemCellClickListener{
        void cellClick(FriendBean bean);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView avatar;
        TextView nickname;
        TextView signature;

        private ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = UIUtils.findView(itemView, R.id.avatar);
            nickname = UIUtils.findView(itemView, R.id.nickname);
            signature = UIUtils.findView(itemView, R.id.signature);
        }


        private void setData(final FriendBean bean, final ItemCellClickListener listener){
            // A null element leaves the holder showing whatever it was last bound to.
            if(null != bean){
                nickname.setText(bean.nickName);
                signature.setText(bean.signature);
                // An empty or null signature hides the line entirely, so the row collapses to the
                // nickname alone.
                signature.setVisibility(TextUtils.isEmpty(bean.signature)?View.GONE:View.VISIBLE);
                ImageLoadUtils.loadImage(WowoKit.getApp(),avatar, WowoKit.getPhotoUrlIfNeed(bean.headPhoto));

                // A fresh click listener is installed on every bind because holders are recycled.
                // It captures this bind's bean, so a tap reports the friend currently shown rather
                // than one from an earlier position.
                itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if(null != listener){
                            listener.cellClick(bean);
                        }
                    }
                });
            }
        }
    }

}
