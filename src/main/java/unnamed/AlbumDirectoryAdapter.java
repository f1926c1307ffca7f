/*
 * Fills a RecyclerView with one row per PhotoGroup, showing the group's cover image, its name and
 * its photo count, and passes row taps to a listener set from outside. RecyclerView first calls
 * onCreateViewHolder, which inflates the row layout into a DirectoryViewHolder that finds its
 * three child views once. onBindViewHolder then hands that holder and a position to
 * bindDirectoryItem. The item list and the listener may both be null: getItemCount then reports no
 * rows, and taps are ignored.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lanrerix.wowoalbum.R;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.image.bean.PhotoGroup;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wwutil.image.CornerType;

import java.util.List;

public class AlbumDirectoryAdapter extends RecyclerView.Adapter {

    private final RecyclerView recyclerView;
    private int itemWidth;

    public interface OnItemClickListener {
        void onItemClick(View view, int Position);
    }

    private OnItemClickListener listener;
    private List<PhotoGroup> items;
    private final LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns DirectoryViewHolder
        // instances.
        bindDirectoryItem((DirectoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDirectoryViewHolder(parent, viewType);
    }

    public AlbumDirectoryAdapter(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(context);
        this.itemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public void setItems(List<PhotoGroup> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AlbumDirectoryAdapter.DirectoryViewHolder createDirectoryViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's params get resolved.
        return new AlbumDirectoryAdapter.DirectoryViewHolder(inflater.inflate(R.layout.album_directory_item, parent, false));
    }

    public void bindDirectoryItem(final AlbumDirectoryAdapter.DirectoryViewHolder holder, int position) {
        // Rows past the end of the list keep their earlier content, for example after setItems
        // swapped in a shorter list.
        if (items == null || position >= items.size()) return;

        PhotoGroup group = items.get(position);
        ImageLoader.loadUrlWithOptions(WowoUtils.getAppContext(), holder.cover, group.getCover(), new ImageLoader.ImageOptions(CornerType.CORNER, 8));
        holder.name.setText(group.getName());
        String countStr = "";
        // Groups whose name equals this literal show only the number, e.g. "12"; all others get
        // the multpic_directory_count string with the photo count as its format argument.
        if (TextUtils.equals(group.getName(), "视频")) {
            countStr = "" + group.getPhotos().size();
        } else {
            countStr = holder.count.getResources().getString(R.string.multpic_directory_count, group.getPhotos().size());
        }
        holder.count.setText(countStr);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    // The position is read at click time, not captured at bind time, so it follows
                    // later inserts and removals; it is RecyclerView.NO_POSITION (-1) once the row
                    // is removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class DirectoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView name;
        private TextView count;

        private DirectoryViewHolder(View view) {
            super(view);
            cover = findView(view, R.id.iv_dir_cover);
            name = findView(view, R.id.tv_dir_name);
            count = findView(view, R.id.tv_dir_count);
        }

        public static final <V extends View> V findView(View root, @IdRes int idRes) {
            // Unchecked cast: the caller's variable type picks V, so an id that names a different
            // view type fails with ClassCastException at the assignment, and an id missing from
            // the layout gives null.
            return (V) root.findViewById(idRes);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
