/*
 * Shows a notice line in a two-person chat. The holder caches a notice text view and a time label.
 * Each bind puts the message's text into the notice view and shows the formatted timestamp in the
 * label only when the message is flagged isShowTime.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.wwutil.TimeUtils;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

import com.talvetra.framework.view.multitype.ItemViewBinder;

public class FriendNoticeViewBinder extends ItemViewBinder<IMTwoManChat, FriendNoticeViewBinder.FriendNoticeViewHolder> {
    @NonNull
    @Override
    protected FriendNoticeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_im_two_man_notice_friend, parent, false);
        return new FriendNoticeViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull FriendNoticeViewHolder holder, @NonNull IMTwoManChat chat) {
        // The notice text is taken straight from messageContent with no formatting.
        holder.noticeView.setText(chat.messageContent);
        if (chat.isShowTime) {
            // timeStamp is read as epoch milliseconds, the unit java.util.Date expects. An empty
            // result leaves the label untouched.
            String relativeTime = TimeUtils.formatChatTime(new Date(chat.timeStamp));
            if (!TextUtils.isEmpty(relativeTime)) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(relativeTime);
            }
        } else {
            // GONE hides the label so it takes no space in the row.
            holder.timeView.setVisibility(View.GONE);
        }
    }


    static class FriendNoticeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView noticeView;

        FriendNoticeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.item_chat_time);
            noticeView = itemView.findViewById(R.id.item_notice);
        }
    }
}
