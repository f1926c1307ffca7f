/*
 * Binds a list of ImageItem to square grid cells sized for two per row and loads each cell's
 * picture from the item's path. A click on a cell reports the item's path through
 * ItemClickListener, which RecentPhotoPresenter uses to open the photo browser.
 * NoDoubleClickListener guards the cell click.
 */
package com.talvetra.wowo.recommend.localMore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import unnamed.AppUtils;
import unnamed.BaseListAdapter;
import unnamed.ImageItem;

/**
 * 最近照片列表
 */

public class RecentPhotoAdapter extends BaseListAdapter<ImageItem> {
    private ItemClickListener listener;
    /**
     * The cell side is half of the screen width after 36dp is taken off. For example, on a 1080px
     * screen where 36dp comes to 108px, the side is (1080 - 108) / 2 = 486px. The value is
     * computed once per adapter instance.
     */
    private int itemSize = (DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(36.0F)) / 2;
    private Context context;

    public RecentPhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * If no listener is set, clicks on cells are simply ignored.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_local_recent, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PhotoViewHolder)holder).bind(ValueUtils.getItem(items, position));
    }


    /**
     * Receives the file path of the photo that was tapped.
     */
    public interface ItemClickListener {
        void onClick(String path);
    }


    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private View itemView;

        private PhotoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cover = (ImageView)DisplayUtils.findViewById(itemView, R.id.image);
        }


        /**
         * Width and height are forced to itemSize on every bind, so cells stay square whatever the
         * item layout declares. A null item still gets its size and an image load, but no click
         * handler is attached.
         */
        private void bind(final ImageItem item) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            itemView.setLayoutParams(params);

            if (item == null) {
                ImageLoader.loadUrl(AppUtils.getAppContext(), cover, "");
                return;
            }

            ImageLoader.loadUrl(AppUtils.getAppContext(), cover, item.path);
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (listener != null) {
                        // The item is captured by this closure, so the reported path belongs to
                        // the item from this bind.
                        listener.onClick(item.path);
                    }
                }
            });
        }
    }
}
