/*
 * Follows the click hook's pattern for long presses. The listener looks up the holder's current
 * position and model at press time and hands both to onItemLongClick.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvetra.framework.view.adapter.ItemAdapter;

public abstract class ItemLongClickHook<VH extends ItemAdapter.ViewHolder> extends ViewEventHook<VH> {
  public ItemLongClickHook(@NonNull Class<VH> holderClass) {
    super(holderClass);
  }

  @Override
  public void onBind(@NonNull final View view,
                       @NonNull final VH holder,
                       @NonNull final ItemAdapter adapter) {
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        int position = holder.getAdapterPosition();
        ItemAdapter.Model item = adapter.getModel(position);
        if (position != RecyclerView.NO_POSITION && item != null) {
          // The subclass's return value tells Android whether the press was consumed. When the
          // position or model is missing, returning false leaves the press unconsumed for other
          // handling.
          return onItemLongClick(v, holder, position, item);
        }
        return false;
      }
    });
  }

  public abstract boolean onItemLongClick(@NonNull View view,
                                          @NonNull final VH holder,
                                          final int position,
                                          @NonNull final ItemAdapter.Model item);
}
