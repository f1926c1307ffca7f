/*
 * Binds a DBNotify record into the notification row with no action view, only text and avatar.
 * onCreateViewHolder inflates the row into a NotifyHolder. onBindViewHolder wires tap and long
 * press to the single item callback, which is optional and skipped when null.
 */
package com.lanrerix.wowochat.notify.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.view.multitype.ItemViewBinder;
import com.talvetra.wwutil.DateUtil;
import com.lanrerix.basedataobjectbox.notify.DBNotify;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.notify.bridge.IOnNotifyItemClick;

import java.util.Date;

public class PlusOneViewBinder extends ItemViewBinder<DBNotify, NotifyHolder> {

    private IOnNotifyItemClick onNotifyItemClick;

    /**
     * The callback may be null; row clicks then do nothing.
     */
    public PlusOneViewBinder(IOnNotifyItemClick onNotifyItemClick) {
        this.onNotifyItemClick = onNotifyItemClick;
    }

    @NonNull
    @Override
    protected NotifyHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_notifacation_list, parent, false);
        return new NotifyHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final NotifyHolder holder, @NonNull final DBNotify data) {
        // Set on each bind so a reused row reports the record now shown.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onNotifyItemClick != null) {
                    onNotifyItemClick.onItemClick(holder, data);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onNotifyItemClick != null) {
                    onNotifyItemClick.onItemLongClick(holder, data);
                }
                // Consumes the long press so the row click does not also fire.
                return true;
            }
        });
        holder.tvTitile.setText(data.title);
        // The subtitle joins the time formatted from the epoch-millisecond timeStamp and the
        // content with " · ".
        holder.tvSubTitle.setText(DateUtil.getTimeLineStringStyle2(new Date(data.timeStamp)) + " · " + data.content);
        // This kind has no action, so the action view is hidden and takes no space in the layout.
        holder.tvAction.setVisibility(View.GONE);
        ImageLoadUtils.loadImage(holder.itemView.getContext(),
                holder.ivHead,
                WowoKit.getHeadPhoto(data.fromHeadPhoto),
                new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.ROUND,
                        0,
                        R.color.wowo_color_ffd9d9d9,
                        -1));
    }

}
