/*
 * Renders one reply-to-story message sent by the local user, showing a thumbnail, a caption and an
 * optional time stamp, with no avatar. onCreateViewHolder inflates the row into a
 * ReplyStoryMeHolder. onBindViewHolder fills that holder from an IMTwoManChat and sends thumbnail
 * taps and long presses to the ChatLinkCallback. The constructor also looks up the IMTwoManChat
 * box in the current user's ObjectBox store through WowoUtils.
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

import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.WowoUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import unnamed.ChatLinkCallback;

public class ReplyStoryMeBinder extends ItemViewBinder<IMTwoManChat, RecyclerView.ViewHolder> {

    /**
     * May be null. Taps then reach the listeners but go no further.
     */
    private ChatLinkCallback listener;
    private String sessionId;
    private io.objectbox.Box<IMTwoManChat> chatBox;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflateHolder(inflater, container);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull IMTwoManChat item) {
        // Valid only for holders produced by this binder's onCreateViewHolder. Any other holder
        // type fails the cast.
        bindItem((ReplyStoryMeHolder) holder, (IMTwoManChat) item);
    }

    public ReplyStoryMeBinder(ChatLinkCallback listener, String sessionId) {
        this.sessionId = sessionId;
        this.listener = listener;
        // getUserBoxStore() must return a store at construction time, or this line throws before
        // the binder exists.
        chatBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(IMTwoManChat.class);
    }

    @NonNull
    protected ReplyStoryMeHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // The row is not attached here; RecyclerView attaches it when it lays the row out.
        View view = inflater.inflate(R.layout.item_im_two_man_reply_story_me, container, false);
        return new ReplyStoryMeHolder(view);
    }


    /**
     * Both listeners are replaced on each bind so a recycled row never reports the message it
     * showed before.
     */
    protected void bindItem(@NonNull final ReplyStoryMeHolder holder,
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
                // Consuming the long press keeps a click from firing on the same gesture.
                return true;
            }
        });

        holder.contentText.setText(item.messageContent);
        // Only the thumbnail is loaded here, because this layout has no avatar. The medium-size
        // URL variant is requested with a grey placeholder color.
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.contentImage,
                WowoUtils.toMediumImageUrl(item.thumbUrl),R.color.wowo_color_ffd9d9d9);
        /**
         * 设置时间数据
         */
        if (item.isShowTime) {
            // The label is shown only when formatting yields text. An empty result leaves
            // timeText's visibility and text untouched.
            String showTime = TimeUtils.formatChatTime(new Date(item.timeStamp));
            if (!TextUtils.isEmpty(showTime)) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(showTime);
            }
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
    }

    static class ReplyStoryMeHolder extends RecyclerView.ViewHolder {
        public ImageView contentImage;
        public TextView timeText;
        public TextView contentText;

        ReplyStoryMeHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.share_content_image);
            timeText = itemView.findViewById(R.id.item_chat_time);
            contentText = itemView.findViewById(R.id.share_content_text);
            // The caption is limited to the screen width less dipToPxTruncated(154.0F). For
            // example, 720 minus 308 leaves 412 px for the text.
            contentText.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(154.0F));
        }
    }
}
