/*
 * Shows a received video message in a RecyclerView chat list as an avatar, a thumbnail image and
 * an optional time label. onCreateViewHolder inflates the friend-side video layout into a
 * FriendVideoViewHolder, and onBindViewHolder casts it back and calls bindMessage. bindMessage
 * forwards taps and long presses on the thumbnail, and taps on the avatar, to the ChatLinkCallback
 * together with the holder and message. It then starts the avatar and thumbnail loads through
 * ImageLoader and sets the time label.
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

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.talvetra.wwutil.DateUtils;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatLinkCallback;

public class FriendVideoViewBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {
    private String sessionId;
    /**
     * Gets thumbnail clicks, thumbnail long clicks and avatar clicks; when it is null, all three
     * handlers are no-ops.
     */
    private ChatLinkCallback listener;

    public FriendVideoViewBinder(ChatLinkCallback listener, String sessionId) {
        this.listener = listener;
        this.sessionId = sessionId;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat item) {
        // Only holders created by this binder's onCreateViewHolder pass this cast; any other
        // holder type throws ClassCastException.
        bindMessage((FriendVideoViewHolder) holder, (IMTwoManChat) item);
    }

    @NonNull
    protected FriendVideoViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is passed for layout params, but the row is not attached, since the
        // RecyclerView does that.
        final View view = inflater.inflate(R.layout.item_im_two_man_video_friend, parent, false);

        return new FriendVideoViewHolder(view);
    }

    protected void bindMessage(@NonNull final FriendVideoViewHolder holder, @NonNull final IMTwoManChat message) {
        // Handlers are replaced on every bind so a recycled holder reports the message it now
        // shows rather than the one it showed before.
        holder.contentImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null)
                    listener.handleClick(holder, message);
            }
        });

        holder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.handleLongClick(holder, message);

                // true consumes the long press, so the thumbnail's click handler does not also
                // fire for the same gesture.
                return true;
            }
        });

        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null)
                    listener.handleAvatarClick(holder, message);
            }
        });

        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.headImage, WowoUtils.toSmallImageUrl(message.headPhoto),
                R.color.wowo_color_ffd9d9d9);

        // The thumbnail loads from the medium URL built from thumbUrl, while the avatar above uses
        // the small URL built from headPhoto; both loads use the row's own context.
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.contentImage, WowoUtils.toMediumImageUrl(message.thumbUrl),
                R.color.wowo_color_ffd9d9d9);

        if (message.isShowTime) {
            // timeStamp is read as epoch milliseconds, and the label is made visible only when
            // formatChatTime returns non-empty text.
            String timeStr = DateUtils.formatChatTime(new Date(message.timeStamp));
            if (!TextUtils.isEmpty(timeStr)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(timeStr);
            }
        } else {
            // GONE rather than INVISIBLE, so the row reserves no space for the label.
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class FriendVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public CircleImageView headImage;
        public ImageView playIcon;
        public ImageView contentImage;

        FriendVideoViewHolder(View view) {
            super(view);
            contentImage = view.findViewById(R.id.chat_content_image);
            playIcon = view.findViewById(R.id.play_icon);
            headImage = view.findViewById(R.id.item_chat_head_image);
            timeText = view.findViewById(R.id.item_chat_time);
        }
    }
}
