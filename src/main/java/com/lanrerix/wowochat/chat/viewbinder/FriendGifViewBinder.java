/*
 * Shows a GIF message received from the other person in a two-person chat as one RecyclerView row.
 * onCreateViewHolder inflates the row and the holder caches its views. onBindViewHolder refills
 * those views from an IMTwoManChat on every bind: it loads the avatar and the GIF through
 * ImageLoader, sizes the GIF from its stored dimensions and sets the time label. Taps, long
 * presses and avatar taps go to the ChatVoiceCallback together with the holder and the message.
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
import unnamed.ChatVoiceCallback;

public class FriendGifViewBinder extends ItemViewBinder<IMTwoManChat, FriendGifViewBinder.FriendGifViewHolder> {
    private ChatVoiceCallback listener;
    private String userId;

    public FriendGifViewBinder(ChatVoiceCallback listener, String userId) {
        this.listener = listener;
        this.userId = userId;
    }

    @NonNull
    @Override
    protected FriendGifViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row to the list itself.
        View view = inflater.inflate(R.layout.item_im_two_man_gif_friend, parent, false);
        return new FriendGifViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull FriendGifViewHolder holder, @NonNull final IMTwoManChat message) {
        // Listeners are replaced on each bind because rows are recycled. Each closure captures
        // this bind's message, so a reused row reports the message it now shows. A null listener
        // makes every handler do nothing.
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
                // Returning true consumes the long press, so no ordinary click follows it.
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

        // When both messageContent and mainUrl are empty, the GIF is fetched by eFilename as a
        // large plain URL. In every other case mainUrl is used at medium size, even if only
        // messageContent is set.
        if (TextUtils.isEmpty(message.messageContent) && TextUtils.isEmpty(message.mainUrl)) {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.contentImage, WowoUtils.toLargeImageUrlPlain(message.eFilename), R.color.wowo_color_ffd9d9d9);
        } else {
            ImageLoader.loadUrlWithWidth(holder.itemView.getContext(),holder.contentImage, WowoUtils.toMediumImage(message.mainUrl), R.color.wowo_color_ffd9d9d9);
        }

        if (message.width > 0 && message.height > 0) {
            int width = DisplayUtils.dipToPxTruncated(150.0F);
            // Width is fixed at 150 dp and height keeps the stored aspect ratio, truncated to int:
            // a 300 px width and a 400x200 GIF give 300 * 200 / 400 = 150 px. Non-positive
            // dimensions skip this step and leave the current params. LinearLayout params mean the
            // image's parent must be a LinearLayout.
            int height = (int) (width * ((float) message.height / message.width));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.contentImage.setLayoutParams(params);
        }
        // The label is made visible only for messages flagged isShowTime whose formatted time is
        // non-empty.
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


    static class FriendGifViewHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;
        public CircleImageView headImage;
        public TextView timeView;

        FriendGifViewHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.chat_content_image);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            timeView = itemView.findViewById(R.id.item_chat_time);
        }
    }
}
