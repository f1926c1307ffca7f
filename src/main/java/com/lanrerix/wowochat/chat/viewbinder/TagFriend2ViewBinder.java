/*
 * Binds each IMTwoManChat tag message from the friend's side into a RecyclerView row inflated from
 * item_im_two_man_tag_friend. onCreateViewHolder inflates the row, and ViewHolder looks up its
 * views once. onBindViewHolder then fills the title, the content, the friend's round head image
 * and an optional time label, and wires five click targets to the listener. The listener and the
 * head photo are fixed for the whole binder, so every row shares the same avatar and callback
 * object.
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
import com.lanrerix.wowochat.chat.bridge.ITwoManTagFriendClickListener;

import java.util.Date;

public class TagFriend2ViewBinder extends ItemViewBinder<IMTwoManChat, TagFriend2ViewBinder.ViewHolder> {

    /**
     * May be null; every handler checks it before calling, so with a null listener the rows still
     * display but ignore taps.
     */
    private ITwoManTagFriendClickListener listener;
    /**
     * One photo key serves all rows of this type and is resolved through WowoKit.getHeadPhoto on
     * each bind rather than stored per message.
     */
    private String friendHeadPhoto;

    public TagFriend2ViewBinder(ITwoManTagFriendClickListener listener, String friendHeadPhoto) {
        this.friendHeadPhoto = friendHeadPhoto;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so RecyclerView can add the row itself, while passing the parent
        // still lets the layout params from the XML apply.
        View root = inflater.inflate(R.layout.item_im_two_man_tag_friend, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final IMTwoManChat twoManChat) {

        // Handlers are registered again on every bind because holders are recycled; each new
        // handler captures the message bound now, so a click never reports the message the holder
        // showed before.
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
                // Returning true consumes the long press, so the row's click handler does not also
                // fire when the finger lifts.
                return true;
            }
        });

        // The add-tag and delete-tag views have their own handlers, so taps on them go to
        // onWriteTagClick or onDeleteTagClick instead of onItemClick.
        holder.addTagLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onWriteTagClick(holder, twoManChat);
                }

            }
        });
        holder.tvDeleteTag.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onDeleteTagClick(holder, twoManChat);
                }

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

        holder.textViewContent.setText(twoManChat.messageContent);

        // A null or empty title clears the view, so a recycled holder never shows the title of
        // an earlier bind.
        if(!TextUtils.isEmpty(twoManChat.title)){
            holder.textViewTitle.setText(twoManChat.title);
        } else {
            holder.textViewTitle.setText("");
        }

        ImageLoadUtils.loadImage(holder.itemView.getContext(),
                holder.headImage,
                WowoKit.getHeadPhoto(friendHeadPhoto),
                new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.ROUND, 0));

        if (twoManChat.isShowTime) {
            // timeStamp is read as epoch milliseconds, the unit java.util.Date expects.
            Date date = new Date(twoManChat.timeStamp);
            String time = DateUtil.getTimeLineStringStyle2(date);
            // The label is made visible only when formatting yields text; the else branch hides it
            // for messages that should not show a time.
            if (!TextUtils.isEmpty(time)) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(time);
            }

        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

    }

    /**
     * Views are looked up once per holder here, so binds avoid repeated findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewTitle;
        public TextView textViewContent;
        public TextView tvDeleteTag;
        public CircleImageView headImage;
        public TextView addTagLayout;
        public TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.chat_title_text);
            textViewContent = itemView.findViewById(R.id.chat_content_text);
            tvDeleteTag = itemView.findViewById(R.id.item_chat_remove_tag);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            addTagLayout = itemView.findViewById(R.id.item_chat_add_tag);
            tvTime = itemView.findViewById(R.id.item_chat_time);
        }
    }

}
