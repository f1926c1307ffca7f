/*
 * Binds an emotion message received from a friend: the friend's round avatar, the emotion image,
 * an optional timestamp, and a square size scaled by the message's weight. The image comes from a
 * local emoji file when EmojiUtil finds a path for eFilename, and otherwise from messageContent
 * used as a URL. Fake messages decode synchronously on each bind. Real messages load
 * asynchronously and use boundChat to ignore results for a message the holder no longer shows.
 * Clicks, long presses and avatar taps go to the listener together with the holder and the
 * message.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.graphics.Bitmap;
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

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.EmojiUtil;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.utils.image.OnImageLoadListener;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DateUtil;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.bridge.ITwoManEmotionFriendClickListener;

import java.util.Date;

public class EmotionFriend2ViewBinder extends ItemViewBinder<IMTwoManChat, EmotionFriend2ViewBinder.ViewHolder> {
    private ITwoManEmotionFriendClickListener listener;
    private String friendHeadPhoto;
    private int maxWithAndHeight;
    private int minWithAndHeight;
    public EmotionFriend2ViewBinder(ITwoManEmotionFriendClickListener listener, String friendHeadPhoto) {
        this.listener=listener;
        this.friendHeadPhoto=friendHeadPhoto;
        // Uses the same formula as the growth limit in FakeEmotionMessageController, so a fully
        // grown emotion ends up at this clamp.
        maxWithAndHeight=UIUtils.getDips(UIUtils.getScreenWidth())-154;
        // Lower clamp in dp, equal to the base width of 30 given to a fake emotion.
        minWithAndHeight=30;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_im_two_man_emotion_friend, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final IMTwoManChat iMTwoManChat) {
        // Listeners are set on every bind so they capture the message this recycled holder
        // currently shows.
        holder.ivContent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder, iMTwoManChat);
                }
            }
        });
        holder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder, iMTwoManChat);
                }
                // Returning true consumes the long press, so no click follows on release.
                return true;
            }
        });
        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if(listener!=null){
                    listener.onHeadImageClick(holder,iMTwoManChat);
                }
            }
        });

        ImageLoadUtils.loadImage(holder.itemView.getContext(),holder.headImage, WowoKit.getHeadPhoto(friendHeadPhoto),new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.ROUND,0, R.color.wowo_color_ffd9d9d9,-1));
        // Recorded before any async load starts, so the callbacks below can tell whether the
        // holder was rebound in the meantime.
        holder.boundChat = iMTwoManChat;
        String path = EmojiUtil.getEmojiPath(iMTwoManChat.eFilename);
        // No local emoji file was found, so messageContent is treated as a photo URL.
        if (TextUtils.isEmpty(path)) {
            ImageLoadUtils.loadImage(holder.itemView.getContext(),holder.ivContent, WowoKit.getPhotoUrlIfNeed(iMTwoManChat.messageContent),new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.CORNER,0, R.color.wowo_color_ffd9d9d9,-1));
        } else {
            if (iMTwoManChat.isFakeMessage){
                // Decoding inline with the view's current width and height sets the image within
                // this bind, which runs again on every growth tick.
                Drawable ss = ImageLoadUtils.loadBitmapSync(holder.ivContent.getContext(), path, holder.ivContent.getWidth(), holder.ivContent.getHeight());
                holder.ivContent.setImageDrawable(ss);
            }else {
                // A load failure clears the image the recycled view still had.
                ImageLoadUtils.loadImage(path, new OnImageLoadListener() {
                    @Override
                    public void onLoadFinish(Bitmap bmp) {
                        // The holder may now show another message, and applying this bitmap would
                        // put the wrong image on it.
                        if (holder.boundChat != iMTwoManChat) {
                            return;
                        }
                        holder.ivContent.setImageBitmap(bmp);
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        if (holder.boundChat != iMTwoManChat) {
                            return;
                        }
                        holder.ivContent.setImageDrawable(null);
                    }
                });
            }

        }
        if (iMTwoManChat.isShowTime) {
            Date date = new Date(iMTwoManChat.timeStamp);
            String time = DateUtil.getTimeLineStringStyle2(date);
            // An empty formatted time leaves tvTime's visibility and text as they were.
            if (!TextUtils.isEmpty(time)) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(time);
            }
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }
        // For example, weight 2.0 × width 30 gives 60 dp; weight 8 gives 240, clamped to 206 when
        // the limit is 206; weight 0.5 gives 15, raised to 30.
        int width=(int)(iMTwoManChat.weight*iMTwoManChat.width);
        if (width>maxWithAndHeight){
            width=maxWithAndHeight;
        }
        if (width<minWithAndHeight){
            width=minWithAndHeight;

        }
        // Using one value for both sides keeps the image square; dipToPx converts the dp result to
        // pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dipToPx(width), UIUtils.dipToPx(width));
        holder.ivContent.setLayoutParams(layoutParams);
        holder.ivContent.setVisibility(View.VISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivContent;
        public CircleImageView headImage;
        public TextView tvTime;
        IMTwoManChat boundChat;

        ViewHolder(View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.chat_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            tvTime = itemView.findViewById(R.id.item_chat_time);
            // Pixel limits are set once per holder: at most the screen width minus 154 dp, and at
            // least 30 dp in each direction.
            int maxWithAndHeight = UIUtils.getScreenWidth() - UIUtils.dipToPx(154);
            ivContent.setMaxHeight(maxWithAndHeight);
            ivContent.setMaxWidth(maxWithAndHeight);
            ivContent.setMinimumHeight(UIUtils.dipToPx(30));
            ivContent.setMinimumWidth(UIUtils.dipToPx(30));
        }
    }
}
