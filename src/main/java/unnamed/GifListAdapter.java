/*
 * A RecyclerView adapter that shows GifLinkBean thumbnails from BaseListAdapter's items list. Each
 * bind loads the bean's thumb URL through ImageLoader with a color resource and replaces the row's
 * click and long-click listeners. Both listeners forward to the OnGifClickListener, if one is set.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.GifLinkBean;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.wowochat.R;

import java.util.List;

public class GifListAdapter extends BaseListAdapter<GifLinkBean> {

    /**
     * Read when the tap happens, not when the row is bound, so a listener set after binding still
     * gets clicks.
     */
    private OnGifClickListener itemListener = null;

    public GifListAdapter(List<GifLinkBean> items) {
        super(items);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gif_list, parent, false);
        return new GifViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GifViewHolder viewHolder = (GifViewHolder) holder;
        // The item is fetched through ValueUtils.getItem.
        viewHolder.bind(ValueUtils.getItem(items, position));
    }

    public void setOnGifClickListener(OnGifClickListener listener) {
        itemListener = listener;
    }

    public interface OnGifClickListener {
        void onGifClick(View v, GifLinkBean bean);

        void onGifLongClick(View v, GifLinkBean bean);
    }

    private class GifViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView gifImage;

        private GifViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            gifImage = itemView.findViewById(R.id.item_gif_image);
        }

        private void bind(final GifLinkBean gifLink) {
            // A null item returns early, so a recycled holder keeps the image and listeners from
            // its earlier bind.
            if (gifLink == null) {
                return;
            }
            ImageLoader.loadUrlWithWidth(itemView.getContext(), gifImage, gifLink.thumb, R.color.wowo_color_ffd9d9d9);
            // Returning false leaves the long press unconsumed, so the release that follows can
            // also fire the click listener.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemListener != null) {
                        itemListener.onGifLongClick(v, gifLink);
                    }
                    return false;
                }
            });
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (itemListener != null) {
                        itemListener.onGifClick(v, gifLink);
                    }
                }
            });
        }
    }
}
