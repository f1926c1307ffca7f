/*
 * Turns an action string into a key-value goto map and dispatches on its key. gotoInfo2Map accepts
 * either a JSON object or a bracketed, pipe-separated string. excuteGoto first fires any callback
 * URL as a post action. It then routes by GotoType to post handling, an alert dialog, or
 * GotoLogic, which launches an activity. The caller's source fields are added to the map only
 * before normal launches.
 */
package com.talvetra.framework.innergoto.logic;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.innergoto.callback.GotoCallback;
import com.talvetra.framework.innergoto.constant.GotoKeys;
import com.talvetra.framework.innergoto.constant.GotoType;
import com.talvetra.framework.innergoto.constant.IToastType;
import com.talvetra.framework.innergoto.helper.ActionParamBuilder;
import com.talvetra.framework.innergoto.helper.ActivityHandler;
import com.talvetra.framework.innergoto.helper.GotoTypeHelper;
import com.talvetra.framework.innergoto.view.GotoAlertHelper;
import com.talvetra.wwutil.JsonUtil;
import com.talvetra.wwutil.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GotoExecutor extends GotoBase {
    /**
     * Public entry point: unpacks the builder and turns any exception into a false result.
     */
    public static boolean excuteGoto(ActionParamBuilder builder) {
        boolean result = false;
        try {
            result = excuteGoto(builder.getAction(), builder.getContext(), builder.getCallback(), builder.getFrom(), builder.getOldFromData(), builder.getSourceData(), builder.getToastType(), builder.getOtherParams());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 先解析出参数，再根据key执行不同的动作
     *
     * @param action
     * @param context
     * @param callback
     * @param from
     * @param oldFromData
     * @param sourceData
     * @param toastType
     * @return
     */
    private static boolean excuteGoto(String action, Context context, GotoCallback callback, String from, String oldFromData, String sourceData, @IToastType.ToastType int toastType, Map<String, String> otherParams) {
        // Null means the action could not be parsed; a string that matches neither form yields an
        // empty map, whose key lookup gives null.
        HashMap<String, String> gotoMap = gotoInfo2Map(action);
        if (gotoMap != null) {
            String gotoParams = gotoMap.get(GOTO_PARAMS_PARAMS);
            String gotoKey = gotoMap.get(GOTO_PARAMS_KEY);
            if (StringUtils.isEmpty(gotoKey))
                return false;
            // A non-empty callback URL is posted before dispatch, always without a toast, whatever
            // toast mode the caller chose.
            if (gotoMap.containsKey(GOTO_PARAMS_CALLBACK) && !TextUtils.isEmpty(gotoMap.get(GOTO_PARAMS_CALLBACK))) {
                executePostAction(context, gotoMap.get(GOTO_PARAMS_CALLBACK), callback, IToastType.TOAST_NO, otherParams);
            }
            GotoType gotoType = GotoTypeHelper.getGotoType(gotoKey);
            switch (gotoType) {
                case Post://上报
                    if (checkGotoParam(gotoParams))
                        return executePostAction(context, gotoParams, callback, toastType, otherParams);
                    break;
                case Deeplink://唤起app
                    break;
                case Alert:
                    if (checkGotoParam(gotoParams))
                        return executeAlertAction(context, gotoParams, callback, toastType);
                    // without params an alert is handled like a normal goto
                case Normal:
                    // For example, goto_add_friend maps to Normal, so these caller values are
                    // added and GotoLogic builds the add-friend intent.
                    gotoMap.put(GOTO_PARAMS_FROM, from);
                    gotoMap.put(GOTO_PARAMS_OLD_FROM, oldFromData);
                    gotoMap.put(GOTO_PARAMS_SOUCE_DATA, sourceData);
                    return GotoLogic.excuteGoto(gotoMap, context);
                default:
                    return false;
            }
            // Reached by post keys without params and by deeplinks; the map goes to GotoLogic as
            // parsed, without the caller's from, old-from and source values.
            return GotoLogic.excuteGoto(gotoMap, context);
        }
        return false;
    }


    private static boolean executePostAction(Context context, String url, GotoCallback gotoCallback, @IToastType.ToastType int toastType, Map<String, String> params) {
        return true;
    }

    /**
     * Builds the alert from the raw params string. If the helper is a Dialog, it is shown through
     * VdsAgent.showDialog; otherwise its own show method is called. Returns true once the alert is
     * shown.
     */
    private static boolean executeAlertAction(Context context, String params, GotoCallback gotoCallback, @IToastType.ToastType int toastType) {
        GotoAlertHelper helper = new GotoAlertHelper(context, params, gotoCallback, toastType);
        if (!(((Object) helper) instanceof Dialog)) {
            helper.show();
        } else {
            VdsAgent.showDialog((Dialog) (Object) helper);
        }
        return true;
    }


    /**
     * Reads the goto query parameter of a URL, decodes it twice and runs the result as a new
     * action. Decoding twice undoes double encoding: %257C becomes %7C, then |. If decoding fails,
     * the partly decoded value is used.
     */
    private static boolean excuteGameCenterGoto(String url, Context context) {
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String gotoTag = uri.getQueryParameter("goto");
                if (!StringUtils.isEmpty(gotoTag)) {
                    try {
                        gotoTag = URLDecoder.decode(gotoTag, "UTF-8");
                        gotoTag = URLDecoder.decode(gotoTag, "UTF-8");
                    } catch (UnsupportedEncodingException e) {

                    }
                    return ActivityHandler.executeAction(gotoTag, context);
                }
            }
        }
        return false;
    }


    /**
     * Parses an action into a goto map. JSON whose a field equals goto_deeplink keeps only the key
     * and params. Other JSON reads title, key, params and log id from the nested m object, and the
     * callback URL from the top level. Any exception, such as a missing m object, returns null.
     */
    public static HashMap<String, String> gotoInfo2Map(String action) {
        HashMap<String, String> gotoMap = null;
        try {
            gotoMap = new HashMap<String, String>();
            if (JsonUtil.isJsonObject(action)) {
                JSONObject datajson = new JSONObject(action);
                String action_name = datajson.optString("a");
                if (!TextUtils.isEmpty(action_name) && TextUtils.equals(GotoKeys.GOTO_DEEPLINK, action_name)) {
                    gotoMap.put(GOTO_PARAMS_KEY, action_name);
                    String params = datajson.optString("prm", "");
                    gotoMap.put(GOTO_PARAMS_PARAMS, params);
                } else {
                    JSONObject gotojson = datajson.optJSONObject("m");
                    String title = gotojson.optString("t", "");
                    String action_goto = gotojson.optString("a", "");
                    String params = gotojson.optString("prm", "");
                    String action_id = gotojson.optString("a_id", "");
                    datajson.optString("cb_prm", "");
                    datajson.optString("cb_path", "");
                    String callbackUrl = datajson.optString("cb_url", "");
                    gotoMap.put(GOTO_PARAMS_TITLE, title);
                    gotoMap.put(GOTO_PARAMS_KEY, action_goto);
                    gotoMap.put(GOTO_PARAMS_PARAMS, params);
                    gotoMap.put(GOTO_PARAMS_GOTOLOG, action_id);
                    // Params is also stored as the web source, which SourceLogic copies into the
                    // intent extras when it is non-empty.
                    params = StringUtils.isEmpty(params) ? "" : params;
                    gotoMap.put(GOTO_PARAMS_WEBSOURCE, params);
                    gotoMap.put(GOTO_PARAMS_CALLBACK, callbackUrl);
                }
            } else {
                // The whole string must be brackets around at least three pipe-separated fields.
                // For example, [Hi|goto_add_friend|x] gives title Hi, key goto_add_friend and
                // params x.
                Pattern mPattern = Pattern
                        .compile("\\[.*?\\|.*?\\|.*?\\]");
                Matcher matcher = mPattern.matcher(action);
                if (matcher.matches()) {
                    // split drops trailing empty fields, so [Hi|post|] yields only two entries and
                    // no params key; a fourth field becomes the log id.
                    String[] arr = action.substring(1, action.length() - 1).split("\\|");
                    gotoMap.put(GOTO_PARAMS_TITLE, arr[0]);
                    gotoMap.put(GOTO_PARAMS_KEY, arr[1]);
                    if (arr.length > 2) {
                        gotoMap.put(GOTO_PARAMS_PARAMS, arr[2]);
                    }
                    if (arr.length > 3) {
                        gotoMap.put(GOTO_PARAMS_GOTOLOG, arr[3]);
                    }
                }
            }
        } catch (Exception e) {
            // Null tells the caller that parsing failed, unlike the empty map left when the string
            // matches neither form.
            return null;
        }
        return gotoMap;
    }


    /**
     * check Goto Params
     *
     * @param gotoParams
     * @return
     */
    private static boolean checkGotoParam(String gotoParams) {
        // Empty params count as absent, which sends post and alert keys down the fallback routes.
        return !StringUtils.isEmpty(gotoParams);
    }
}
