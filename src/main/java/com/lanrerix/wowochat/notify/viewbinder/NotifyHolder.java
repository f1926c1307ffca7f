/*
 * View holder caching the four row views the notification binders fill, looked up once by id when
 * the row is inflated.
 */
package com.lanrerix.wowochat.notify.viewbinder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerix.wowochat.R;

public class NotifyHolder extends RecyclerView.ViewHolder {

    public TextView tvTitile;
    public TextView tvSubTitle;
    public TextView tvAction;
    public ImageView ivHead;

    /**
     * Package-private, so only the binders in this package create holders.
     */
    NotifyHolder(View itemView) {
        super(itemView);
        tvTitile = itemView.findViewById(R.id.notify_list_title);
        tvSubTitle = itemView.findViewById(R.id.notify_list_sub_title);
        tvAction = itemView.findViewById(R.id.notify_list_item_state);
        ivHead = itemView.findViewById(R.id.notify_list_icon);
    }

}
