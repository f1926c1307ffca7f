/*
 * Wraps a public likeList of WowoUserBean entries, null until assigned.
 */
package com.talvetra.framework.bean.mylike;

import com.talvetra.framework.bean.WowoUserBean;

import java.util.List;

public class MyLikeListBean {
    public List<WowoUserBean> likeList;
}
