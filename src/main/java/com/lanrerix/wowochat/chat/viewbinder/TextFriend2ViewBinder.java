/*
 * Binds a plain text message from the friend into a row from item_im_two_man_chat_friend. It shows
 * the content in a GifTextView, the friend's round head image and an optional time label. Only a
 * long press on the content bubble and a tap on the head image reach the listener; the row itself
 * has no click handler.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import com.talvetra.framework.view.textview.GifTextView;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wwutil.DateUtil;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.bridge.ITwoManChatFriendClickListener;

import java.util.Date;

public class TextFriend2ViewBinder extends ItemViewBinder<IMTwoManChat, TextFriend2ViewBinder.ViewHolder> {

    /**
     * May be null; both handlers check it before calling.
     */
    private ITwoManChatFriendClickListener listener;
    private String friendHeadPhoto;

    public TextFriend2ViewBinder(ITwoManChatFriendClickListener listener, String friendHeadPhoto) {
        this.listener = listener;
        this.friendHeadPhoto = friendHeadPhoto;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_im_two_man_chat_friend, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final IMTwoManChat twoManChat) {

        // The long press is attached to the content view rather than the row, so pressing the
        // empty space beside the bubble does nothing.
        holder.textViewContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder, twoManChat);
                }
                // Returning true consumes the press, so the content view gets no click after it.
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

        // Unlike the tag binders, this passes a color resource and -1 to CustomConfig; the user's
        // own text row uses the same values.
        ImageLoadUtils.loadImage(
                holder.itemView.getContext(),
                holder.headImage,
                WowoKit.getHeadPhoto(friendHeadPhoto),
                new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.ROUND, 0, R.color.wowo_color_ffd9d9d9, -1));

        if (twoManChat.isShowTime) {
            // timeStamp is read as epoch milliseconds, the unit Date expects.
            Date date = new Date(twoManChat.timeStamp);
            String time = DateUtil.getTimeLineStringStyle2(date);
            if (!TextUtils.isEmpty(time)) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(time);
            }

        } else {
            // Hidden when the message should not show a time.
            holder.tvTime.setVisibility(View.GONE);
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public GifTextView textViewContent;
        public CircleImageView headImage;
        public TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            textViewContent = itemView.findViewById(R.id.chat_content_text);
            headImage = itemView.findViewById(R.id.item_chat_head_image);
            tvTime = itemView.findViewById(R.id.item_chat_time);
            // Computed once per holder, not per bind: the screen width minus 154dp in pixels caps
            // the bubble width. For example, on a 1080 px screen where 154dp comes to 462 px, the
            // cap is 618 px.
            int maxWidth = UIUtils.getScreenWidth() - UIUtils.dipToPx(154.0F);
            textViewContent.setMaxWidth(maxWidth);

        }
    }
}
