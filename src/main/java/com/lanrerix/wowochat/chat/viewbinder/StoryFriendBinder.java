/*
 * Renders one story message from the other party, showing a story thumbnail, the sender's avatar
 * and an optional time stamp. onCreateViewHolder inflates the row and caches its views in
 * StoryFriendHolder. onBindViewHolder loads both images, sets the time label and wires thumbnail
 * tap, thumbnail long press and avatar tap to a ChatCardCallback. Unlike the share and reply
 * binders, this one takes a ChatCardCallback rather than a ChatLinkCallback, and its thumbnail id
 * is chat_content_image.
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
import unnamed.ChatCardCallback;

public class StoryFriendBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {

    /**
     * Target for all row gestures. When null, the listeners do nothing.
     */
    private ChatCardCallback listener;
    private String sessionId;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflateHolder(inflater, container);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat item) {
        // Safe only while the holder was produced by this binder's inflateHolder path.
        bindItem((StoryFriendHolder) holder, (IMTwoManChat) item);
    }

    public StoryFriendBinder(ChatCardCallback listener, String sessionId) {
        this.listener = listener;
        this.sessionId = sessionId;
    }

    @NonNull
    protected StoryFriendHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // The row is inflated unattached; RecyclerView adds it to the list itself.
        View view = inflater.inflate(R.layout.item_im_two_man_story_friend, container, false);
        return new StoryFriendHolder(view);
    }


    /**
     * Each call installs fresh listeners bound to this holder and item, which keeps recycled rows
     * from acting on stale messages.
     */
    protected void bindItem(@NonNull final StoryFriendHolder holder,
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
                // Returning true ends the gesture as a long press, so handleClick is not also
                // called.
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

        // The avatar gets the small image variant and the story thumbnail the medium one, both
        // with the same placeholder color.
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.headImage,
                WowoUtils.toSmallImageUrl(item.headPhoto),R.color.wowo_color_ffd9d9d9);
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.contentImage,
                WowoUtils.toMediumImageUrl(item.thumbUrl),R.color.wowo_color_ffd9d9d9);
        /**
         * 设置时间数据
         */
        if (item.isShowTime) {
            // The label is revealed only for a non-empty string. Otherwise neither visibility nor
            // text is changed on this bind.
            String showTime = TimeUtils.formatChatTime(new Date(item.timeStamp));
            if (!TextUtils.isEmpty(showTime)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(showTime);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class StoryFriendHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;
        public ImageView playIcon;
        public CircleImageView headImage;
        public TextView timeText;

        StoryFriendHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.chat_content_image);
            // playIcon is looked up, but bindItem sets nothing on it, so how it looks comes from
            // the layout alone.
            playIcon = itemView.findViewById(R.id.play_icon);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            timeText = itemView.findViewById(R.id.item_chat_time);
        }
    }
}
