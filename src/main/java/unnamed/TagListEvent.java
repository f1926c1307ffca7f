/*
 * Event carrying a tag list, a timestamp, an int type and one user tag.
 */
package unnamed;

import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;

import java.util.List;

public class TagListEvent extends BaseEvent {

    public static final int TYPE_TAG = 0;

    public List<TagBean> tags;
    public long timestamp;
    public int type;
    public UserTagBean userTag;

    public UserTagBean getUserTag() {
        return userTag;
    }

    /**
     * Sets type and user tag together; tags and timestamp are assigned directly on the public
     * fields.
     */
    public void setTypeAndTag(int type, UserTagBean tag) {
        this.type = type;
        this.userTag = tag;
    }
}
