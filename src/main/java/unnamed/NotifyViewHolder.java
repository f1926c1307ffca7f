/*
 * Holds the four views of an item_notifacation_list row; each notification adapter here creates it
 * from that layout and fills these fields when binding.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerix.wowochat.R;

public class NotifyViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView subTitleView;
    public TextView stateView;
    public ImageView iconView;

    /**
     * Package-private, so only classes in this package construct holders.
     */
    NotifyViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.notify_list_title);
        subTitleView = (TextView) itemView.findViewById(R.id.notify_list_sub_title);
        stateView = (TextView) itemView.findViewById(R.id.notify_list_item_state);
        iconView = (ImageView) itemView.findViewById(R.id.notify_list_icon);
    }
}
