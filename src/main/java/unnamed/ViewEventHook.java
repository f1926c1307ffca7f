package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talvetra.framework.view.adapter.ItemAdapter;

import java.util.List;

/**
 * Binds one kind of event to views of holders of type VH. holderClass lets the manager filter
 * holders at runtime.
 */
public abstract class ViewEventHook<VH extends ItemAdapter.ViewHolder> {
  @NonNull final Class<VH> holderClass;

  public ViewEventHook(@NonNull Class<VH> holderClass) {
    this.holderClass = holderClass;
  }

  /**
   * bind your event to view, view is from getOverlayViews() or getOverlayView()
   *
   * @param view    your event bind view
   * @param holder  holder your event is in
   * @param adapter adapter your item is managed by
   */
  public abstract void onBind(@NonNull View view,
                              @NonNull VH holder,
                              @NonNull ItemAdapter adapter);

  /**
   * Either method or both may be overridden. The manager binds every non-null view returned by
   * each, and the default null binds nothing.
   */
  @Nullable
  public View getOverlayView(@NonNull VH holder) {
    return null;
  }

  /**
   * Return the views you are interested in which will receive an hook
   * callback.
   *
   * @param holder the holder
   * @return the views you are interesting in
   */
  @Nullable
  public List<? extends View> getOverlayViews(@NonNull VH holder) {
    return null;
  }
}
