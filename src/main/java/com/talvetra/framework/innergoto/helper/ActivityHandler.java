/*
 * Static entry points for running a goto action. Each overload fills an ActionParamBuilder with
 * the arguments it takes and leaves the rest null or TOAST_NO. Each returns GotoExecutor's result.
 * A false result covers both an action that could not be handled and any exception thrown along
 * the way, because the executor swallows it.
 */
package com.talvetra.framework.innergoto.helper;

import android.content.Context;

import com.talvetra.framework.innergoto.callback.GotoCallback;
import com.talvetra.framework.innergoto.constant.IToastType;
import com.talvetra.framework.innergoto.logic.GotoExecutor;

import java.util.Map;

public class ActivityHandler {
    /**
     * Private so the class is used only through its static methods.
     */
    private ActivityHandler() {
    }

    public static boolean executeAction(String action, Context context) {
        return GotoExecutor.excuteGoto(new ActionParamBuilder.Builder().action(action).context(context).build());
    }

    /**
     * Extra parameters travel only to the post handling in GotoExecutor, not into the launched
     * activity's extras.
     */
    public static boolean executeAction(String action, Context context, Map<String, String> param) {
        return GotoExecutor.excuteGoto(new ActionParamBuilder.Builder().action(action).context(context).otherParams(param).build());
    }

    public static boolean executeAction(String action, Context context, GotoCallback callback, String from) {
        return GotoExecutor.excuteGoto(new ActionParamBuilder.Builder().action(action).context(context).callback(callback).from(from).build());
    }

    public static boolean executeAction(String action, Context context, GotoCallback callback) {
        return GotoExecutor.excuteGoto(new ActionParamBuilder.Builder().action(action).context(context).callback(callback).build());
    }


    /**
     * These values are copied into the goto map only on the normal path and for alerts without
     * params. There SourceLogic turns from and source data into intent extras; old-from is only
     * stored in the map.
     */
    public static boolean executeAction(String action, Context context, String from, String oldFromData, String sourceData) {
        return GotoExecutor.excuteGoto(new ActionParamBuilder.Builder().action(action).context(context).from(from).oldFrom(oldFromData).source(sourceData).build());
    }

    /**
     * The toast mode is passed on to post and alert handling; the normal launch path ignores it.
     */
    public static boolean executeAction(String action, Context context, String from, String oldFromData, String sourceData, @IToastType.ToastType int toastType) {
        return GotoExecutor.excuteGoto(new ActionParamBuilder.Builder().action(action).context(context).from(from).oldFrom(oldFromData).source(sourceData).toastType(toastType).build());
    }

    public static boolean executeAction(String action, Context context, GotoCallback callback, String from, String oldFromData, String sourceData) {
        return GotoExecutor.excuteGoto(new ActionParamBuilder.Builder().action(action).context(context).callback(callback).from(from).oldFrom(oldFromData).source(sourceData).build());
    }

    public static boolean executeAction(String action, Context context, GotoCallback callback, String from, String oldFromData, String sourceData, @IToastType.ToastType int toastType) {
        return GotoExecutor.excuteGoto(new ActionParamBuilder.Builder().action(action).context(context).callback(callback).from(from).oldFrom(oldFromData).source(sourceData).toastType(toastType).build());
    }

    /**
     * The only overload that sets every field of the builder.
     */
    public static boolean executeAction(String action, Context context, GotoCallback callback, String from, String oldFromData, String sourceData, @IToastType.ToastType int toastType, Map<String, String> otherParams) {
        return GotoExecutor.excuteGoto(new ActionParamBuilder.Builder().action(action).context(context).callback(callback).from(from).oldFrom(oldFromData).source(sourceData).toastType(toastType).otherParams(otherParams).build());
    }

}
