/*
 * Drives one grid cell of the media picker: a thumbnail, a duration label with a video shadow, a
 * gif tag, a select badge, a shadow overlay and an edit icon. applyState stores one packed flag
 * word and hands it to five update methods, each reading its own bit group to set visibility,
 * selection or enabled state. onClick later reads the same stored flags to decide whether taps
 * reach the ItemActionListener. setFromScan, setDuration and setTextNumber change single children
 * outside that flag word.
 */
package com.lanrerix.wowoalbum.album.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wwutil.DigestUtils;
import com.lanrerix.wowoalbum.R;

/**
 * State flag layout used by {@link #applyState(int)}:
 * bits 0-1 media type (2 = video), bits 2-3 variant (4 = gif),
 * bits 4-6 selection (16 = not selectable, 32 = selected),
 * bits 7-8 click (128 = disabled), bits 9-10 edit (1024 = hidden).
 */
public class AlbumItemLayout extends RatioFrameLayout implements View.OnClickListener, View.OnLongClickListener {

  /**
   * Last flags passed to applyState. onClick reads its click bits from here, so taps are ignored
   * while those bits equal 128.
   */
  private int stateFlags;

  private TextView durationText;
  private View gifView;
  private SelectView selectView;
  private View shadowView;
  private View videoShadowView;
  private View editView;
  private ImageView imageView;

  /**
   * When true the select badge stays hidden: setFromScan hides it, and updateSelectVisibility
   * returns before touching it.
   */
  private boolean fromScan;

  public interface ItemActionListener {
    void onImageClick(View v);

    void onSelectClick(View v);

    void onImageLongClick(View v);
  }

  private ItemActionListener listener;

  public AlbumItemLayout(Context context) {
    this(context, null);
  }

  public AlbumItemLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AlbumItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  public void setFromScan(boolean scan) {
    fromScan = scan;
    if (scan) {
      selectView.setVisibility(GONE);
    } else selectView.setVisibility(VISIBLE);
  }

  /**
   * Inflates the inner layout into this view and binds the children. Only the image and the select
   * badge are given this object as their click listener.
   */
  private void initViews(Context context) {
    View.inflate(context, R.layout.item_layout_multimedia_inner, this);
    imageView = findView(R.id.iv_item_image);
    shadowView = findView(R.id.v_item_shadow);
    videoShadowView = findView(R.id.v_video_shadow);
    selectView = findView(R.id.iv_item_select);
    gifView = findView(R.id.tv_item_gif);
    durationText = findView(R.id.tv_item_duration);
    editView = findView(R.id.iv_item_edit);

    imageView.setOnClickListener(this);
    selectView.setOnClickListener(this);
  }

  public void setCLickListener(ItemActionListener listener) {
    this.listener = listener;
  }

  public void loadImage(String url, int wDp, int hDp, RecyclerView recyclerView) {
    ImageLoader.loadUrl(WowoUtils.getAppContext(),imageView,url);
  }

  public ImageView getImageView() {
    return imageView;
  }

  /**
   * A non-empty string adds the play icon and shows the video shadow, and an empty one clears
   * both. applyState with non-video flags hides the shadow, but a later non-empty call here shows
   * it again whatever the flags are, so call order matters.
   */
  public void setDuration(String ms) {
    durationText.setText(ms);
    if (DigestUtils.isNotEmpty(ms)) {
      Drawable playIcon = AppCompatResources.getDrawable(WowoUtils.getWowoApplication(), R.drawable.ic_album_play);
      durationText.setCompoundDrawablesWithIntrinsicBounds(playIcon, null, null, null);
      videoShadowView.setVisibility(VISIBLE);
    } else {
      durationText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      videoShadowView.setVisibility(GONE);
    }
  }

  public void setTextNumber(String number) {
    selectView.setText(number);
  }

  /**
   * Example: 34 (2|32) shows the duration, hides the gif tag, marks the badge and shadow selected
   * and shows the edit icon. 148 (4|16|128) hides the duration, shows the gif tag, hides the
   * badge, disables the shadow, keeps the edit icon visible and makes onClick drop taps.
   */
  public void applyState(int flags) {
    stateFlags = flags;
    updateDurationVisibility(flags);
    updateGifVisibility(flags);
    updateSelectVisibility(flags);
    updateShadowState(flags);
    updateEditVisibility(flags);
  }

  /**
   * Only media type 2 shows the duration. The video shadow is hidden for every other type, but for
   * videos it is left as setDuration set it.
   */
  private void updateDurationVisibility(int flags) {
    if ((flags & 3) != 2) {
      videoShadowView.setVisibility(GONE);
      durationText.setVisibility(GONE);
    } else {
      durationText.setVisibility(VISIBLE);
    }
  }

  /**
   * A video never shows the gif tag, even with variant 4 set: flags 6 hide it, flags 4 show it.
   */
  private void updateGifVisibility(int flags) {
    int type = flags & 0xc;
    if ((flags & 3) == 2) {
      gifView.setVisibility(GONE);
    }
    else if (type == 4) {
      gifView.setVisibility(VISIBLE);
    }
    else gifView.setVisibility(GONE);
  }

  private void updateSelectVisibility(int flags) {
    if (fromScan) return;
    // Unlisted values such as 0, 48 or 64 fall to the default branch and show an unselected badge.
    int state = flags & 0x70;
    switch (state) {
      case 16:
        selectView.setVisibility(View.GONE);
        break;
      default:
        selectView.setSelected(false);
        selectView.setVisibility(View.VISIBLE);
        break;
      case 32:
        selectView.setSelected(true);
        selectView.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * When the click bits equal 128 the shadow is disabled and its selected state is left as it was;
   * the values 256 and 384 count as enabled.
   */
  private void updateShadowState(int flags) {
    int state = flags & 0x70;
    int type = flags & 0x180;
    if (type != 128) {
      shadowView.setEnabled(true);
      shadowView.setSelected(state == 32);
    } else {
      shadowView.setEnabled(false);
    }
  }

  private void updateEditVisibility(int flags) {
    // Only edit bits of exactly 1024 hide the icon; 512 or 1536 leave it visible.
    if ((flags & 0x600) != 1024) {
      editView.setVisibility(VISIBLE);
    } else {
      editView.setVisibility(GONE);
    }
  }

  private <V extends View> V findView(@IdRes int id) {
    return findViewById(id);
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    // Passes the click to VdsAgent before handling it.
    VdsAgent.onClick(this, v);
    // Taps on both the image and the badge are dropped when the stored click bits equal 128. With
    // no listener set, taps do nothing.
    int type = stateFlags & 0x180;
    int id = v.getId();
    if (id == R.id.iv_item_image) {
      if (type == 128) return;
      if (listener != null) listener.onImageClick(v);
    } else if (id == R.id.iv_item_select) {
      if (type == 128) return;
      if (listener != null) listener.onSelectClick(v);
    }
  }

  @Override
  public boolean onLongClick(View v) {
    // Consumes the long click only when it comes from the image and a listener is set. Otherwise
    // it returns false so default handling can run.
    if (v.getId() == R.id.iv_item_image) {
      if (listener != null) {
        listener.onImageLongClick(v);
        return true;
      }
    }
    return false;
  }
}
