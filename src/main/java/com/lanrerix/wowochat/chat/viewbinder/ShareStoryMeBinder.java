/*
 * Renders one shared-story message sent by the local user, showing a thumbnail and an optional
 * time stamp, with no avatar and no caption. onCreateViewHolder inflates the row into a
 * ShareStoryMeHolder. onBindViewHolder loads the thumbnail, sets the time label, and hands
 * thumbnail taps and long presses to the ChatLinkCallback. The constructor also resolves the
 * IMTwoManChat box of the user's ObjectBox store.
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
import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatLinkCallback;

public class ShareStoryMeBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {

    /**
     * Null is allowed; each listener checks it before calling.
     */
    private ChatLinkCallback listener;
    private String sessionId;
    private io.objectbox.Box<IMTwoManChat> chatBox;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflateHolder(inflater, container);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat item) {
        // The cast assumes the holder came from onCreateViewHolder in this class.
        bindItem((ShareStoryMeHolder) holder, (IMTwoManChat) item);
    }

    public ShareStoryMeBinder(ChatLinkCallback listener, String sessionId) {
        this.sessionId = sessionId;
        this.listener = listener;
        // Requires the user store to be available when the binder is constructed.
        chatBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);
    }

    @NonNull
    protected ShareStoryMeHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // attachToRoot false leaves attaching to RecyclerView while still using the container for
        // layout params.
        View view = inflater.inflate(R.layout.item_im_two_man_share_story_me, container, false);
        return new ShareStoryMeHolder(view);
    }


    /**
     * Rebinding replaces the captured holder and item so a recycled row reports its current
     * message.
     */
    protected void bindItem(@NonNull final ShareStoryMeHolder holder,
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
                // Consumes the long press so the thumbnail's click does not also run.
                return true;
            }
        });
        // Only the medium-size thumbnail is loaded; this row has no avatar view.
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.contentImage,
                WowoUtils.toMediumImageUrl(item.thumbUrl),R.color.wowo_color_ffd9d9d9);
        /**
         * 设置时间数据
         */
        if (item.isShowTime) {
            // An empty formatted time changes neither visibility nor text on timeText.
            String showTime = TimeUtils.formatChatTime(new Date(item.timeStamp));
            if (!TextUtils.isEmpty(showTime)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(showTime);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class ShareStoryMeHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;
        public TextView timeText;

        ShareStoryMeHolder(View itemView) {
            super(itemView);
            // Both ids must be present in the inflated layout, or the fields stay null and
            // bindItem fails.
            contentImage = itemView.findViewById(R.id.share_content_image);
            timeText = itemView.findViewById(R.id.item_chat_time);
        }
    }
}
