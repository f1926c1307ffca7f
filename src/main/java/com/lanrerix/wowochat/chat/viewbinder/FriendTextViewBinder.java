/*
 * Renders a received text message as one row of a RecyclerView chat list, built on the multitype
 * ItemViewBinder base. onCreateViewHolder inflates the friend-side text layout into a
 * FriendTextViewHolder. onBindViewHolder casts that holder back and passes it to bindMessage with
 * the IMTwoManChat item. bindMessage attaches long-click and avatar-click handlers that forward
 * the holder and message to the ChatBubbleCallback, then fills in the text, the avatar and an
 * optional time label.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.view.textview.GifTextView;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DisplayUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.talvetra.wwutil.DateUtils;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatBubbleCallback;

public class FriendTextViewBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {
    private String sessionId;
    /**
     * Receives long-click and avatar-tap events; when it is null, both handlers do nothing.
     */
    private ChatBubbleCallback listener;

    public FriendTextViewBinder(ChatBubbleCallback listener, String sessionId) {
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
        // The cast holds only for holders made by this binder's onCreateViewHolder; a holder of
        // any other type throws ClassCastException.
        bindMessage((FriendTextViewHolder) holder, (IMTwoManChat) item);
    }

    @NonNull
    protected FriendTextViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the root's layout params resolve.
        final View view = inflater.inflate(R.layout.item_im_two_man_chat_friend, parent, false);

        return new FriendTextViewHolder(view);
    }

    protected void bindMessage(@NonNull final FriendTextViewHolder holder, @NonNull final IMTwoManChat message) {
        // Handlers are set again on every bind because holders are recycled; each new handler
        // captures the message now shown, not one bound earlier.
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.handleLongClick(holder, message);

                // Returning true consumes the long press, so Android does not also dispatch a
                // normal click.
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

        holder.contentText.setText(message.messageContent);

        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.headImage, WowoUtils.toSmallImageUrl(message.headPhoto),
                R.color.wowo_color_ffd9d9d9);

        if (message.isShowTime) {
            // java.util.Date reads timeStamp as milliseconds since the epoch.
            String timeStr = DateUtils.formatChatTime(new Date(message.timeStamp));
            if (!TextUtils.isEmpty(timeStr)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(timeStr);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class FriendTextViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public CircleImageView headImage;
        public GifTextView contentText;

        FriendTextViewHolder(View view) {
            super(view);
            contentText = view.findViewById(R.id.chat_content_text);
            headImage = view.findViewById(R.id.item_chat_head_image);
            timeText = view.findViewById(R.id.item_chat_time);

            // Caps the bubble at the screen width minus the pixels that dipToPxTruncated returns
            // for 154 dp; e.g. on a 1080 px screen where that is 462 px, text wraps at 618 px.
            contentText.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(154f));
        }
    }
}
