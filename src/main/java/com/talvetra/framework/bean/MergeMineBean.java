package com.talvetra.framework.bean;

import java.util.List;

/**
 * The questions asked before merging accounts: one list of answer choices per question.
 */
public class MergeMineBean extends WowoBaseBean {

    public List<List<QuestionsBean>> questions;

    /**
     * One answer choice: the key sent back when it is picked, and the user it shows.
     */
    public static class QuestionsBean extends WowoBaseBean {

        public String key;
        public WowoUserBean user;
    }
}
