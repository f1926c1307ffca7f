/*
 * Shows a received image message as a chat row. The holder sets the image view to a square sized
 * from the screen width once, when it is created. Each bind then connects image, long-press and
 * head taps to the listener, loads the friend's head photo, and loads the image for imageId via
 * getChatPhoto400. It also sets the time header. There are no send-status views, and nothing is
 * written to storage.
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
import android.widget.TextView;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DateUtil;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.bridge.ITwoManImageFriendClickListener;

import java.util.Date;

public class ImageFriend2ViewBinder extends ItemViewBinder<IMTwoManChat, ImageFriend2ViewBinder.ViewHolder> {

    /**
     * Head photo of the other participant, shared by every row this binder shows.
     */
    private String friendHeadPhoto;
    private ITwoManImageFriendClickListener listener;

    public ImageFriend2ViewBinder(ITwoManImageFriendClickListener listener, String friendHeadPhoto) {
        this.listener = listener;
        this.friendHeadPhoto = friendHeadPhoto;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_im_two_man_image_friend, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final IMTwoManChat iMTwoManChat) {
        // Listeners are set again on each bind because holders are recycled, and each closure has
        // to capture the current record.
        holder.ivContent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder, iMTwoManChat);
                }
            }
        });

        // Returning true consumes the long press, so the click handler does not also fire.
        holder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder, iMTwoManChat);
                }
                return true;
            }
        });

        holder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onHeadImageClick(holder, iMTwoManChat);
                }
            }
        });

        ImageLoadUtils.loadImage(holder.itemView.getContext(), holder.headImage,
                WowoKit.getHeadPhoto(friendHeadPhoto), new ImageLoadUtils.CustomConfig(
                        ImageLoadUtils.BitmapStyle.ROUND, 0, R.color.wowo_color_ffd9d9d9, -1));

        // The content image is always addressed by imageId; messageContent and mainUrl are not
        // read.
        ImageLoadUtils.loadImage(holder.itemView.getContext(), holder.ivContent,
                WowoKit.getChatPhoto400(iMTwoManChat.imageId), new ImageLoadUtils.CustomConfig(
                        ImageLoadUtils.BitmapStyle.CORNER, 0, R.color.wowo_color_ffd9d9d9, -1));

        // tvTime is hidden both when isShowTime is off and when the formatted time is empty, so a
        // recycled holder never keeps an old time.
        if (iMTwoManChat.isShowTime) {
            Date date = new Date(iMTwoManChat.timeStamp);
            String time = DateUtil.getTimeLineStringStyle2(date);
            if (!TextUtils.isEmpty(time)) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(time);
            } else {
                holder.tvTime.setVisibility(View.GONE);
            }
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivContent;
        public CircleImageView headImage;
        public TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.chat_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            tvTime = itemView.findViewById(R.id.item_chat_time);
            // Width and height are both the screen width minus 154 dip. For example, if
            // getScreenWidth returns 1080 and dipToPx(154) returns 462, the image is 618 by 618
            // pixels. These FrameLayout params replace the size given in the layout XML.
            int left = UIUtils.getScreenWidth()-UIUtils.dipToPx(154);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(left, left);
            ivContent.setLayoutParams(layoutParams);
        }
    }
}
