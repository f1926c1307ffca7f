/*
 * Binds the friend's emotion messages in the chat list: it inflates the item, forwards image and
 * avatar taps to ChatAvatarCallback, loads the avatar and emotion image, shows the time when
 * asked, and sizes the image from the message weight. Unlike the binder for the user's own
 * messages, it shows no send status and runs no animation. The size range runs from 30 up to
 * pxToDip of the screen width minus 154, and the result goes through dipToPxTruncated before it is
 * applied.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.EmojiUtils;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatAvatarCallback;

/**
 * 聊天气泡-好友
 */
public class FriendEmotionViewBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {
    private String sessionId;
    private ChatAvatarCallback adapterListener; // ItemView 点击事件的监听
    private int maxBubbleSize;
    private int minBubbleSize;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull IMTwoManChat item) {
        bindMessage((FriendViewHolder) viewHolder, (IMTwoManChat) item);
    }

    public FriendEmotionViewBinder(ChatAvatarCallback listener, String sessionId) {
        this.adapterListener = listener;
        this.sessionId = sessionId;
        // Example: if pxToDip of the screen width returns 360, maxBubbleSize is 206.
        maxBubbleSize = DisplayUtils.pxToDip(DisplayUtils.getScreenWidth()) - 154;
        minBubbleSize = 30;
    }

    @NonNull
    protected FriendViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_im_two_man_emotion_friend, parent, false);
        return new FriendViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    protected void bindMessage(@NonNull final FriendViewHolder holder, @NonNull final IMTwoManChat chat) {
        holder.emotionImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (adapterListener != null) {
                    adapterListener.handleClick(holder, chat);
                }
            }
        });

        holder.emotionImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (adapterListener != null) {
                    adapterListener.handleLongClick(holder, chat);
                }
                return true;
            }
        });

        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (adapterListener != null) {
                    adapterListener.handleAvatarClick(holder, chat);
                }
            }
        });

        // 加载头像
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.headImage,
                WowoUtils.toSmallImageUrl(chat.headPhoto), R.color.wowo_color_ffd9d9d9);

        // 加载表情:显隐藏的
        String bitmapPath = EmojiUtils.getEmojiPath(chat.eFilename);
        holder.emotionImage.setTag(R.id.chat_content_image, chat);
        if (TextUtils.isEmpty(bitmapPath)) {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.emotionImage,
                    WowoUtils.toMediumImage(chat.messageContent), R.color.wowo_color_ffd9d9d9);
        } else {
            // A fake message gets its drawable at once, at the image view's current width and
            // height; every other message goes through the asynchronous fetchBitmap.
            if (chat.isFakeMessage) {
                Drawable drawable = ImageLoader.getDrawable(holder.emotionImage.getContext(),
                        bitmapPath, holder.emotionImage.getWidth(),
                        holder.emotionImage.getHeight());
                holder.emotionImage.setImageDrawable(drawable);
            } else {
                ImageLoader.fetchBitmap(bitmapPath, new BoundEmotionCallback(holder.emotionImage, chat));
            }
        }

        // 是否显示时间
        if (chat.isShowTime) {
            // 格式化时间
            String time = TimeUtils.formatTime(new Date(chat.timeStamp));
            if (!TextUtils.isEmpty(time)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(time);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
        // The clamped weight is written back into the message itself.
        if (chat.weight < 1) {
            chat.weight = 1;
        }
        if (chat.weight > 100) {
            chat.weight = 100;
        }

        // Example: with max 206 and min 30, weight 50 gives (int)(0.5 * 176 + 30) = 118, before
        // dipToPxTruncated is applied.
        int bubbleSize = (int) (chat.weight / 100.0f * (maxBubbleSize - minBubbleSize) + minBubbleSize);
        // These checks matter only when maxBubbleSize is below 30: with max 20, weight 100 gives
        // 20, which the second check raises to 30, so the minimum wins.
        if (bubbleSize > maxBubbleSize) {
            bubbleSize = maxBubbleSize;
        }
        if (bubbleSize < minBubbleSize) {
            bubbleSize = minBubbleSize;
        }
        // Fixed layout params replace any size left on a recycled holder.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dipToPxTruncated(bubbleSize),
                DisplayUtils.dipToPxTruncated(bubbleSize));
        holder.emotionImage.setLayoutParams(params);
        holder.emotionImage.setVisibility(View.VISIBLE);
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView emotionImage;
        public CircleImageView headImage;
        public TextView timeText;

        FriendViewHolder(View itemView) {
            super(itemView);
            emotionImage = itemView.findViewById(R.id.chat_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            timeText = itemView.findViewById(R.id.item_chat_time);
            // The image view's bounds repeat the binder's range: screen width minus
            // dipToPxTruncated(154) at most, and dipToPxTruncated(30) at least.
            int maxSize = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(154);
            emotionImage.setMaxHeight(maxSize);
            emotionImage.setMaxWidth(maxSize);
            emotionImage.setMinimumHeight(DisplayUtils.dipToPxTruncated(30));
            emotionImage.setMinimumWidth(DisplayUtils.dipToPxTruncated(30));
        }
    }
}
