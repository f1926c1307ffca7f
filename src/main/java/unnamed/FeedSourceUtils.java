/*
 * Names the feed sources as string constants and offers two checks: whether a context is a
 * BaseActivity, and whether a source is the common or the topic feed.
 */
package unnamed;

import android.content.Context;

import com.talvetra.framework.base.BaseActivity;

public class FeedSourceUtils {
    public static final String SOURCE_COMMON_FEED = "source_from_common_feed";
    public static final String SOURCE_TOPIC_FEED = "source_from_topic_feed";
    public static final String SOURCE_SITE_FEED_HOT = "source_from_site_feed_hot";

    public static boolean isBaseActivity(Context context) {
        return context instanceof BaseActivity;
    }

    public static boolean isCommonOrTopicFeed(String source) {
        // Calling equals on the constants makes a null source return false; the hot site source
        // also returns false.
        return SOURCE_COMMON_FEED.equals(source) || SOURCE_TOPIC_FEED.equals(source);
    }

}
