/*
 * Constants naming the feed a jump started from, plus static checks on the Context type and on
 * that source name.
 */
package com.talvetra.framework.innergoto.matcher.helper;

import android.content.Context;

import com.talvetra.framework.base.BaseActivity;

public class ActivityMatcher {
    public final static String SOURCENAME_FROM_COMMONFEED = "source_from_common_feed";//下啦feed列表
    public final static String SOURCENAME_FROM_TOPICFEED = "source_from_topic_feed";//话题feed列表
    public final static String SOURCENAME_FROM_SITEFEED_HOT_TAG = "source_from_site_feed_hot";//附近的话题列表

    /**
     * True only for BaseActivity instances; a null context gives false.
     */
    public static boolean isWowoActivity(Context context){
        return context instanceof BaseActivity;
    }

    public static boolean isFeedRelevant(String from){
        // Only the common and topic feeds count; the site hot-tag source and null both give false,
        // because equals is called on the constant.
        if(SOURCENAME_FROM_COMMONFEED.equals(from) || SOURCENAME_FROM_TOPICFEED.equals(from)){
            return true;
        }else{
            return false;
        }
    }
	
}
