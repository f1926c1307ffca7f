/*
 * Event carrying a user bean and an int state, both filled in by whoever posts it.
 */
package unnamed;

import com.talvetra.framework.bean.WowoUserBean;

public class UserEvent extends BaseEvent {

    public int state;
    public WowoUserBean user;

}
