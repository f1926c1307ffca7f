/*
 * Renders one tag message from the other party, showing a title, a content line, the sender's
 * avatar, two tappable tag labels and an optional time stamp. onCreateViewHolder inflates the row
 * into a TagFriendHolder. onBindViewHolder fills the texts, loads the avatar and wires five
 * gestures to a ChatRedPacketCallback. A tap or long press anywhere on the row, a tap on addTag, a
 * tap on replyTag and a tap on the avatar each map to their own callback method. Here the whole
 * itemView takes the click and long press, unlike the story binders, which attach them to the
 * thumbnail.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.WowoUtils;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatRedPacketCallback;

public class TagFriendBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {

    /**
     * Every row's gestures go here. When null, each listener skips its call.
     */
    private ChatRedPacketCallback listener;
    private String sessionId;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflateHolder(inflater, container);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat item) {
        // The cast requires a holder made by this binder's onCreateViewHolder.
        bindItem((TagFriendHolder) holder, (IMTwoManChat) item);
    }

    public TagFriendBinder(ChatRedPacketCallback listener, String sessionId) {
        this.listener = listener;
        this.sessionId = sessionId;
    }

    @NonNull
    protected TagFriendHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // The row is inflated without attaching, so RecyclerView can add it while the container
        // still supplies layout params.
        View view = inflater.inflate(R.layout.item_im_two_man_tag_friend, container, false);
        return new TagFriendHolder(view);
    }

    /**
     * All listeners are installed again on each bind so they capture this call's holder and item
     * rather than those of the row's previous message.
     */
    protected void bindItem(@NonNull final TagFriendHolder holder,
                            @NonNull final IMTwoManChat item) {
        //点击事件
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleClick(holder, item);
                }
            }
        });

        //长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.handleLongClick(holder, item);
                }
                // Returning true keeps the row's click listener from also firing after a long
                // press.
                return true;
            }
        });

        // A tap on addTag is reported through handleResend with this row's holder and item.
        holder.addTag.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleResend(holder, item);
                }
            }
        });

        // A tap on replyTag goes to handleSelect, separate from the addTag action.
        holder.replyTag.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleSelect(holder, item);
                }
            }
        });

        //设置头像点击
        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            // The avatar has its own listener, so the row-wide click does not fire when the avatar
            // is tapped.
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleAvatarClick(holder, item);
                }
            }
        });

        // The content is set on every bind; setText with a null messageContent shows an empty
        // field.
        holder.contentText.setText(item.messageContent);
        // An empty title clears the text a recycled row kept from its previous item.
        if (!TextUtils.isEmpty(item.title)) {
            holder.titleText.setText(item.title);
        } else {
            holder.titleText.setText("");
        }

        // This row uses loadUrl with the small avatar URL and passes no placeholder color, unlike
        // the story binders.
        ImageLoader.loadUrl(holder.itemView.getContext(), holder.headImage,
                WowoUtils.toSmallImageUrl(item.headPhoto));
        /**
         * 设置时间数据
         */
        if (item.isShowTime) {
            // The label appears only for non-empty formatted text. An empty string leaves
            // timeText's visibility and text as they were.
            String showTime = TimeUtils.formatChatTime(new Date(item.timeStamp));
            if (!TextUtils.isEmpty(showTime)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(showTime);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class TagFriendHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView contentText;
        public TextView replyTag;
        public CircleImageView headImage;
        public TextView addTag;
        public TextView timeText;

        TagFriendHolder(View itemView) {
            super(itemView);
            // All six ids must exist in item_im_two_man_tag_friend. A missing one leaves its field
            // null, and bindItem then throws on it.
            titleText = itemView.findViewById(R.id.chat_title_text);
            contentText = itemView.findViewById(R.id.chat_content_text);
            replyTag = itemView.findViewById(R.id.item_chat_reply_tag);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            addTag = itemView.findViewById(R.id.item_chat_add_tag);
            timeText = itemView.findViewById(R.id.item_chat_time);
        }
    }
}
