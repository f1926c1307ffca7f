/*
 * Backs the photo grid: binds each photo of the current folder into a cell with a thumbnail and a
 * check mark, and forwards thumbnail taps to the item click listener. The folder list, current
 * photos, selection list, toggleSelection and clearSelection come from the PhotoSelectionAdapter
 * base class. This class adds the nine-photo cap, the select filter and path extraction for
 * sending. Item ids are each photo's id with stable ids on, so ids within one folder should be
 * unique.
 */
package com.lanrerix.wowochat.image;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.PhotoFolder;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.lanrerix.wowochat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoSelectionAdapter;
import unnamed.ScaleInAnimator;
import unnamed.ToastUtil;

public class PhotoSelectAdapter extends PhotoSelectionAdapter<RecyclerView.ViewHolder> {
    private static final int ITEM_SIZE = (int) (220 * DisplayUtils.getDensity());
    private static final int REQUEST_PICK = 111;
    private static final int REQUEST_PREVIEW = 112;
    private OnPhotoSelectListener selectFilter = null;
    private OnPhotoItemClickListener itemClickListener = null;
    private OnPhotoPreviewListener previewListener = null;
    private View.OnClickListener headerClickListener = null;
    private View.OnClickListener footerClickListener = null;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    private LayoutInflater inflater;
    private Activity activity;
    private RecyclerView recyclerView;

    private int maxCount;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createPhotoHolder(parent, position);
    }

    /**
     * Takes the caller's folder list as albums without copying, so the owner's in-place changes
     * show after a notify. Stable ids are enabled, so RecyclerView keys cells by photo id.
     */
    public PhotoSelectAdapter(Activity activity, List<PhotoFolder> photoList, RecyclerView recyclerView) {
        super();
        this.activity = activity;
        albums = photoList;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(activity);
        setHasStableIds(true);
    }

    /**
     * Returns null for a position past the end of the current photos instead of throwing.
     */
    public Photo getPhoto(int location) {
        List<Photo> photoList = getCurrentPhotos();
        if (photoList != null && photoList.size() > location) {
            return photoList.get(location);
        }
        return null;
    }

    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int i) {
        // Inflated against the RecyclerView without attaching, so the cell gets RecyclerView
        // layout params; the view type argument is ignored.
        final View view = inflater.inflate(R.layout.multpic_photo_msg_select_item, recyclerView, false);
        return new PhotoViewHolder(view);
    }

    public void bindPhoto(final PhotoViewHolder holder, final int position) {
        final Photo photo = getCurrentPhotos().get(position);
        if (!activity.isFinishing()) {
            String imageUrl = null;
            // Uses path unless useAlternatePath is set and alternatePath is non-empty, in which
            // case alternatePath is used. Loading is skipped once the activity is finishing.
            if (!photo.useAlternatePath) {
                imageUrl = photo.path;
            } else if (!DigestUtils.isEmpty(photo.alternatePath)) {
                imageUrl = photo.alternatePath;
            } else {
                imageUrl = photo.path;
            }
            ImageLoader.loadUrl(WowoUtils.getAppContext(), holder.photoImage, imageUrl);
        }
        // Photos whose size disables selection get no check mark, so they cannot be toggled from
        // the grid.
        if (Photo.isSelectionDisabled(photo.size)) {
            holder.selectedMark.setVisibility(View.GONE);
        } else {
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.selectedMark.setSelected(photo.isSelected);
        }
        // Both listeners capture the bind-time position; the full notifyDataSetChanged after each
        // toggle rebinds them with fresh values.
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v, position, false);
                }
            }
        });

        holder.selectedMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a filter nothing can be selected, since canSelect stays false.
                boolean canSelect = false;
                if (selectFilter != null) {
                    canSelect = selectFilter.canSelect(position, photo, getSelectedCount());
                }
                // Nine is a fixed cap checked after the filter runs. With nine checked, tapping an
                // unchecked mark shows a toast and returns without the pulse; unchecking skips
                // this check.
                if (!photo.isSelected && getSelectedCount() >= 9) {

                    ToastUtil.show("目前只支持发9张图片");
                    return;

                }
                // Keeps the photo flag, the visible mark and toggleSelection in step, so
                // getSelectedCount and getSelectedPaths follow the marks.
                if (canSelect) {
                    photo.setSelected(!photo.isSelected);
                    holder.selectedMark.setSelected(photo.isSelected);
                    toggleSelection(photo);
                    notifyDataSetChanged();
                }
                // The pulse also plays when the filter refuses, but not when the cap returns
                // early.
                playSelectAnimation(v);
            }
        });
    }

    /**
     * Scales the mark 1.15, 1.0, 0.9, then 1.0 on both axes over 300 ms.
     */
    private void playSelectAnimation(View v) {
        ScaleInAnimator animator = new ScaleInAnimator();
        animator.setDuration(300L);
        animator.getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.15f, 1.0f, 0.9f, 1.0f}),
                ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.15f, 1.0f, 0.9f, 1.0f}));
        animator.startAnimatorSet();
    }


    @Override
    public long getItemId(int position) {
        return getCurrentPhotos().get(position).getId();
    }

    public int findPositionById(long id) {
        List<Photo> photoList = getCurrentPhotos();
        int itemCount = photoList.size();
        for (int i = 0; i < itemCount; i++) {
            if (photoList.get(i).getId() == id) {
                return i + 1;
            }
        }
        return -1;
    }

    public void setPhotos(List<PhotoFolder> photoList) {
        clearSelection();
        albums = photoList;
    }

    /**
     * With no folders, it returns zero without reading the current photos.
     */
    @Override
    public int getItemCount() {
        return albums.size() == 0 ? 0 : getCurrentPhotos().size();
    }

    /**
     * Paths come in the order of the base-class selection list, and submitSelected sends them in
     * that order.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>(getSelectedCount());
        for (Photo photo : selectedPhotos) {
            paths.add(photo.path);
        }
        return paths;
    }

    public void setSelectFilter(OnPhotoSelectListener selectFilter) {
        this.selectFilter = selectFilter;
    }

    public void setItemClickListener(OnPhotoItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setFooterClickListener(View.OnClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    public void setPreviewListener(OnPhotoPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setMaxCount(int allowMaxCount) {
        maxCount = allowMaxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoImage;
        private ImageView selectedMark;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_photo);
            selectedMark = (ImageView) itemView.findViewById(R.id.v_selected);
        }
    }

}
