package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrerix.basedataobjectbox.story.StoryItem;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.wwutil.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The covers of a strip of stories (a picture's poster, or the author's photo for a video); a tap
 * or a long press goes to the listener, and each bound cover counts as shown.
 */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.CoverHolder> {

    private List<StoryItem> stories = new ArrayList<>();
    private StoryItemListener listener;

    public void setListener(StoryItemListener listener) {
        this.listener = listener;
    }

    public void setStories(List<StoryItem> stories) {
        this.stories = stories == null ? new ArrayList<StoryItem>() : stories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public CoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView cover = new ImageView(parent.getContext());
        int size = DisplayUtils.dipToPxTruncated(60);
        cover.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new CoverHolder(cover);
    }

    @Override
    public void onBindViewHolder(CoverHolder holder, final int position) {
        final StoryItem item = stories.get(position);
        String url = item.getPic() != null ? item.getPic().poster : item.getAuthorHeadPhoto();
        ImageLoader.loadUrl(holder.itemView.getContext(), (ImageView) holder.itemView, url);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(item, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(item, position);
                return listener != null;
            }
        });
        if (listener != null) {
            listener.onItemShown(item, position);
        }
    }

    static class CoverHolder extends RecyclerView.ViewHolder {
        CoverHolder(View itemView) {
            super(itemView);
        }
    }
}
