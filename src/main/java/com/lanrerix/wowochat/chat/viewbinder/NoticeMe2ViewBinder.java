/*
 * Shows a notice-type chat record as a text row using the item_im_two_man_notice_me layout. The
 * holder finds the time and notice views once. Each bind sets messageContent as the notice text
 * and shows a formatted time header when isShowTime is set. No listener, images or storage are
 * involved.
 */
package com.lanrerix.wowochat.chat.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.framework.view.multitype.ItemViewBinder;
import com.talvetra.wwutil.DateUtil;
import com.lanrerix.basedataobjectbox.im.IMTwoManChat;
import com.lanrerix.wowochat.R;

import java.util.Date;

public class NoticeMe2ViewBinder extends ItemViewBinder<IMTwoManChat, NoticeMe2ViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_im_two_man_notice_me, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final IMTwoManChat iMTwoManChat) {
        // The notice text is taken from messageContent unchanged.
        holder.tvContent.setText(iMTwoManChat.messageContent);

        // If isShowTime is set but the formatted time is empty, tvTime is left as it was from its
        // last bind.
        if (iMTwoManChat.isShowTime) {
            Date date = new Date(iMTwoManChat.timeStamp);
            String time = DateUtil.getTimeLineStringStyle2(date);
            if (!TextUtils.isEmpty(time)) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(time);
            }
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public TextView tvContent;


        /**
         * Both ids must be present in item_im_two_man_notice_me, since findViewById returns null
         * for a missing id.
         */
        ViewHolder(View itemView) {
            super(itemView);

            tvTime = itemView.findViewById(R.id.item_chat_time);
            tvContent = itemView.findViewById(R.id.item_notice);
        }
    }
}
