/*
 * Shows an image message the current user sent in a two-person chat as a RecyclerView row, with a
 * send spinner and a failure icon. The holder fixes the picture to a square derived from the
 * screen width. Each bind wires click, long-click, avatar and resend callbacks to the
 * ChatVideoCallback, loads the avatar and the best available image source, then maps messageStatus
 * onto the spinner and icon. A SENDING message past the timeout is turned to ERROR on bind, saved
 * to the user's ObjectBox store and reported to MessageDBManager and GrowingIO.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.FileUtil;
import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

import io.objectbox.Box;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatVideoCallback;
import unnamed.JsonBuilder;
import com.talvetra.framework.im.db.MessageDBManager;

public class MeImageViewBinder extends ItemViewBinder<IMTwoManChat, MeImageViewBinder.MeImageViewHolder> {

    private String userId;
    private ChatVideoCallback listener;
    /**
     * ObjectBox box for chat rows, taken from the user's store when the binder is built. The
     * timeout branch saves through it.
     */
    private Box<IMTwoManChat> chatBox;

    public MeImageViewBinder(ChatVideoCallback listener, String userId) {
        this.listener = listener;
        this.userId = userId;
        chatBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);

    }

    @NonNull
    @Override
    protected MeImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_im_two_man_image_me, parent, false);
        return new MeImageViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final MeImageViewHolder holder, @NonNull final IMTwoManChat message) {
        // Rebinding replaces these handlers so a recycled row always targets the message it
        // currently shows. Each handler checks listener for null first.
        holder.contentImage.setOnClickListener(new NoDoubleClickListener(){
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
                // Consuming the long press stops a click from also firing.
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

        // Resend is requested from the failure icon.
        holder.failImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null)
                    listener.handleResend(holder, message);
            }
        });

        //加载头像
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.headImage, WowoUtils.toSmallImageUrl(message.headPhoto), R.color.wowo_color_ffd9d9d9);

        // localPath is tried first, then thumbUrl, imageId and mainUrl. The first non-empty one is
        // passed through toMediumImageUrl and loaded; with all four empty, no load starts.
        if (!TextUtils.isEmpty(message.localPath)) {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.contentImage, WowoUtils.toMediumImageUrl(message.localPath), R.color.wowo_color_ffd9d9d9);
        } else if (!TextUtils.isEmpty(message.thumbUrl)) {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.contentImage, WowoUtils.toMediumImageUrl(message.thumbUrl), R.color.wowo_color_ffd9d9d9);
        } else if (!TextUtils.isEmpty(message.imageId)) {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.contentImage, WowoUtils.toMediumImageUrl(message.imageId), R.color.wowo_color_ffd9d9d9);
        } else if (!TextUtils.isEmpty(message.mainUrl)) {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.contentImage, WowoUtils.toMediumImageUrl(message.mainUrl), R.color.wowo_color_ffd9d9d9);
        }
        //设置状态
        switch (message.messageStatus) {
            // NONE, REACHED and READ all hide both the spinner and the failure icon.
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_NONE:
                holder.failImage.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_SENDING:
                holder.failImage.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                // Elapsed time counts from lastResendtimeStamp and is checked only when the row is
                // bound. An unanswered send therefore becomes ERROR on the first bind after the
                // limit, not the instant it passes.
                long currentTime = System.currentTimeMillis();
                long lastTime = message.lastResendtimeStamp;
                if (currentTime - lastTime >= IMDataBaseConfig.MESSAGE.MESSAGE_TIME_OUT) {//超过30秒显示失败
                    // The status is changed in memory before the null check. Saving, status
                    // reporting, view updates and analytics all need chatBox.
                    message.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR;
                    if (chatBox != null) {
                        // Saving the changed object keeps the message marked failed when the list
                        // is reloaded from ObjectBox.
                        chatBox.put(message);
                        // Reports ERROR to MessageDBManager under this message's sessionId.
                        MessageDBManager.updateMessageStatus(message.sessionId, IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR);
                        holder.failImage.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        // The event records the local file's size from FileUtil and a timeOut
                        // reason.
                        GrowingIO.getInstance().track("storyGood", new JsonBuilder()
                                .put("lengthString", Long.valueOf(FileUtil.getFileSize(message.localPath)))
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
                // ERROR shows the failure icon, and a tap on it requests a resend.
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

        // The time label is shown for isShowTime messages whose formatted time is non-empty, and
        // hidden when the flag is false.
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
     * Caches the views once per row. progressBar and failImage are the ones the status switch
     * toggles.
     */
    static class MeImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;
        public CircleImageView headImage;
        public ProgressBar progressBar;
        public ImageView failImage;
        public TextView timeView;

        MeImageViewHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.chat_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            progressBar = itemView.findViewById(R.id.item_chat_progress);
            failImage = itemView.findViewById(R.id.item_chat_progress_fail);
            timeView = itemView.findViewById(R.id.item_chat_time);

            // The square side is the screen width less 154 dp: a 720 px screen where 154 dp comes
            // to 308 px gives 412 px. It is set once per holder, so every bind reuses it.
            int imageSize = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(154.0F);

            // FrameLayout params mean the image's parent in item_im_two_man_image_me must be a
            // FrameLayout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
            contentImage.setLayoutParams(params);
        }
    }
}
