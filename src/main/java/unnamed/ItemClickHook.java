/*
 * Turns a click on a view inside a list item into an item-level callback. onBind installs a click
 * listener, and at click time the holder's current adapter position and the adapter's model at
 * that position go to the subclass's onClick.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.view.adapter.ItemAdapter;

public abstract class ItemClickHook<VH extends ItemAdapter.ViewHolder> extends ViewEventHook<VH> {
  public ItemClickHook(@NonNull Class<VH> holderClass) {
    super(holderClass);
  }

  @Override
  public void onBind(@NonNull final View view,
                       @NonNull final VH holder,
                       @NonNull final ItemAdapter adapter) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        // The GrowingIO agent is told of the click before anything else runs.
        VdsAgent.onClick(this,v);
        int position = holder.getAdapterPosition();
        ItemAdapter.Model item = adapter.getModel(position);
        // The callback runs only when the holder still has a position and the adapter returns a
        // model for it. Otherwise the click is ignored.
        if (position != RecyclerView.NO_POSITION && item != null) {

          ItemClickHook.this.onClick(v, holder, position, item);

        }
      }
    });
  }

  public abstract void onClick(@NonNull final View view,
                               @NonNull final VH holder,
                               final int position,
                               @NonNull final ItemAdapter.Model item);
}
