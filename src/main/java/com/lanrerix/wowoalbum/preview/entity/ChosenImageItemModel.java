/*
 * Binds one thumbnail in a strip of chosen photos shown through a UniversalAdapter list. Each
 * model wraps a ChosenImageItem that holds the photo, an index and whether this is the photo now
 * on display. bindData loads the edited copy if there is one, checks the radio button for the
 * displayed photo, and shows an edit mark on edited photos. ViewHolder caches the three child
 * views of list_item_chosen_image.
 */
package com.lanrerix.wowoalbum.preview.entity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.talvetra.framework.view.adapter.UniversalAdapter;
import com.talvetra.wwutil.StringUtils;
import com.talvetra.wwutil.UIUtils;
import com.lanrerix.wowoalbum.R;

public class ChosenImageItemModel extends UniversalAdapter.AbstractModel<ChosenImageItemModel.ViewHolder> {

    private ChosenImageItem chosenImageItem;

    private static final int RoundPx = UIUtils.getPixels(1.5f);

    public ChosenImageItemModel(ChosenImageItem item) {
        this.chosenImageItem = item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_chosen_image;
    }

    @Override
    @NonNull
    public UniversalAdapter.IViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return new UniversalAdapter.IViewHolderCreator<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder create(@NonNull final View itemView) {
                return new ViewHolder(itemView);
            }
        };
    }

    @Override
    public void bindData(@NonNull ViewHolder holder) {
        // The mark shows only when tempPath is non-empty and differs from path; a tempPath equal
        // to path counts as unedited.
        boolean showMark = false;
        if (StringUtils.notEmpty(chosenImageItem.media.tempPath)) {
            if (!chosenImageItem.media.path.equals(chosenImageItem.media.tempPath)) {
                showMark = true;
            }
        }
        String path;
        // The same precedence as in the preview pager: the edited copy is shown when it exists.
        if (StringUtils.notEmpty(chosenImageItem.media.tempPath)) {
            path = chosenImageItem.media.tempPath;
        } else {
            path = chosenImageItem.media.path;
        }
        ImageLoadUtils.loadImage(holder.previewImg.getContext(), holder.previewImg, path, new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.CORNER, 0, R.color.wowo_color_ffd9d9d9, -1));
        // The radio button reflects isCurrentShow on every bind, so callers change the selection
        // by updating the item and rebinding.
        holder.checkRadio.setChecked(chosenImageItem.isCurrentShow);
        holder.editMark.setVisibility(showMark ? View.VISIBLE : View.GONE);
        super.bindData(holder);
    }

    public ChosenImageItem getData() {
        return chosenImageItem;
    }

    public static class ViewHolder extends UniversalAdapter.ViewHolder {
        @NonNull
        public ImageView previewImg;
        @NonNull
        public RadioButton checkRadio;
        @NonNull
        public View editMark;
        /**
         * The fields are marked non-null but are filled by findViewById, so the layout must
         * contain all three ids.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImg = itemView.findViewById(R.id.iv_image_preview);
            checkRadio= itemView.findViewById(R.id.check_radiobutton);
            editMark = itemView.findViewById(R.id.iv_item_edit);
        }
    }

    public static class ChosenImageItem {
        /**
         * Stored for callers; bindData never reads it.
         */
        public int posInList;
        public boolean isCurrentShow;
        public Photo media;

        public ChosenImageItem(int pos, Photo media) {
            // Items made with this constructor start not shown.
            this(pos, false, media);
        }

        public ChosenImageItem(int pos, boolean show, Photo media) {
            this.posInList = pos;
            this.isCurrentShow = show;
            this.media = media;
        }
    }
}
