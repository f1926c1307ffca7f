/*
 * Binds a tag message from the current user's side into a row from item_im_two_man_tag_me. It
 * shows the content, the user's own round head image and an optional time label. Unlike the
 * friend-side tag row it has no title or tag edit controls, so only the row tap, the row long
 * press and the head image tap reach the listener.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DateUtil;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.bridge.ITwoManTagMeClickListener;

import java.util.Date;

public class TagMe2ViewBinder extends ItemViewBinder<IMTwoManChat, TagMe2ViewBinder.ViewHolder> {

    /**
     * May be null; each handler checks it before calling.
     */
    private ITwoManTagMeClickListener listener;
    /**
     * The user's own avatar key, used for every row of this type and resolved through
     * WowoKit.getHeadPhoto on each bind.
     */
    private String myHeadPhoto;

    public TagMe2ViewBinder(ITwoManTagMeClickListener listener, String myHeadPhoto) {
        this.myHeadPhoto = myHeadPhoto;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false; RecyclerView attaches the row, and the parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.item_im_two_man_tag_me, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final IMTwoManChat twoManChat) {

        // Registered again on each bind so the captured message matches the row after the holder
        // is recycled.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder, twoManChat);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder, twoManChat);
                }
                // Returning true consumes the long press, so no row click follows it.
                return true;
            }
        });

        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (listener != null) {
                    listener.onHeadImageClick(holder, twoManChat);
                }
            }
        });

        // No title is set for this row; its holder has no title view.
        holder.textViewContent.setText(twoManChat.messageContent);

        ImageLoadUtils.loadImage(
                holder.itemView.getContext(),
                holder.headImage,
                WowoKit.getHeadPhoto(myHeadPhoto),
                new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.ROUND, 0));

        // With isShowTime false the label is hidden; with true, timeStamp is read as epoch
        // milliseconds, formatted, and shown when the result is non-empty.
        if (twoManChat.isShowTime) {
            Date date = new Date(twoManChat.timeStamp);
            String time = DateUtil.getTimeLineStringStyle2(date);
            if (!TextUtils.isEmpty(time)) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(time);
            }

        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

    }

    /**
     * Only the three views this row updates are looked up, once per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewContent;
        public CircleImageView headImage;
        public TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            textViewContent = itemView.findViewById(R.id.chat_content_text);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            tvTime = itemView.findViewById(R.id.item_chat_time);

        }
    }
}
