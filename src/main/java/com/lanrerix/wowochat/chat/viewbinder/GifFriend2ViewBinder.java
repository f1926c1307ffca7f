/*
 * Binds a GIF message received from a friend: listeners for taps, long presses and avatar taps,
 * the friend's round avatar, the GIF image and an optional timestamp. The image source depends on
 * which URL fields the message carries. Unlike the emotion binder, this holder sets no size limits
 * and keeps no bound-message check, so all image loading goes through ImageLoadUtils with the
 * target view.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DateUtil;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.bridge.ITwoManGifFriendClickListener;

import java.util.Date;

public class GifFriend2ViewBinder extends ItemViewBinder<IMTwoManChat, GifFriend2ViewBinder.ViewHolder> {
    /**
     * May be null; each callback checks it at press time.
     */
    private ITwoManGifFriendClickListener listener;
    private String friendHeadPhoto;

    public GifFriend2ViewBinder(ITwoManGifFriendClickListener listener, String friendHeadPhoto) {
        this.listener=listener;
        this.friendHeadPhoto=friendHeadPhoto;
    }

    @NonNull
    @Override
    protected GifFriend2ViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_im_two_man_gif_friend, parent, false);
        return new GifFriend2ViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final GifFriend2ViewBinder.ViewHolder holder, @NonNull final IMTwoManChat iMTwoManChat) {
        // Listeners are recreated on every bind so each one captures the message this recycled
        // holder now shows.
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
                // Returning true consumes the long press, so releasing does not also deliver a
                // click.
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
        // Only when both messageContent and mainUrl are empty is eFilename passed through
        // getGifUrlIfNeed; otherwise mainUrl is loaded, even when only messageContent is set.
        if (TextUtils.isEmpty(iMTwoManChat.messageContent)&&TextUtils.isEmpty(iMTwoManChat.mainUrl)) {
            ImageLoadUtils.loadImage(holder.itemView.getContext(),holder.ivContent, WowoKit.getGifUrlIfNeed(iMTwoManChat.eFilename),new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.CORNER,0, R.color.wowo_color_ffd9d9d9,-1));
        } else {
            ImageLoadUtils.loadImage(holder.itemView.getContext(),holder.ivContent, WowoKit.getPhotoUrlIfNeed(iMTwoManChat.mainUrl),new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.CORNER,0, R.color.wowo_color_ffd9d9d9,-1));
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
            // GONE also frees the space the timestamp would take.
            holder.tvTime.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivContent;
        public CircleImageView headImage;
        public TextView tvTime;

        /**
         * Only looks up the three views; no size limits are applied in code.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.chat_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            tvTime = itemView.findViewById(R.id.item_chat_time);
        }
    }
}
