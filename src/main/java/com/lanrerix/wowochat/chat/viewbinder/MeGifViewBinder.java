/*
 * Shows a GIF message the current user sent in a two-person chat as a RecyclerView row, with a
 * sending spinner and a failure icon. Each bind wires click, long-click, avatar and resend
 * callbacks to the ChatImageCallback, loads the avatar and GIF, and sizes the GIF from its stored
 * dimensions. It then maps messageStatus onto the spinner and icon. A message still marked SENDING
 * past the timeout is switched to ERROR during the bind, saved to the user's ObjectBox store and
 * reported to MessageDBManager and GrowingIO.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

import io.objectbox.Box;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatImageCallback;
import unnamed.JsonBuilder;
import com.talvetra.framework.im.db.MessageDBManager;

public class MeGifViewBinder extends ItemViewBinder<IMTwoManChat, MeGifViewBinder.MeGifViewHolder> {
    private String userId;
    private ChatImageCallback listener;
    /**
     * Box for chat rows in the user's ObjectBox store. It is opened once in the constructor and
     * used to save timed-out messages.
     */
    private Box<IMTwoManChat> chatBox;

    public MeGifViewBinder(ChatImageCallback listener, String userId) {
        this.userId = userId;
        this.listener = listener;
        chatBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);
    }

    @NonNull
    @Override
    protected MeGifViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_im_two_man_gif_me, parent, false);
        return new MeGifViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final MeGifViewHolder holder, @NonNull final IMTwoManChat message) {
        // Handlers are replaced on each bind so a recycled row acts on its current message. A null
        // listener makes them do nothing.
        holder.contentImage.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleClick(holder, message);
                }
            }
        });
        holder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.handleLongClick(holder, message);
                // Returning true consumes the long press, so the click handler does not fire after
                // it.
                return true;
            }
        });

        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleAvatarClick(holder, message);
                }
            }
        });
        // Tapping the failure icon asks the callback to resend this message.
        holder.failImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null)
                    listener.handleResend(holder, message);
            }
        });

        //加载头像
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.headImage, WowoUtils.toSmallImageUrl(message.headPhoto), R.color.wowo_color_ffd9d9d9);

        // A GIF with no messageContent and no mainUrl is loaded by eFilename as a large plain URL.
        // Any other case loads mainUrl at medium size.
        if (TextUtils.isEmpty(message.messageContent) && TextUtils.isEmpty(message.mainUrl)) {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.contentImage, WowoUtils.toLargeImageUrlPlain(message.eFilename), R.color.wowo_color_ffd9d9d9);
        } else {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.contentImage, WowoUtils.toMediumImage(message.mainUrl), R.color.wowo_color_ffd9d9d9);
        }

        if (message.width > 0 && message.height > 0) {
            int width = DisplayUtils.dipToPxTruncated(150.0F);
            // The GIF is 150 dp wide with the stored aspect ratio, truncated: at 300 px wide, a
            // 200x300 GIF is 300 * 300 / 200 = 450 px tall. This is skipped for non-positive
            // dimensions, which keeps the current params.
            int height = (int) (width * ((float) message.height / message.width));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.contentImage.setLayoutParams(params);
        }

        // Of the listed statuses, only SENDING shows the spinner and only ERROR shows the failure
        // icon.
        switch (message.messageStatus) {
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_NONE:
                holder.failImage.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_SENDING:
                holder.failImage.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                // The timeout is measured from lastResendtimeStamp and checked only while binding.
                // A stuck message therefore turns to ERROR on the first bind after the limit
                // passes, not at that moment.
                long currentTime = System.currentTimeMillis();
                long lastTime = message.lastResendtimeStamp;
                if (currentTime - lastTime >= IMDataBaseConfig.MESSAGE.MESSAGE_TIME_OUT) {//超过30秒显示失败
                    // The in-memory status changes even when chatBox is null. The store, the views
                    // and the analytics event are updated only when it is not null.
                    message.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR;
                    if (chatBox != null) {
                        // put writes the changed status back to ObjectBox so the message reloads
                        // as failed.
                        chatBox.put(message);
                        MessageDBManager.updateMessageStatus(message.sessionId, IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR);
                        holder.failImage.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        // Logs a GrowingIO event carrying the GIF's eFilename and a timeOut
                        // reason.
                        GrowingIO.getInstance().track("storyGood", new JsonBuilder()
                                .put("gifId", message.eFilename)
                                .put("reason", "timeOut").toJsonObject());
                    }
                }
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_REACHED:
                holder.failImage.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_READ:
                holder.failImage.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR:
                holder.failImage.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.failImage.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (listener != null)
                            listener.handleResend(holder, message);
                    }
                });
                break;
        }

        // The time label is shown for isShowTime messages with a non-empty formatted time, and
        // hidden when isShowTime is false.
        if (message.isShowTime) {
            String relativeTime = TimeUtils.formatChatTime(new Date(message.timeStamp));
            if (!TextUtils.isEmpty(relativeTime)) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(relativeTime);
            }
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
    }


    /**
     * Caches the row's views, including the spinner and failure icon that the status switch
     * toggles.
     */
    static class MeGifViewHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;
        public CircleImageView headImage;
        public ProgressBar progressBar;
        public ImageView failImage;
        public TextView timeView;

        MeGifViewHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.chat_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            progressBar = itemView.findViewById(R.id.item_chat_progress);
            failImage = itemView.findViewById(R.id.item_chat_progress_fail);
            timeView = itemView.findViewById(R.id.item_chat_time);
        }
    }
}
