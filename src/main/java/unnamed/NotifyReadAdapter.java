/*
 * Binds DBNotify records into item_notifacation_list rows for display only: title, a
 * time-and-content subtitle and the avatar, with the state control hidden. All interaction goes to
 * the single NotifyItemListener as row tap, long press or avatar tap. A null listener makes the
 * rows inert.
 */
package unnamed;

import com.talvetra.framework.view.multitype.ItemViewBinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrerix.basedataobjectbox.notify.DBNotify;
import com.lanrerix.wowochat.R;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wwutil.DateUtils;

import java.util.Date;

public class NotifyReadAdapter extends ItemViewBinder<DBNotify, RecyclerView.ViewHolder> {

    /**
     * Only listener here; when null, no tap or press does anything.
     */
    private NotifyItemListener listener;

    public NotifyReadAdapter(NotifyItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createNotifyViewHolder(inflater, parent);
    }

    @NonNull
    protected NotifyViewHolder createNotifyViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_notifacation_list, parent, false);
        return new NotifyViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only returns NotifyViewHolder.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull DBNotify data) {
        bindNotify((NotifyViewHolder) viewHolder, data);
    }

    /**
     * Listeners are reinstalled on each bind so callbacks carry the record currently shown.
     */
    protected void bindNotify(@NonNull final NotifyViewHolder holder, @NonNull final DBNotify notify) {

        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder, notify);
                }
            }
        });

        holder.iconView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(holder, notify);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder, notify);
                }
                // Returning true consumes the press, so the click listener does not run when the
                // finger lifts.
                return true;
            }
        });

        holder.titleView.setText(notify.title);
        // new Date reads timeStamp as milliseconds since the epoch; the result reads like "<time>
        // · <content>".
        holder.subTitleView.setText(DateUtils.formatTime(new Date(notify.timeStamp)) + " · " + notify.content);
        // GONE removes the state control from layout, since these rows offer no action.
        holder.stateView.setVisibility(View.GONE);

        // Loads the small variant of the sender's head photo, with a color resource passed to the
        // loader.
        ImageLoader.loadUrlWithWidth(holder.itemView.getContext(), holder.iconView, WowoUtils.toSmallImageUrl(notify.fromHeadPhoto), R.color.wowo_color_ffd9d9d9);
    }
}
