/*
 * Renders a tag message from the current user as a RecyclerView chat row with an avatar, a text
 * label and an optional time label. onCreateViewHolder inflates the me-side tag layout into a
 * TagMeViewHolder, and onBindViewHolder casts it back and calls bindMessage. bindMessage makes the
 * whole row clickable and long-clickable and gives the avatar its own click handler. All three
 * forward the holder and message to the ChatEmojiCallback.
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
import com.talvetra.momo.android.view.CircleImageView;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.talvetra.wwutil.DateUtils;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatEmojiCallback;

public class TagMeViewBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {
    /**
     * Receives row clicks, row long clicks and avatar clicks; when it is null, the handlers do
     * nothing.
     */
    private ChatEmojiCallback listener;
    private String sessionId;

    public TagMeViewBinder(ChatEmojiCallback listener, String sessionId) {
        this.sessionId = sessionId;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat item) {
        // The cast succeeds only for holders produced by this binder's onCreateViewHolder.
        bindMessage((TagMeViewHolder) holder, (IMTwoManChat) item);
    }

    @NonNull
    protected TagMeViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated against parent for layout params, without attaching, because the RecyclerView
        // adds the row.
        final View view = inflater.inflate(R.layout.item_im_two_man_tag_me, parent, false);

        return new TagMeViewHolder(view);
    }

    protected void bindMessage(@NonNull final TagMeViewHolder holder, @NonNull final IMTwoManChat message) {
        // The click target is the whole row, itemView, not just the text, so a tap anywhere
        // outside the avatar reaches handleClick.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null)
                    listener.handleClick(holder, message);
            }
        });

        // Handlers are rebound on every bind so a recycled row reports the message it currently
        // shows.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.handleLongClick(holder, message);

                // Returning true consumes the long press, so the row's click handler does not fire
                // after it.
                return true;
            }
        });

        // The avatar has its own listener, so taps on it go to handleAvatarClick instead of the
        // row's click handler.
        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null)
                    listener.handleAvatarClick(holder, message);
            }
        });

        holder.contentText.setText(message.messageContent);

        // The avatar uses plain loadUrl, with no colour resource argument, unlike the other chat
        // row binders, which call loadUrlWithWidth.
        ImageLoader.loadUrl(holder.itemView.getContext(), holder.headImage, WowoUtils.toSmallImageUrl(message.headPhoto));

        if (message.isShowTime) {
            // timeStamp is taken as epoch milliseconds; the label is shown only when
            // formatChatTime returns non-empty text.
            String timeStr = DateUtils.formatChatTime(new Date(message.timeStamp));
            if (!TextUtils.isEmpty(timeStr)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(timeStr);
            }
        } else {
            // GONE rather than INVISIBLE, so the row takes no space for the label.
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class TagMeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public CircleImageView headImage;
        public TextView contentText;

        TagMeViewHolder(View view) {
            super(view);
            contentText = view.findViewById(R.id.chat_content_text);
            headImage = view.findViewById(R.id.item_chat_head_image);
            timeText = view.findViewById(R.id.item_chat_time);
        }
    }
}
