package unnamed;

import android.widget.TextView;

import com.talvetra.framework.bean.CommentBean;
import com.talvetra.framework.bean.TagBean;

/**
 * What a row of the profile's tag list asks for: the writer's profile, the menus of a tag or of a
 * reply, likes, and sharing a tag.
 */
public abstract class TagActionListener {

    public abstract void openProfile(String wowoId);

    public abstract void shareTag(TagBean tag);

    public abstract void onTagMenu(TagBean tagBean);

    public abstract void onCommentMenu(CommentBean comment);

    public abstract void onCommentLike(CommentBean comment);

    public abstract void onTagLike(TagBean bean, TextView likeWidget);
}
