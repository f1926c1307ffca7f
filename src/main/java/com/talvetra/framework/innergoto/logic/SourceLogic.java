/*
 * Copies source information from a goto map into launch extras. Source data and web source are
 * copied when non-empty. afrom gets the caller's from value, or else the origin class name. That
 * class name is also added as an extra when ActivityMatcher.isFeedRelevant accepts the from value.
 */
package com.talvetra.framework.innergoto.logic;

import android.content.Context;
import android.os.Bundle;

import com.talvetra.framework.innergoto.matcher.helper.ActivityMatcher;
import com.talvetra.wwutil.StringUtils;

import java.util.Map;

public class SourceLogic extends GotoBase {
    public static void appendSourceInfo(Context context, Map<String, String> params, Bundle data) {
        if(!StringUtils.isEmpty(params.get(GOTO_PARAMS_SOUCE_DATA))){
            data.putString("KEY_SOURCE_DATA", params.get(GOTO_PARAMS_SOUCE_DATA));
        }
        // Stays empty unless ActivityMatcher.isWowoActivity accepts the context, so afrom can end
        // up empty.
        String originClassName = "";
        if(ActivityMatcher.isWowoActivity(context)){
            originClassName = context.getClass().getName();
        }
        data.putString("afrom", StringUtils.isEmpty(params.get(GOTO_PARAMS_FROM)) ?  originClassName: params.get(GOTO_PARAMS_FROM));
        if(ActivityMatcher.isFeedRelevant(params.get(GOTO_PARAMS_FROM))){
            data.putString("KEY_SOURCE_EXTRA", originClassName);
        }
        if(!StringUtils.isEmpty(params.get(GOTO_PARAMS_WEBSOURCE))){
            data.putString("KEY_WEB_SOURCE", params.get(GOTO_PARAMS_WEBSOURCE));
        }
    }
}
