package com.talvetra.framework.bean;

import java.util.List;

/**
 * The notes a request answered.
 */
public class ListTagBean extends WowoBaseBean {

    public List<TagBean> tags;
}
