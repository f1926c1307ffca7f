/*
 * Event carrying a created user bean and its cluster id as public fields.
 */
package com.talvetra.framework.event;

import com.talvetra.framework.bean.WowoUserBean;

public class UserCreatEvent extends BaseEvent {

    public WowoUserBean wowoUserBean;
    public int clusterId;
}
