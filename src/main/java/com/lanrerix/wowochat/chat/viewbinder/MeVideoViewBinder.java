/*
 * Shows a video message sent by the current user as a RecyclerView chat row with an avatar, a
 * thumbnail, a progress spinner, a failure icon and an optional time label. onCreateViewHolder
 * inflates the me-side video layout into a MeVideoViewHolder, and onBindViewHolder casts it back
 * and calls bindMessage. bindMessage routes thumbnail clicks, thumbnail long clicks, avatar clicks
 * and resend taps to the ChatLinkCallback, loads both images, and maps messageStatus onto the
 * spinner and the failure icon. A message still sending past the timeout is set to the error
 * status during binding and stored through the ObjectBox box from the constructor.
 * MessageDBManager is also notified.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.talvetra.wwutil.DateUtils;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatLinkCallback;
import com.talvetra.framework.im.db.MessageDBManager;

public class MeVideoViewBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {
    private String sessionId;
    /**
     * Box for IMTwoManChat from the current user's BoxStore, fetched once per binder; it is used
     * only when a sending message times out.
     */
    private io.objectbox.Box<IMTwoManChat> messageBox;
    /**
     * Receives click, long-click, avatar and resend events; each handler skips the call when it is
     * null.
     */
    private ChatLinkCallback listener;

    public MeVideoViewBinder(ChatLinkCallback listener, String sessionId) {
        this.sessionId = sessionId;
        this.listener = listener;
        // boxFor is called directly on the user BoxStore, so that store must exist before this
        // binder is constructed.
        messageBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat item) {
        // A holder not created by this binder's onCreateViewHolder fails this cast with
        // ClassCastException.
        bindMessage((MeVideoViewHolder) holder, (IMTwoManChat) item);
    }

    @NonNull
    protected MeVideoViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_im_two_man_video_me, parent, false);

        return new MeVideoViewHolder(view);
    }

    protected void bindMessage(@NonNull final MeVideoViewHolder holder, @NonNull final IMTwoManChat message) {
        // Handlers are rebound on each bind because holders are recycled; each one captures the
        // message currently shown.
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

                // Returning true consumes the long press, so the thumbnail's click handler is not
                // also triggered.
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

        // The resend tap matters only while the failure icon is visible, which happens in the
        // ERROR case or after a timeout below.
        holder.failIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null)
                    listener.handleResend(holder, message);
            }
        });

        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.headImage, WowoUtils.toSmallImageUrl(message.headPhoto),
                R.color.wowo_color_ffd9d9d9);

        // The thumbnail loads from the medium URL built from thumbUrl, and the avatar from the
        // small URL built from headPhoto.
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.contentImage, WowoUtils.toMediumImageUrl(message.thumbUrl),
                R.color.wowo_color_ffd9d9d9);

        // Every listed status sets both indicators, so a recycled row never shows the previous
        // message's spinner or failure icon.
        switch (message.messageStatus) {
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_NONE:
                holder.failIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;

            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_SENDING:
                holder.failIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                // A message still sending after 30 seconds is marked as failed
                if (System.currentTimeMillis() - message.lastResendtimeStamp >= IMDataBaseConfig.MESSAGE.MESSAGE_TIME_OUT) {
                    // This mutates the bound entity object, so a later bind of the same object
                    // goes straight to the ERROR case.
                    message.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR;

                    if (messageBox != null) {
                        // put updates the stored entity, persisting the error status.
                        messageBox.put(message);

                        MessageDBManager.updateMessageStatus(message.sessionId,
                                4);

                        // The indicators switch to the failed look because the SENDING branch
                        // above had just shown the spinner.
                        holder.failIcon.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
                break;

            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_REACHED:
                holder.failIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;

            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_READ:
                holder.failIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;

            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR:
                holder.failIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.failIcon.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (listener != null)
                            listener.handleResend(holder, message);
                    }
                });
                break;
        }

        if (message.isShowTime) {
            // timeStamp is read as epoch milliseconds; the label appears only when the formatted
            // text is non-empty.
            String timeStr = DateUtils.formatChatTime(new Date(message.timeStamp));
            if (!TextUtils.isEmpty(timeStr)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(timeStr);
            }
        } else {
            // GONE removes the label from layout, so hidden rows take no extra height.
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class MeVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public CircleImageView headImage;
        public ImageView playIcon;
        public ProgressBar progressBar;
        public ImageView failIcon;
        public ImageView contentImage;

        MeVideoViewHolder(View view) {
            super(view);
            contentImage = view.findViewById(R.id.chat_content_image);
            playIcon = view.findViewById(R.id.play_icon);
            headImage = view.findViewById(R.id.item_chat_head_image);
            progressBar = view.findViewById(R.id.item_chat_progress);
            failIcon = view.findViewById(R.id.item_chat_progress_fail);
            timeText = view.findViewById(R.id.item_chat_time);
        }
    }
}
