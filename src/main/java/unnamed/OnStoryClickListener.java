package unnamed;

import com.lanrerix.basedataobjectbox.story.StoryItem;

/**
 * Clicks on the story strip of the session list; onMoreClick asks for the next page.
 */
public interface OnStoryClickListener {
    void onClick(StoryItem item, int position);

    void onDoubleClick(StoryItem item, int position);

    void onLongClick(StoryItem item, int position);

    void onMoreClick();
}
