/*
 * Carries the inputs of one goto request from ActivityHandler to GotoExecutor: the action string,
 * context, callback, source fields, extra map and toast mode. GotoExecutor reads them back only
 * through the getters. The nested Builder sets fields on a single instance and returns it from
 * build. Any field the Builder never sets stays null, and the toast mode stays TOAST_NO.
 */
package com.talvetra.framework.innergoto.helper;

import android.content.Context;

import com.talvetra.framework.innergoto.callback.GotoCallback;
import com.talvetra.framework.innergoto.constant.IToastType;

import java.util.Map;

public class ActionParamBuilder {
    private String action;
    private Context context;
    private GotoCallback callback;
    private String from;
    private String sourceData;
    private String oldFromData;
    private Map<String, String> otherParams;
    /**
     * Defaults to no toast when the builder never sets it.
     */
    private int toastType = IToastType.TOAST_NO;

    public String getAction() {
        return action;
    }

    public Context getContext() {
        return context;
    }

    public GotoCallback getCallback() {
        return callback;
    }

    public String getFrom() {
        return from;
    }

    public String getOldFromData() {
        return oldFromData;
    }

    public String getSourceData() {
        return sourceData;
    }

    public int getToastType() {
        return toastType;
    }

    public Map<String, String> getOtherParams() {
        return otherParams;
    }


    public static class Builder{
        /**
         * Each Builder has one instance, and build returns that same object every time, so setters
         * called after build still change what was returned.
         */
        private ActionParamBuilder obj = new ActionParamBuilder();

        public Builder action(String action) {
            obj.action = action;
            return this;
        }

        public Builder context(Context context) {
            obj.context = context;
            return this;
        }

        public Builder callback(GotoCallback callback) {
            obj.callback = callback;
            return this;
        }

        public Builder from(String from) {
            obj.from = from;
            return this;
        }

        public Builder oldFrom(String old) {
            obj.oldFromData = old;
            return this;
        }

        /**
         * Stores the caller's map by reference, so later changes to it are visible here.
         */
        public Builder otherParams(Map<String, String> map) {
            obj.otherParams = map;
            return this;
        }

        public Builder toastType(int toastType) {
            obj.toastType = toastType;
            return this;
        }

        public Builder source(String source) {
            obj.sourceData = source;
            return this;
        }

        public ActionParamBuilder build() {
            return obj;
        }
    }
}
