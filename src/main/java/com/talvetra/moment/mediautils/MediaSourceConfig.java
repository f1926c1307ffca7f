/*
 * Holds media sources keyed by id and an ordered list of time ranges that refer to them by id, all
 * guarded by mSync. The getters return the live collections, so the lock covers only fetching the
 * reference, not later use. release stops every registered source and empties both collections,
 * while clearAllActions drops only the ranges.
 */
package com.talvetra.moment.mediautils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaSourceConfig {

    Object mSync = new Object();

    private List<Range> mSourceActions = new ArrayList<Range>();
    private Map<String, MediaSource> mSourceGroup = new HashMap<String, MediaSource>();

    /**
     * A duplicate id replaces the earlier source without releasing it.
     */
    public void addSource(String id, MediaSource source) {
        synchronized (mSync){
            mSourceGroup.put(id, source);
        }
    }

    public void addActions(String id, long startUs, long endPtsUs) {
        synchronized (mSync){
            mSourceActions.add(new Range(id, startUs, endPtsUs));
        }
    }

    public Map<String, MediaSource> getSourceGroup() {
        synchronized (mSync){
            return mSourceGroup;
        }
    }

    public List<Range> getSourceActions() {
        synchronized (mSync){
            return mSourceActions;
        }
    }

    public void clearAllActions(){
        synchronized (mSync){
            if (mSourceActions!=null){
                mSourceActions.clear();
            }
        }
    }


    public void release() {
        synchronized (mSync){
            if (mSourceGroup!=null && mSourceActions!=null){
                for(MediaSource item: mSourceGroup.values()) {
                    item.release();
                }
                mSourceGroup.clear();
            }
            if (mSourceActions!=null){
                mSourceActions.clear();
            }
        }
    }

    /**
     * A source id with start and end pts; addActions appends these in call order, and being an
     * inner class each range belongs to a config instance.
     */
    public class Range {
        public Range(String id, long startUsUs, long endPtsUs) {
            mId = id;
            mStartPtsUs = startUsUs;
            mEndPtsUse = endPtsUs;
        }

        public String mId;
        public long mStartPtsUs;
        public long mEndPtsUse;
    }
}
