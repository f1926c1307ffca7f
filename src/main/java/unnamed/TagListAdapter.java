package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wowoprofilelib.R;
import com.lanrerix.basedataobjectbox.story.StoryItem;
import com.talvetra.framework.bean.BeanWrapper;
import com.talvetra.framework.bean.CommentBean;
import com.talvetra.framework.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a profile page: rows of type 2 hold the person's stories (one strip), rows of type 1
 * one tag each. Clicks inside a tag card go to the TagActionListener.
 */
public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TAG = 1;
    private static final int TYPE_STORY = 2;

    private final LayoutInflater inflater;
    private List<BeanWrapper> data = new ArrayList<>();
    private StoryItemListener storyListener;
    private TagActionListener tagActionListener;
    /** False until the profile's tags have arrived once. */
    private boolean tagsLoaded;

    public TagListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setStoryListener(StoryItemListener storyListener) {
        this.storyListener = storyListener;
    }

    public void setTagActionListener(TagActionListener tagActionListener) {
        this.tagActionListener = tagActionListener;
    }

    public void setTagsLoaded(boolean tagsLoaded) {
        this.tagsLoaded = tagsLoaded;
    }

    public List<BeanWrapper> getData() {
        return data;
    }

    public void setData(List<BeanWrapper> wrappers) {
        data = wrappers == null ? new ArrayList<BeanWrapper>() : new ArrayList<>(wrappers);
        notifyDataSetChanged();
    }

    public void insert(BeanWrapper wrapper, int index) {
        index = Math.max(0, Math.min(index, data.size()));
        data.add(index, wrapper);
        notifyItemInserted(index);
        // the colours of the cards below depend on their positions
        notifyItemRangeChanged(index, data.size() - index);
    }

    public void remove(BeanWrapper wrapper) {
        int index = data.indexOf(wrapper);
        if (index < 0) {
            return;
        }
        data.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, data.size() - index);
    }

    @Override
    public int getItemViewType(int position) {
        Integer type = data.get(position).getType();
        return type != null && type == TYPE_STORY ? TYPE_STORY : TYPE_TAG;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_STORY) {
            return new StoryListViewHolder(inflater.inflate(R.layout.profile_story_list, parent, false));
        }
        TagViewHolder holder = new TagViewHolder(inflater.inflate(R.layout.profile_tag_item, parent, false));
        holder.setMode(TagViewHolder.MODE_LIKE);
        holder.setListener(new OnTagItemListener() {
            @Override
            public void onUserClick(String wowoId) {
                if (tagActionListener != null) tagActionListener.openProfile(wowoId);
            }

            @Override
            public void onTagClick(TagBean tag) {
                if (tagActionListener != null) tagActionListener.onTagMenu(tag);
            }

            @Override
            public void onTagLikeClick(TagBean tag, TextView likeText) {
                if (tagActionListener != null) tagActionListener.onTagLike(tag, likeText);
            }

            @Override
            public void onTagLongClick(TagBean tag) {
                if (tagActionListener != null) tagActionListener.shareTag(tag);
            }

            @Override
            public void onTagRemoveClick(TagBean tag, int position) {
            }

            @Override
            public void onCommentClick(CommentBean comment) {
                if (tagActionListener != null) tagActionListener.onCommentMenu(comment);
            }

            @Override
            public void onCommentLikeClick(CommentBean comment) {
                if (tagActionListener != null) tagActionListener.onCommentLike(comment);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object bean = data.get(position).getBean();
        if (holder instanceof StoryListViewHolder) {
            StoryListViewHolder storyHolder = (StoryListViewHolder) holder;
            storyHolder.setLoadMoreListener(storyListener);
            storyHolder.setStories((List<StoryItem>) bean);
        } else {
            // with a story strip on top, the first tag card is row 1
            boolean hasStories = getItemViewType(0) == TYPE_STORY;
            ((TagViewHolder) holder).bindTag((TagBean) bean, position, hasStories);
        }
    }
}
