/*
 * Feeds TagBean items into a RecyclerView, one row per tag inflated from item_scan_tag. Items
 * enter through addItem, which casts them and passes them through bindTag to the base adapter's
 * list. onBindViewHolder looks up the bean by position and hands it to the holder. The holder
 * fills the text, the like row and the avatar, and installs a click handler that forwards the bean
 * to the listener given to setListener.
 */
package com.talvetra.framework.tag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.framework.R;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import unnamed.AppUtils;
import unnamed.BaseListAdapter;

public class TagAdapter extends BaseListAdapter {
    private Context context;
    private OnTagClickListener listener;

    /**
     * Callback for row clicks; onTagClick receives the bean bound to the clicked row, which is
     * null when the row was bound without a bean.
     */
    public interface OnTagClickListener {
        void onTagClick(TagBean tagBean);

        void onCleared();
    }

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void addItem(Object item){
        // Any object that is not a TagBean makes this cast throw ClassCastException.
        bindTag((TagBean)item);
    }
    public void bindTag(TagBean tagBean) {
        super.addItem(tagBean);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TagAdapter.TagViewHolder) holder).bind(ValueUtils.getItem(items,position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_scan_tag, parent, false);
        return new TagViewHolder(convertView);
    }

    private class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView content, likeCount;
        private CircleImageView avatar;
        private RelativeLayout likeLayout;
        private View itemView;

        public TagViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            content = DisplayUtils.findViewById(itemView, R.id.content);
            likeCount = DisplayUtils.findViewById(itemView, R.id.like_count);
            avatar = DisplayUtils.findViewById(itemView, R.id.user_avatar);
            likeLayout=DisplayUtils.findViewById(itemView, R.id.like_layout);
        }

        public void bind(final TagBean tagBean, int position) {
            if(tagBean !=null){
                content.setText(tagBean.getContent());
                likeCount.setText(tagBean.getShowMessage());
                // Show type 4 reveals the like row. Show type 5 gives the avatar a 2dp colored
                // ring, and the else branch sets the width back to 0 because a recycled holder
                // keeps the ring from its earlier bean.
                likeLayout.setVisibility(tagBean.getShowType()==4?View.VISIBLE:View.GONE);
                if(tagBean.getShowType()==5){
                    avatar.setBorderColor(DisplayUtils.getColor2(R.color.wowo_color_ff70e2e6));
                    avatar.setBorderWidth(DisplayUtils.dipToPxTruncated(2.f));
                }else{
                    avatar.setBorderWidth(0);
                }
            }else{
                content.setText("");
            }

            // The avatar is loaded only when the writer info and its base record exist; otherwise
            // the image is cleared so a recycled row does not show a previous photo.
            if(tagBean!=null && tagBean.getWriteUserInfo()!=null && tagBean.getWriteUserInfo().base!=null){
                ImageLoader.loadUrl(AppUtils.getAppContext(), avatar, tagBean.getWriteUserInfo().base.getPhotoUrl());
            }else{
                avatar.setImageDrawable(null);
            }
            // A new handler is set on every bind, so a click reports the bean of the current
            // binding. The listener field is read at click time, so setListener also affects rows
            // already bound.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(listener!=null){
                        listener.onTagClick(tagBean);
                    }

                }
            });

            content.requestLayout();
        }


    }
}
