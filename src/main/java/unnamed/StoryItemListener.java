package unnamed;

import com.lanrerix.basedataobjectbox.story.StoryItem;

/**
 * Clicks on a strip of stories; onLoadMore asks for the next page when the strip is scrolled to
 * its end.
 */
public interface StoryItemListener {

    void onClick(@NonNullParam StoryItem storyItem, int position);

    void onMoreClick();

    void onItemLongClick(@NonNullParam StoryItem storyItem, int position);

    void onItemShown(@NonNullParam StoryItem storyItem, int position);

    default void onLoadMore() {
    }
}
