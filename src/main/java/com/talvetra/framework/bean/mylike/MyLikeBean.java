/*
 * Holds a single WowoUserBean in its public user field.
 */
package com.talvetra.framework.bean.mylike;

import com.talvetra.framework.bean.WowoUserBean;

public class MyLikeBean {
    public WowoUserBean user;
}
