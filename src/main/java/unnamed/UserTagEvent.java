/*
 * Event carrying one UserTagBean, set at construction.
 */
package unnamed;

import com.talvetra.framework.bean.UserTagBean;

public class UserTagEvent extends BaseEvent {

    public UserTagBean tag;

    public UserTagEvent(UserTagBean tag) {
        this.tag = tag;
    }

}
