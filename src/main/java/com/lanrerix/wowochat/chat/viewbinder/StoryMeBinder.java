/*
 * Renders one story message sent by the local user, showing a thumbnail, the user's avatar, a
 * send-state indicator and an optional time stamp. onBindViewHolder loads both images, wires taps
 * to a ChatGiftCallback, then chooses between a progress spinner and a fail icon from
 * item.messageStatus. A message still SENDING when its row is bound, with MESSAGE_TIME_OUT or more
 * elapsed since lastResendtimeStamp, is changed to ERROR. The change is saved to the IMTwoManChat
 * box opened in the constructor and to MessageDBManager. Because the timeout is checked only
 * during binding, a stalled message flips to ERROR the next time its row is bound.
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

import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.WowoUtils;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.IMDataBaseConfig;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatGiftCallback;
import com.talvetra.framework.im.db.MessageDBManager;

public class StoryMeBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {

    /**
     * Receives content, avatar and resend taps. A null listener leaves every gesture without
     * effect.
     */
    private ChatGiftCallback listener;
    private String sessionId;
    /**
     * Used only by the timeout path in bindItem to persist a message that has been changed to
     * ERROR.
     */
    private io.objectbox.Box<IMTwoManChat> chatBox;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflateHolder(inflater, container);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat item) {
        bindItem((StoryMeHolder) holder, (IMTwoManChat) item);
    }

    public StoryMeBinder(ChatGiftCallback listener, String sessionId) {
        this.listener = listener;
        this.sessionId = sessionId;
        // getUserBoxStore() must already return a store, because the box is resolved once here and
        // reused on every bind.
        chatBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);
    }

    @NonNull
    protected StoryMeHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.item_im_two_man_story_me, container, false);
        return new StoryMeHolder(view);
    }


    /**
     * Runs on every bind. Listeners are replaced so they capture the current holder and item, and
     * the status switch resets the indicators a recycled row may still show.
     */
    protected void bindItem(@NonNull final StoryMeHolder holder,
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
                // Consuming the long press stops handleClick from firing on the same gesture.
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

        // The resend tap is wired whatever the status. Whether failIcon is visible is decided by
        // the switch below.
        holder.failIcon.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.handleResend(holder, item);
                }
            }
        });

        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.headImage,
                WowoUtils.toSmallImageUrl(item.headPhoto),R.color.wowo_color_ffd9d9d9);
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.contentImage,
                WowoUtils.toMediumImageUrl(item.thumbUrl),R.color.wowo_color_ffd9d9d9);

        // Each listed status sets both failIcon and progressBar because the row may be recycled
        // from a message in another state. A value matching no case leaves both views as they
        // were.
        switch (item.messageStatus) {
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_NONE:
                holder.failIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                break;
            case IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_SENDING:
                holder.failIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                // Example, writing MESSAGE_TIME_OUT as T: a row bound exactly T ms after
                // lastResendtimeStamp flips to ERROR because the test is >=, while one bound a
                // millisecond earlier keeps its spinner.
                long currentTime = System.currentTimeMillis();
                // 发送超过30秒仍未完成则标记为失败
                if ((currentTime - item.lastResendtimeStamp) >= IMDataBaseConfig.MESSAGE.MESSAGE_TIME_OUT) {
                    // The item is changed in memory first. If chatBox is null, the status is
                    // already ERROR but the views keep showing the spinner until the next bind.
                    item.messageStatus = IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR;
                    if (chatBox != null) {
                        chatBox.put(item);
                        // MessageDBManager receives the item's own sessionId, not the binder's
                        // sessionId field, together with the ERROR status.
                        MessageDBManager.updateMessageStatus(item.sessionId, IMDataBaseConfig.MESSAGE.MESSAGE_STATUS_ERROR);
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
                // In the ERROR state the fail icon is visible and a tap on it asks the callback to
                // resend this item.
                holder.failIcon.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (listener != null) {
                            listener.handleResend(holder, item);
                        }
                    }
                });
                break;
        }
        /**
         * 设置时间数据
         */
        if (item.isShowTime) {
            // A non-empty formatted time shows the label. An empty one leaves timeText's
            // visibility and text unchanged.
            String showTime = TimeUtils.formatChatTime(new Date(item.timeStamp));
            if (!TextUtils.isEmpty(showTime)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(showTime);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class StoryMeHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;
        public ImageView playIcon;
        public CircleImageView headImage;
        public ProgressBar progressBar;
        public ImageView failIcon;
        public TextView timeText;

        StoryMeHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.chat_content_image);
            // playIcon is found but not touched in bindItem, so its look comes from the layout.
            playIcon = itemView.findViewById(R.id.play_icon);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            progressBar = itemView.findViewById(R.id.item_chat_progress);
            // The spinner and the fail icon are separate views, and the status switch keeps at
            // most one of them visible for the listed states.
            failIcon = itemView.findViewById(R.id.item_chat_progress_fail);
            timeText = itemView.findViewById(R.id.item_chat_time);
        }
    }
}
