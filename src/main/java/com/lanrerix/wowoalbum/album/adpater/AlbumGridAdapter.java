/*
 * Shows a grid of Photo items in a RecyclerView and keeps an ordered list of the selected items.
 * For each item it builds an int flag word from the item's type, GIF state, check state,
 * selectability and edit state, and passes it to AlbumItemLayout.applyState. Item clicks go either
 * to the listener's onItemClick or to a selection toggle, depending on the mode set in the
 * constructor from mTransBean and on fromScan. Each selection change updates mCurrSelectedType,
 * which disables items of the other media type, and then rebinds the whole grid.
 */
package com.lanrerix.wowoalbum.album.adpater;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.VideoInfoTransBean;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wowoalbum.R;
import com.lanrerix.wowoalbum.album.view.widget.AlbumItemLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlbumGridAdapter extends RecyclerView.Adapter<AlbumGridAdapter.ItemHolder> {
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_CHOOSE = 1;
    private static final int MODE_SELECT = 2;
    private final VideoInfoTransBean mTransBean;
    private final RecyclerView mRecyclerView;
    private boolean mShowImage;
    private OnItemClickListener mCLickListener;
    /**
     * Copy-on-write list, so it can be read while replaced. setMultiMedias does not notify the
     * adapter, so the caller must.
     */
    private List<Photo> mMedias = new CopyOnWriteArrayList<>();
    private List<Photo> mSelectedMedias = new ArrayList<>();
    /**
     * Type of the current selection: 1 or 2 when all selected items share that type, -1 when the
     * selection is empty or mixed. While it is 1 or 2, items of the other type get status 128.
     */
    private int mCurrSelectedType = -1;
    private final int mImageSize;
    private int mode = MODE_DEFAULT;
    private boolean fromScan;

    public AlbumGridAdapter(VideoInfoTransBean conditions, RecyclerView recyclerView, boolean fromScan) {
        this.fromScan = fromScan;
        mTransBean = conditions;
        mRecyclerView = recyclerView;
        // Cell side for four columns with three gaps of getPixels(2). If getPixels(2) were 6 on a
        // 1080-wide screen, the result would be (1080 − 18) / 4 = 265.
        mImageSize = (UIUtils.getScreenWidth() - UIUtils.getPixels(2) * 3) / 4;
        // Only rotation 2 changes the mode: flags 1 selects MODE_SELECT, any other value selects
        // MODE_CHOOSE. Otherwise the mode stays MODE_DEFAULT.
        if (mTransBean.rotation == 2) {
            if (mTransBean.flags == 1) {
                setSelectMode();
            } else {
                setChooseMode();
            }
        }
    }

    public void setChooseMode() {
        mode = MODE_CHOOSE;
    }

    public void setSelectMode() {
        mode = MODE_SELECT;
    }

    public void setDefaultMode() {
        mode = MODE_DEFAULT;
    }

    private boolean isChooseMode() {
        return mode == MODE_CHOOSE;
    }

    private boolean isSelectMode() {
        return mode == MODE_SELECT;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mCLickListener = l;
    }

    public void setShowImage(boolean showImage) {
        this.mShowImage = showImage;
    }

    public void setMultiMedias(List<Photo> medias) {
        mMedias.clear();
        if (medias != null && !medias.isEmpty()) {
            mMedias.addAll(medias);
        }
    }

    /**
     * Keeps the caller's list object itself, so later selection changes also modify that list. The
     * listener is told the new count right away.
     */
    public void setSelectMedias(@NonNull List<Photo> newSelectedMedias) {
        this.mSelectedMedias = newSelectedMedias;
        updateCurrSelectedType();
        if (this.mCLickListener != null) {
            this.mCLickListener.onSelectClick(mSelectedMedias.size());
        }
    }

    /**
     * ANDs together all selected types, starting from 3. For example, types {1,1} give 1; {1,2}
     * give 0, which becomes -1; an empty list leaves 3, which also becomes -1.
     */
    private void updateCurrSelectedType() {
        int type = 3;
        for (Photo media : mSelectedMedias) {
            type &= media.type;
        }

        // type可能的值：0|1|2|  3
        if (type != 3 && type != 0) {
            mCurrSelectedType = type;
        } else {
            mCurrSelectedType = -1;
        }
    }

    private void updateSelectMedias(Photo item, boolean isSelected) {
        if (isSelected) {
            if (!mSelectedMedias.contains(item)) {
                mSelectedMedias.add(item);
            }
        } else {
            if (mSelectedMedias.contains(item)) {
                mSelectedMedias.remove(item);
            }
        }
    }

    /**
     * Gives the 1-based order of the item in the selection. An item that is not selected gives 0,
     * which the bind shows as empty text.
     */
    private int getSelectNumber(Photo media) {
        int index = mSelectedMedias.indexOf(media);
        return index + 1;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemHolder(inflater.inflate(R.layout.item_layout_multimedia, parent, false), fromScan);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bindItemLayout(holder, position);
    }

    /**
     * Binds nothing if the list is empty. Otherwise it ORs the flag groups into one word: type,
     * gif 4/8, select 16/32/64, status 128/256, and edit 512/1024. Edit is 1024 when tempPath is
     * set and equals path.
     */
    private void bindItemLayout(ItemHolder holder, final int position) {
        if (!mMedias.isEmpty()) {
            //noinspection ConstantConditions
            Photo item = mMedias.get(position);
            final boolean showGif = mTransBean.autoSave && Photo.isGif(item.mimeType);
            int type = item.type;
            int gif = showGif ? 4 : 8; // 设置GIF
            int select = mTransBean.rotation == 1 ? 16 //选择模式
                    : (type == 2 ? 16 //视频item
                    : (item.isCheck ? 32 : 64)); //选中/照片未选中
            int status = 256;
            switch (mCurrSelectedType) {
                case 1: // 已选图片时，视频不可选
                    if (type == 2) {
                        status = 128;
                    }
                    break;
                case 2: // 已选视频时，图片不可选
                    if (type == 1) {
                        status = 128;
                    }
                    break;
            }
            int edit = !TextUtils.isEmpty(item.tempPath) && TextUtils.equals(item.path, item.tempPath)
                    ? 1024 : 512;
            int itemFlags = type | gif | select | status | edit;
            AlbumItemLayout itemLayout = holder.mItemLayout;
            itemLayout.applyState(itemFlags);
            // The number is set after applyState, so the state change does not overwrite it.
            if (item.isCheck) { // 最后赋值
                int num = getSelectNumber(item);
                itemLayout.setTextNumber(num <= 0 ? "" : (num + ""));
            }

            if (mShowImage) {
                String path;
                // The thumbnail is used only when tempPath equals path and thumbPath is set.
                // Otherwise a video shows tempPath, and a photo shows tempPath if it is set, or
                // else path.
                boolean thumbIsAvailable = TextUtils.equals(item.tempPath, item.path) && !TextUtils.isEmpty(item.thumbPath);
                if (item.type == 2) {
                    // formatElapsedTime takes seconds, so the duration is divided by 1000 first.
                    // For example, 65000 becomes 65, shown as "01:05".
                    itemLayout.setDuration(DateUtils.formatElapsedTime(item.duration / 1000));
                    path = thumbIsAvailable ? item.thumbPath : item.tempPath;
                } else {
                    path = thumbIsAvailable ? item.thumbPath : (TextUtils.isEmpty(item.tempPath) ? item.path : item.tempPath);
                }

                itemLayout.loadImage(path, mImageSize, mImageSize, mRecyclerView);
                itemLayout.setCLickListener(new AlbumItemLayout.ItemActionListener() {

                    @Override
                    public void onImageClick(View v) {
                        // In select mode, a tap on the image toggles selection unless the grid
                        // came from a scan. The select control does the reverse in choose mode and
                        // opens the item instead.
                        if (AlbumGridAdapter.this.isSelectMode() && !fromScan) {
                            onPostSelectClicked(item, position);
                        } else {
                            onPostImageClicked(item, position);
                        }
                    }

                    @Override
                    public void onSelectClick(View v) {
                        if (AlbumGridAdapter.this.isChooseMode()) {
                            onPostImageClicked(item, position);
                        } else {
                            onPostSelectClicked(item, position);
                        }
                    }

                    @Override
                    public void onImageLongClick(View v) {

                    }
                });
            }
        }
    }

    /**
     * 本地相册，选择图片回调。
     *
     * @param item     选择的图片
     * @param position 图片在列表中的位置
     */
    private void onPostImageClicked(Photo item, int position) {
        if (mCLickListener != null) {
            mCLickListener.onItemClick(item, position);
        }
    }

    /**
     * 本地相册，选中的图片数字回调。
     *
     * @param item     选择的图片
     * @param position 图片在列表中的位置
     */
    private void onPostSelectClicked(Photo item, int position) {
        // count is the selection size after the toggle would apply. cutMode is the limit: with a
        // limit of 9 and 9 already selected, selecting one more gives 10 > 9, so a toast is shown
        // and nothing changes. A limit of 0 or less blocks every toggle.
        boolean isSelected = !item.isCheck;
        int count = mSelectedMedias.size() + (isSelected ? 1 : -1);
        int mixCount = mTransBean.cutMode;
        if (mixCount <= 0) {
            Toaster.show("已选够6张图片");
        } else if (count > mixCount) {
            Toaster.show("最多只能选" + mixCount + "个");
        } else {
            if (count <= 0) {
                mCurrSelectedType = -1;
            } else {
                mCurrSelectedType = item.type;
            }

            // 更新选中状态和选中列表
            item.changeChecked(isSelected);
            updateSelectMedias(item, isSelected);
            // Rebinds every cell so that numbers and the status flags that depend on
            // mCurrSelectedType are recomputed for all items.
            notifyDataSetChanged();

            if (mCLickListener != null) {
                mCLickListener.onSelectClick(count);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMedias.size();
    }

    private static <V extends View> V findView(View v, @IdRes int id) {
        return (V) v.findViewById(id);
    }

    public interface OnItemClickListener {
        void onItemClick(Photo media, int position);

        void onSelectClick(int mediaSize);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private final AlbumItemLayout mItemLayout;

        private ItemHolder(View itemView, boolean fromScan) {
            super(itemView);
            // fromScan is passed to the layout once, when the holder is created.
            mItemLayout = findView(itemView, R.id.item_layout);
            mItemLayout.setFromScan(fromScan);
        }


    }
}
