/*
 * Shows album directories in a RecyclerView: each row has a corner-rounded cover image, the
 * directory name and a media count. The list is set from outside with no change notification, and
 * a row tap reports the view and its current adapter position to the listener. The "视频" directory
 * shows a bare number, while the others use a formatted string resource.
 */
package com.lanrerix.wowoalbum.album.adpater;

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
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.image.bean.AlbumDirectory;
import com.talvetra.framework.utils.ImageLoadUtils;
import com.lanrerix.wowoalbum.R;

import java.util.List;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.DirectoryHolder> {
    private final RecyclerView mRecyclerView;
    private List<AlbumDirectory> mDirectories;
    private final LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private int imageSize;

    public DirectoryListAdapter(Context context, RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mInflater = LayoutInflater.from(context);
        imageSize = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    /**
     * Stores the caller's list reference without calling notifyDataSetChanged, so the caller must
     * refresh the adapter.
     */
    public void setDirectories(List<AlbumDirectory> directories) {
        this.mDirectories = directories;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public DirectoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DirectoryHolder(mInflater.inflate(R.layout.album_directory_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final DirectoryHolder holder, int position) {
        // Skips binding when the list is missing or shorter than position, so a stale bind cannot
        // throw.
        if (mDirectories == null || position >= mDirectories.size()) {
            return;
        }
        AlbumDirectory directory = mDirectories.get(position);
        // The cover is loaded with the app-wide context and a corner style with a value of 8.
        ImageLoadUtils.loadImage(
                WowoKit.getContext(),
                holder.mDirCover,
                directory.getCoverPath(),
                new ImageLoadUtils.CustomConfig(ImageLoadUtils.BitmapStyle.CORNER,8));
        holder.mDirName.setText(directory.getName());
        String desc;
        // A directory whose id is "视频" shows only the number, for example "12". Every other
        // directory passes its size to the multpic_directory_count format string.
        if (TextUtils.equals(directory.getId(), "视频")) {
            desc = "" + directory.getMedias().size();
        } else {
            desc = holder.mDirCount.getResources()
                    .getString(R.string.multpic_directory_count, directory.getMedias().size());
        }
        holder.mDirCount.setText(desc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to the GrowingIO VdsAgent first, then forwards it to the
                // listener.
                VdsAgent.onClick(this, v);
                if (mItemClickListener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows later moves. It can be RecyclerView.NO_POSITION if the row has been
                    // removed.
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDirectories == null ? 0 : mDirectories.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    static class DirectoryHolder extends RecyclerView.ViewHolder {
        private ImageView mDirCover;
        private TextView mDirName;
        private TextView mDirCount;

        private DirectoryHolder(View itemView) {
            super(itemView);
            mDirCover = findView(itemView, R.id.iv_dir_cover);
            mDirName = findView(itemView, R.id.tv_dir_name);
            mDirCount = findView(itemView, R.id.tv_dir_count);
        }

        /**
         * Unchecked cast: the caller's target type must match the view found for the id.
         */
        public static <V extends View> V findView(View v, @IdRes int id) {
            return (V) v.findViewById(id);
        }
    }
}
