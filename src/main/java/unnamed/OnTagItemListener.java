package unnamed;

import android.widget.TextView;

import com.talvetra.framework.bean.CommentBean;
import com.talvetra.framework.bean.TagBean;

/**
 * Clicks inside one tag card (TagViewHolder): the writer, the tag, its like button, its remove
 * button, and the replies under it.
 */
public interface OnTagItemListener {

    void onUserClick(String wowoId);

    void onTagClick(TagBean tag);

    void onTagLikeClick(TagBean tag, TextView likeText);

    void onTagLongClick(TagBean tag);

    void onTagRemoveClick(TagBean tag, int position);

    void onCommentClick(CommentBean comment);

    void onCommentLikeClick(CommentBean comment);
}
