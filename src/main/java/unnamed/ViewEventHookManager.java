/*
 * Binds registered event hooks to list item views. dispatch walks the hooks in registration order
 * and skips those whose holderClass does not match the holder. Each matching hook gets its single
 * overlay view first, then every view in its overlay list. Once any view has been bound, addHook
 * throws, so all hooks must be added before the first bind.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talvetra.framework.view.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewEventHookManager<VH extends ItemAdapter.ViewHolder> {
  @NonNull private final ItemAdapter adapter;
  private final List<ViewEventHook<VH>> hooks = new ArrayList<>();

  private boolean attached = false;

  public ViewEventHookManager(@NonNull ItemAdapter adapter) {
    this.adapter = adapter;
  }

  public void addHook(@NonNull ViewEventHook<VH> hook) {
    if (attached) {
      throw new IllegalStateException("can not add event hook after bind");
    }
    hooks.add(hook);
  }

  public void dispatch(@NonNull ItemAdapter.ViewHolder holder) {
    for (ViewEventHook hook : hooks) {
      if (!hook.holderClass.isInstance(holder)) {
        continue;
      }
      // The isInstance check just above ensures this cast succeeds.
      VH VHHolder = (VH) hook.holderClass.cast(holder);
      bindHook(hook, VHHolder, hook.getOverlayView(VHHolder));
      List<? extends View> overlayViews = hook.getOverlayViews(VHHolder);
      if (overlayViews != null) {
        for (View view : overlayViews) {
          bindHook(hook, VHHolder, view);
        }
      }
    }
  }

  private void bindHook(ViewEventHook<VH> hook,
                           @NonNull VH holder,
                           @Nullable View view) {
    if (view == null) {
      return;
    }
    hook.onBind(view, holder, adapter);
    attached = true;
  }
}
