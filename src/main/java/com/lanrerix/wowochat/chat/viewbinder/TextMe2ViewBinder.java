/*
 * Binds a text message sent by the current user into a row from item_im_two_man_chat_me and shows
 * its delivery state beside the bubble. messageStatus decides whether the progress bar or the
 * failed icon is visible. If a message is still sending after MESSAGE_TIME_OUT has passed since
 * its last resend, the bind switches it to the error state and writes that to the user's ObjectBox
 * store and through MessageDBManager. A tap on the failed icon goes to onErrorClick, alongside the
 * content long press and the head image tap.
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

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.im.db.MessageDBManager;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import com.talvetra.framework.view.textview.GifTextView;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DateUtil;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.bridge.ITwoManChatMeClickListener;

import io.objectbox.Box;

import java.util.Date;

public class TextMe2ViewBinder extends ItemViewBinder<IMTwoManChat, TextMe2ViewBinder.ViewHolder> {

    private ITwoManChatMeClickListener listener;
    /**
     * Fetched once when the binder is created and used only by the timeout path in
     * onBindViewHolder.
     */
    private Box<IMTwoManChat> twoManChatBox;
    private String myHeadPhoto;


    public TextMe2ViewBinder(ITwoManChatMeClickListener listener, String myHeadPhoto) {
        this.myHeadPhoto = myHeadPhoto;
        this.listener = listener;
        // getUserBoxStore must return a store at construction time, since boxFor is called on it
        // directly.
        twoManChatBox = WowoKit.getApp().getUserBoxStore().boxFor(IMTwoManChat.class);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_im_two_man_chat_me, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final IMTwoManChat twoManChat) {

        // Handlers are set again on each bind, so they capture the message bound now rather than
        // one from an earlier use of the holder.
        holder.textViewContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder, twoManChat);
                }
                return true;
            }
        });

        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onHeadImageClick(holder, twoManChat);
                }
            }
        });

        holder.textViewContent.setText(twoManChat.messageContent);

        ImageLoadUtils.loadImage(
                holder.itemView.getContext(),
                holder.headImage,
                WowoKit.getHeadPhoto(myHeadPhoto),
                new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.ROUND, 0, R.color.wowo_color_ffd9d9d9, -1));

        // Each known case sets both indicators because a recycled holder may still show the
        // previous message's state; an unknown status falls to default and leaves both as they
        // were.
        switch (twoManChat.messageStatus) {
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_NONE:
                holder.ivFailed.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_SENDING:
                holder.ivFailed.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);

                // still sending after 30 seconds: mark the message as failed
                if ((System.currentTimeMillis() - twoManChat.lastResendtimeStamp) >= IMDataBaseConfig.MESSAGE.MESSAGE_TIME_OUT) {
                    // The field is changed before put, so the stored entity carries the error
                    // status.
                    twoManChat.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR;
                    // Without a box, the in-memory status still becomes error, but nothing is
                    // stored and the progress bar stays until the next bind, which then takes the
                    // error branch.
                    if (twoManChatBox != null) {
                        twoManChatBox.put(twoManChat);
                        // Also records the error for this message's sessionId through
                        // MessageDBManager.
                        MessageDBManager.updateMessageStatus(twoManChat.sessionId, IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR);
                        holder.ivFailed.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                }

                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_REACHED:
                holder.ivFailed.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_READ:
                holder.ivFailed.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR:
                holder.ivFailed.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);

                // Attached only in the error branch; it captures the current message, so
                // onErrorClick receives the one that failed.
                holder.ivFailed.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (listener != null) {
                            listener.onErrorClick(holder, twoManChat);
                        }
                    }
                });

                break;
            default:
                break;
        }

        // timeStamp is read as epoch milliseconds; the label is hidden when isShowTime is false.
        if (twoManChat.isShowTime) {
            Date date = new Date(twoManChat.timeStamp);
            String time = DateUtil.getTimeLineStringStyle2(date);
            if (!TextUtils.isEmpty(time)) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(time);
            }

        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public GifTextView textViewContent;
        public CircleImageView headImage;
        public ProgressBar progressBar;
        public ImageView ivFailed;
        public TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            textViewContent = itemView.findViewById(R.id.chat_content_text);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            progressBar = itemView.findViewById(R.id.item_chat_progress);
            ivFailed = itemView.findViewById(R.id.item_chat_progress_fail);
            tvTime = itemView.findViewById(R.id.item_chat_time);
            // Uses the same width cap as the friend's text row: the screen width minus 154dp in
            // pixels, computed once per holder.
            int maxWidth = UIUtils.getScreenWidth() - UIUtils.dipToPx(154.0F);
            textViewContent.setMaxWidth(maxWidth);

        }
    }
}
