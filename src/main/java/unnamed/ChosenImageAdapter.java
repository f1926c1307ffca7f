/*
 * Binds one selected-photo row. The item model holds a ChosenItem with the photo, its checked
 * state and its position, and creates a ChosenImageHolder for the row layout. On bind it loads the
 * edited image when there is one and the original otherwise, sets the radio button from the
 * checked flag, and shows the edit marker only for edited photos.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.framework.view.adapter.model.BaseViewHolder;
import com.talvetra.framework.view.adapter.model.ItemModel;
import com.talvetra.framework.view.adapter.model.ViewHolderCreator;
import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.lanrerix.wowoalbum.R;

public class ChosenImageAdapter extends ItemModel<ChosenImageAdapter.ChosenImageHolder> {

    private static final int thumbSize = DisplayUtils.dipToPx(1.5f);

    /**
     * 选中数据
     */
    private ChosenItem listener;

    /**
     * Keeps the given item. bindData reads its photo on every bind, so both the item and its photo
     * must be non-null.
     */
    public ChosenImageAdapter(ChosenItem listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_chosen_image;
    }

    @NonNull
    @Override
    public ViewHolderCreator<ChosenImageHolder> getViewHolderCreator() {
        return new ViewHolderCreator<ChosenImageHolder>() {
            @NonNull
            @Override
            public ChosenImageHolder create(@NonNull View v) {
                return new ChosenImageHolder(v);
            }
        };
    }

    @Override
    public void bindData(@NonNull ChosenImageHolder holder) {
        // The edit marker shows only when editPath is non-empty and differs from path. Because of
        // the short-circuit, path is dereferenced only in that case, so it must be non-null
        // whenever editPath is set. Example: if editPath equals path, the marker is hidden but
        // that same path is still loaded.
        boolean hasThumb = DigestUtils.isNotEmpty(listener.photo.editPath) && !listener.photo.path.equals(listener.photo.editPath);

        String path;
        if (DigestUtils.isNotEmpty(listener.photo.editPath)) {
            path = listener.photo.editPath;
        } else {
            path = listener.photo.path;
        }
        ImageLoader.loadUrlWithWidth(holder.imageView.getContext(), holder.imageView, path, R.color.wowo_color_ffd9d9d9);
        holder.checkBox.setChecked(listener.checked);
        holder.editView.setVisibility(hasThumb ? View.VISIBLE : View.GONE);
        super.bindData(holder);
    }

    public ChosenItem getListener() {
        return listener;
    }

    public static class ChosenItem {
        public Photo photo;
        public boolean checked;
        public int position;

        public ChosenItem(int position, boolean checked, Photo photo) {
            this.position = position;
            this.checked = checked;
            this.photo = photo;
        }

        /**
         * Convenience constructor for an unchecked item.
         */
        public ChosenItem(int position, Photo photo) {
            this(position, false, photo);
        }
    }

    public static class ChosenImageHolder extends BaseViewHolder {

        public ImageView imageView;
        public RadioButton checkBox;
        public View editView;

        /**
         * The three views are looked up once per holder, by id, from the row layout.
         */
        public ChosenImageHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image_preview);
            checkBox = view.findViewById(R.id.check_radiobutton);
            editView = view.findViewById(R.id.iv_item_edit);
        }
    }
}
