/*
 * Renders one shared-story message from the other party, showing a thumbnail, the sender's avatar
 * and an optional time stamp, with no caption text. onCreateViewHolder inflates the row and stores
 * its views in ShareStoryFriendHolder. onBindViewHolder loads both images, sets the time label and
 * wires three gestures to the ChatLinkCallback: thumbnail tap, thumbnail long press and avatar
 * tap. The binder holds only the callback and a session id, so each bind depends on nothing but
 * the holder and item it is given.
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
import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatLinkCallback;

public class ShareStoryFriendBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {

    /**
     * Receives all three gestures from every row. A null value turns them into no-ops.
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
        // Relies on the adapter passing back a holder created by this binder's onCreateViewHolder.
        bindItem((ShareStoryFriendHolder) holder, (IMTwoManChat) item);
    }

    public ShareStoryFriendBinder(ChatLinkCallback listener, String sessionId) {
        this.listener = listener;
        this.sessionId = sessionId;
    }

    @NonNull
    protected ShareStoryFriendHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // The container is given so layout params resolve, and attachToRoot is false because
        // RecyclerView owns attaching rows.
        View view = inflater.inflate(R.layout.item_im_two_man_share_story_friend, container, false);
        return new ShareStoryFriendHolder(view);
    }


    /**
     * Must run in full on every bind. Listeners and images are overwritten here, and the captured
     * item is the one the row now shows.
     */
    protected void bindItem(@NonNull final ShareStoryFriendHolder holder,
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
                // true marks the long press as handled, so no click follows it.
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

        // Two independent loads into the two image views, each with the same placeholder color
        // resource.
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.headImage,
                WowoUtils.toSmallImageUrl(item.headPhoto),R.color.wowo_color_ffd9d9d9);
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.contentImage,
                WowoUtils.toMediumImageUrl(item.thumbUrl),R.color.wowo_color_ffd9d9d9);
        /**
         * 设置时间数据
         */
        if (item.isShowTime) {
            // timeText becomes visible only for a non-empty formatted time. An empty string skips
            // both updates and leaves the label as it was.
            String showTime = TimeUtils.formatChatTime(new Date(item.timeStamp));
            if (!TextUtils.isEmpty(showTime)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(showTime);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class ShareStoryFriendHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;
        public CircleImageView headImage;
        public TextView timeText;

        ShareStoryFriendHolder(View itemView) {
            super(itemView);
            // Each id must exist in item_im_two_man_share_story_friend. A missing one leaves the
            // field null, and bindItem then fails on it.
            contentImage = itemView.findViewById(R.id.share_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            timeText = itemView.findViewById(R.id.item_chat_time);
        }
    }
}
