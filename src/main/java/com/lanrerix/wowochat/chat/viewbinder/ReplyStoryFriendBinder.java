/*
 * Renders one reply-to-story message from the other party in a two-person chat list, showing a
 * thumbnail, a caption, the sender's avatar and an optional time stamp. The multitype adapter
 * calls onCreateViewHolder, which inflates the row and caches its child views in
 * ReplyStoryFriendHolder. It then calls onBindViewHolder for each item, which fills those views
 * from the IMTwoManChat and routes taps to the ChatLinkCallback. One callback, given to the
 * constructor, serves every row this binder binds.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.WowoUtils;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatLinkCallback;

public class ReplyStoryFriendBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {

    /**
     * Shared by all rows. When null, the listeners set in bindItem still run but do nothing.
     */
    private ChatLinkCallback listener;
    private String sessionId;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflateHolder(inflater, container);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat item) {
        // The downcast needs the holder to be one this binder built in onCreateViewHolder. A
        // holder from another binder would throw ClassCastException here.
        bindItem((ReplyStoryFriendHolder) holder, (IMTwoManChat) item);
    }

    public ReplyStoryFriendBinder(ChatLinkCallback listener, String sessionId) {
        this.listener = listener;
        this.sessionId = sessionId;
    }

    @NonNull
    protected ReplyStoryFriendHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // attachToRoot is false because RecyclerView adds the row itself. The container is still
        // passed so the root's layout params are resolved against it.
        View view = inflater.inflate(R.layout.item_im_two_man_reply_story_friend, container, false);
        return new ReplyStoryFriendHolder(view);
    }


    /**
     * Listeners are set again on every bind because a recycled row is rebound to a different
     * message. Each anonymous listener captures this call's holder and item, so keeping an old one
     * would report the previous message.
     */
    protected void bindItem(@NonNull final ReplyStoryFriendHolder holder,
                            @NonNull final IMTwoManChat item) {
        //设置内容图片点击
        holder.contentImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleClick(holder, item);
                }
            }
        });

        holder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.handleLongClick(holder, item);
                }
                // Returning true consumes the long press, so the thumbnail's click listener does
                // not fire after it.
                return true;
            }
        });

        //设置头像点击
        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleAvatarClick(holder, item);
                }
            }
        });

        holder.textContent.setText(item.messageContent);
        // The avatar uses the small-size URL and the thumbnail the medium-size one. Both loads
        // pass the same color resource as ImageLoader's fourth argument.
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.headImage,
                WowoUtils.toSmallImageUrl(item.headPhoto),R.color.wowo_color_ffd9d9d9);
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.contentImage,
                WowoUtils.toMediumImageUrl(item.thumbUrl),R.color.wowo_color_ffd9d9d9);
        /**
         * 设置时间数据
         */
        if (item.isShowTime) {
            // A non-empty formatted time makes the label visible. If formatChatTime returns an
            // empty string, neither setVisibility nor setText runs, so the label keeps whatever
            // state the row already had.
            String showTime = TimeUtils.formatChatTime(new Date(item.timeStamp));
            if (!TextUtils.isEmpty(showTime)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(showTime);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class ReplyStoryFriendHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;
        public CircleImageView headImage;
        public TextView timeText;
        public TextView textContent;

        ReplyStoryFriendHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.share_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            timeText = itemView.findViewById(R.id.item_chat_time);
            textContent = itemView.findViewById(R.id.share_content_text);
            // Caps the caption width at getScreenWidth() minus dipToPxTruncated(154.0F). For
            // example, 1080 and 462 give 618 px, after which the text wraps.
            textContent.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(154.0F));
        }
    }
}
