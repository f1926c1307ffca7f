/*
 * Shows the photos of the current photo directory as thumbnails in a RecyclerView and lets the
 * user pick at most one still image for a message. Binding loads each thumbnail and wires two
 * click targets. A tap on the photo goes to an OnPhotoClickListener. A tap on the selector badge
 * asks an OnItemCheckListener before it toggles the photo's check flag and the selection kept by
 * SelectableAdapter. Photo ids serve as stable item ids, and getSelectedPhotoPaths reads the
 * selection back as file paths.
 */
package com.lanrerix.wowochat.image;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.PhotoDirectory;
import com.talvetra.framework.image.view.SelectableAdapter;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.momo.android.view.viewanimator.BounceInAnimator;
import com.talvetra.wwutil.StringUtils;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wowochat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageSelectImageAdapter
        extends SelectableAdapter<MessageSelectImageAdapter.ViewHolder> {

    private final static int minEmoteHeight = (int) (220 * UIUtils.getScreenDensity());
    private static final int ITEM_TYPE_CHOOSE = 111;
    private static final int ITEM_TYPE_NORMAL = 112;

    private OnItemCheckListener onItemCheckListener = null;

    private OnPhotoClickListener onPhotoClickListener = null;

    private OnItemDismissed onItemDismissed = null;

    private View.OnClickListener onCameraClickListener = null;
    private View.OnClickListener onAlbumClickListener = null;

    private SimpleDateFormat mTimeFormater = new SimpleDateFormat("mm:ss");

    private Activity mContext;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;

    private int editorPanelHeight;


    /**
     * Stable ids let RecyclerView match rows to photos across notifyDataSetChanged calls. The
     * directory list is kept by reference, not copied.
     */
    public MessageSelectImageAdapter(Activity context, List<PhotoDirectory> photoDirs, RecyclerView recyclerView) {
        this.mContext = context;
        this.photoDirectories = photoDirs;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {

        List<Photo> photos = getCurrentPhotos();
        Photo photo = photos.get(position);

        return photo.getId();
    }

    /**
     * Scans the current photos in order and returns the matching index plus one, so a photo at
     * index 0 yields 1. It returns -1 when no photo has the id.
     */
    public int getPositionById(long photoId) {

        List<Photo> photos = getCurrentPhotos();

        for (int i = 0, size = photos.size(); i < size; ++i) {
            Photo photo = photos.get(i);

            if (photo.getId() == photoId) {
                return i + 1;
            }
        }

        return -1;
    }

    /**
     * Only swaps the list reference and does not refresh the view, so callers must notify the
     * adapter themselves.
     */
    public void setItems(List<PhotoDirectory> items) {
        this.photoDirectories = items;
    }

    @Override
    public int getItemCount() {

        // With no directories the count is 0 and getCurrentPhotos is not called. Otherwise it is
        // the size of the current directory's photo list.
        return photoDirectories.size() == 0 ? 0 : getCurrentPhotos().size();
    }

    @Override
    public MessageSelectImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout. It is inflated against the RecyclerView for its
        // layout params but not attached, because RecyclerView attaches it itself.
        View itemView = inflater.inflate(
                R.layout.multpic_photo_msg_select_item, recyclerView, false);
        return new MessageSelectImageAdapter.ViewHolder(itemView);
    }

    /**
     * Returns null instead of throwing when the list is null or the index is past its end, for
     * example index 5 on a list of 5 photos.
     */
    public Photo getPhotoByIndex(int index) {
        List<Photo> list = getCurrentPhotos();
        if (list != null && list.size() > index) {
            return list.get(index);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final MessageSelectImageAdapter.ViewHolder holder,
                                 final int position) {
        final List<Photo> list = getCurrentPhotos();
        final Photo photo = list.get(position);

        // Loading is skipped while the activity is finishing. The loader is given WowoKit's
        // context rather than the activity.
        if (!mContext.isFinishing()) {
            String imagePath;
            // Long images use their own thumbnail and fall back to the full path when that
            // thumbnail path is empty. Other photos always use their path.
            if (!photo.isLong) {
                imagePath = photo.path;
            } else {
                if (!StringUtils.isEmpty(photo.longThumbPath)) {
                    imagePath = photo.longThumbPath;
                } else {
                    imagePath = photo.path;
                }
            }
            ImageLoadUtils.loadImage(WowoKit.getContext(), holder.ivPhoto, imagePath);
        }


        // MP4 items get no selector, so videos cannot be checked from this grid.
        if (Photo.isMp4(photo.mimeType)) {
            holder.vSelected.setVisibility(View.GONE);
        } else {
            holder.vSelected.setVisibility(View.VISIBLE);
            holder.vSelected.setSelected(photo.isCheck);
        }

        // The position is captured at bind time, and the false flag says the tap did not come from
        // a camera tile.
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onClick(v, position, false);
                }
            }
        });
        holder.vSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With no check listener, enable stays false and nothing toggles, although the
                // animation still plays.
                boolean enable = false;
                if (onItemCheckListener != null) {
                    enable = onItemCheckListener.onItemCheckChanged(position, photo, getSelectedItemCount());
                }
                // Only one photo may be selected. Tapping an unchecked photo while one is already
                // selected shows a toast and changes nothing. Tapping the selected photo (count 1,
                // isCheck true) passes this test and unchecks it if enabled. The listener above
                // has already been called either way.
                if (!photo.isCheck
                        && getSelectedItemCount() >= 1) {
                    Toaster.show("目前只支持发一张图片");
                } else {
                    if (enable) {
                        // The flag, the badge and the adapter selection are updated together so
                        // they stay in step. notifyDataSetChanged then rebinds every row.
                        photo.changeChecked(!photo.isCheck);
                        holder.vSelected.setSelected(photo.isCheck);
                        toggleSelection(photo);
                        notifyDataSetChanged();
                    }
                    playSelectAnim(view);
                }
            }
        });
    }

    private void playSelectAnim(View view) {
        // Over 300 ms, both axes scale together from 1.15 through 1.0 and 0.9 back to 1.0.
        BounceInAnimator animator = new BounceInAnimator();
        animator.setDuration(300);
        animator.getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", (float) 1.15, 1.0f, 0.9f, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", (float) 1.15, 1.0f, 0.9f, 1.0f)
        );

        animator.start();
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        ArrayList<String> selectedPhotoPaths = new ArrayList<>(
                getSelectedItemCount());

        for (Photo photo : selectedPhotos) {
            selectedPhotoPaths.add(photo.path);
        }

        return selectedPhotoPaths;
    }

    /**
     * Caches the thumbnail and badge views so binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView vSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            vSelected = (ImageView) itemView.findViewById(R.id.v_selected);
        }
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }


    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.onCameraClickListener = onCameraClickListener;
    }

    public void setOnAlbumClickListener(View.OnClickListener onAlbumClickListener) {
        this.onAlbumClickListener = onAlbumClickListener;
    }

    public void setOnItemDismissed(OnItemDismissed onItemDismissed) {
        this.onItemDismissed = onItemDismissed;
    }


    public void setEditorPanelHeight(int editorPanelHeight) {
        this.editorPanelHeight = editorPanelHeight;
    }

    public int getEditorPanelHeight() {
        return this.editorPanelHeight;
    }
}
