/*
 * Displays a text message sent by the current user as a RecyclerView chat row with an avatar, a
 * text bubble, a send-progress spinner, a failure icon and an optional time label.
 * onCreateViewHolder inflates the me-side layout into a MeTextViewHolder, and onBindViewHolder
 * casts it back and calls bindMessage. bindMessage wires the long-click, avatar and resend
 * handlers to the ChatBubbleMenuCallback, then maps messageStatus onto the spinner and the failure
 * icon. If a message is still sending past the timeout when its row is bound, binding switches it
 * to the error status. It saves that change through the ObjectBox box opened in the constructor
 * and reports it to MessageDBManager and GrowingIO.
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

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.view.textview.GifTextView;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DisplayUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.talvetra.wwutil.DateUtils;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.JsonBuilder;
import unnamed.ChatBubbleMenuCallback;
import com.talvetra.framework.im.db.MessageDBManager;

public class MeTextViewBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {
    private String sessionId;
    /**
     * ObjectBox box for IMTwoManChat entities from the current user's BoxStore. It is opened once
     * per binder and used only to persist timeout failures.
     */
    private io.objectbox.Box<IMTwoManChat> messageBox;
    /**
     * Receives long-click, avatar and resend events; every handler checks it for null before
     * calling it.
     */
    private ChatBubbleMenuCallback listener;

    public MeTextViewBinder(ChatBubbleMenuCallback listener, String sessionId) {
        this.sessionId = sessionId;
        this.listener = listener;
        // The application's user BoxStore must already exist when the binder is built, because
        // boxFor is called on it directly.
        messageBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat item) {
        // Only holders made by this binder's onCreateViewHolder survive the cast; others throw
        // ClassCastException.
        bindMessage((MeTextViewHolder) holder, (IMTwoManChat) item);
    }

    @NonNull
    protected MeTextViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is inflated against parent for its layout params but not attached, because the
        // RecyclerView adds it.
        final View view = inflater.inflate(R.layout.item_im_two_man_chat_me, parent, false);

        return new MeTextViewHolder(view);
    }

    protected void bindMessage(@NonNull final MeTextViewHolder holder, @NonNull final IMTwoManChat message) {
        // All three handlers are set again on each bind so a recycled holder forwards the message
        // it now displays.
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.handleLongClick(holder, message);

                // Consuming the long press keeps Android from also performing a click on the
                // bubble.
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

        // A tap on the failure icon asks the callback to resend; the icon is visible only in the
        // error state handled below.
        holder.failIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null)
                    listener.handleResend(holder, message);
            }
        });

        holder.contentText.setText(message.messageContent);

        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.headImage, WowoUtils.toSmallImageUrl(message.headPhoto),
                R.color.wowo_color_ffd9d9d9);

        // Each listed case sets both the spinner and the failure icon, so a recycled row does not
        // keep the previous message's indicators.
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
                    // This changes the bound entity object itself, so a later bind of the same
                    // object takes the ERROR case directly.
                    message.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR;

                    if (messageBox != null) {
                        // put on an existing entity updates its stored record, which persists the
                        // error status.
                        messageBox.put(message);

                        MessageDBManager.updateMessageStatus(message.sessionId,
                                4);

                        // The indicators are flipped here because the SENDING branch above has
                        // just shown the spinner.
                        holder.failIcon.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);

                        // Records an analytics event through GrowingIO whose JSON body carries the
                        // reason timeOut.
                        GrowingIO.getInstance().track("storyGood", new JsonBuilder().put("reason", "timeOut").toJsonObject());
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
                break;
        }

        // timeStamp is taken as epoch milliseconds; the label is shown only when formatChatTime
        // returns non-empty text.
        if (message.isShowTime) {
            String timeStr = DateUtils.formatChatTime(new Date(message.timeStamp));
            if (!TextUtils.isEmpty(timeStr)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(timeStr);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class MeTextViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public CircleImageView headImage;
        public GifTextView contentText;
        public ProgressBar progressBar;
        public ImageView failIcon;

        MeTextViewHolder(View view) {
            super(view);
            contentText = view.findViewById(R.id.chat_content_text);
            headImage = view.findViewById(R.id.item_chat_head_image);
            progressBar = view.findViewById(R.id.item_chat_progress);
            failIcon = view.findViewById(R.id.item_chat_progress_fail);
            timeText = view.findViewById(R.id.item_chat_time);

            // Limits the bubble to the screen width minus the pixels dipToPxTruncated gives for
            // 154 dp, the same limit the received-text row uses.
            contentText.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(154f));
        }
    }
}
