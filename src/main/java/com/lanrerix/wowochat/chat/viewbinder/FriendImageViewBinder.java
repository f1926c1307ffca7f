/*
 * Shows an image message received from the other person in a two-person chat as a RecyclerView
 * row. When the holder is created, it fixes the picture to a square sized from the screen width.
 * Each bind wires click, long-click and avatar callbacks to the ChatFileCallback, loads the avatar
 * and the first available image source, and sets the time label.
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

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatFileCallback;

public class FriendImageViewBinder extends ItemViewBinder<IMTwoManChat, FriendImageViewBinder.FriendImageViewHolder> {
    private ChatFileCallback listener;
    private String userId;

    public FriendImageViewBinder(ChatFileCallback listener, String userId) {
        this.listener = listener;
        this.userId = userId;
    }

    @NonNull
    @Override
    protected FriendImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_im_two_man_image_friend, parent, false);
        return new FriendImageViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull FriendImageViewHolder holder, @NonNull final IMTwoManChat message) {
        // Set on every bind so the recycled row's handlers point at the message bound now. Nothing
        // is sent when the listener is null.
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
                // Consumes the long press so the click handler is not also triggered.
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



        //加载头像
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.headImage, WowoUtils.toSmallImageUrl(message.headPhoto), R.color.wowo_color_ffd9d9d9);

        //加载图片
        if (!TextUtils.isEmpty(message.thumbUrl)) {
            // Sources are tried in the order thumbUrl, imageId, mainUrl, and the first non-empty
            // one is loaded at medium size. When all three are empty, no load starts.
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.contentImage, WowoUtils.toMediumImageUrl(message.thumbUrl), R.color.wowo_color_ffd9d9d9);
        } else if (!TextUtils.isEmpty(message.imageId)) {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.contentImage, WowoUtils.toMediumImageUrl(message.imageId), R.color.wowo_color_ffd9d9d9);
        } else if (!TextUtils.isEmpty(message.mainUrl)) {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.contentImage, WowoUtils.toMediumImageUrl(message.mainUrl), R.color.wowo_color_ffd9d9d9);
        }
        // Messages without isShowTime hide the time label.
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
     * Holds the row's views, looked up once per inflated row.
     */
    static class FriendImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;
        public CircleImageView headImage;
        public TextView timeView;

        FriendImageViewHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.chat_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            timeView = itemView.findViewById(R.id.item_chat_time);

            // The square side is the screen width less 154 dp: on a 1080 px screen where 154 dp
            // comes to 462 px, the image is 618 px square. Because it is computed here, every bind
            // reuses the size and message dimensions are not consulted.
            int imageSize = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(154.0F);

            // FrameLayout params require the image's parent in this layout to be a FrameLayout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
            contentImage.setLayoutParams(params);
        }
    }
}
