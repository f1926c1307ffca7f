/*
 * Entry point for jump links. dispatch unpacks a JumpParams and hands it to dispatchParsed, which
 * parses the link with parseJumpUrl into a key/value map, returns false for an empty gotokey, and
 * branches on the ActionType of that key. Post and Alert jumps with non-empty params are handled
 * here through handleAlert or a confirm popup; every other path passes the map to
 * JumpActions.handle, after adding the caller's source fields for Normal jumps.
 */
package unnamed;

import com.talvetra.framework.innergoto.callback.GotoCallback;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.TagUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class JumpDispatcher extends JumpConstants {


    /**
     * Any exception along the way, including a null params argument, is caught and reported as
     * false.
     */
    public static boolean dispatch(JumpParams params) {
        try {
            return dispatchParsed(
                    params.getUrl(),
                    params.getContext(),
                    params.getCallback(),
                    params.getFrom(),
                    params.getOldFrom(),
                    params.getSourceData(),
                    params.getTransition(),
                    params.getExtras());

        } catch (Exception e) {
            return false;
        }
    }

    //总入口：解析跳转链接并按跳转指令分发
    private static boolean dispatchParsed(String jsonStr, Context context, GotoCallback callback,
            String from, String oldfrom, String sourcedata,
            int transition, Map<String, String> extras) {
        HashMap<String, String> jsonMap = parseJumpUrl(jsonStr);
        if (jsonMap != null) {
            String params = jsonMap.get(KEY_PARAMS);
            String gotokey = jsonMap.get(KEY_GOTO);
            //当gotokey为空，直接返回
            if (DigestUtils.isEmpty(gotokey)) {
                return false;
            }

            // The callback URL runs through handleAlert with transition 0 before, and
            // independently of, the main action; its result is ignored.
            if (jsonMap.containsKey(KEY_CALLBACK) && !TextUtils.isEmpty(jsonMap.get(KEY_CALLBACK))) {
                handleAlert(context, jsonMap.get(KEY_CALLBACK), callback, 0, extras);
            }

            ActionType actionType = ActionTypeParser.parse(gotokey);

            // 根据不同跳转指令执行各项操作
            switch (actionType) {
                case Post:
                    // Post with empty params does not return here; it breaks out of the switch and
                    // reaches JumpActions.handle below.
                    if (hasContent(params)) {
                        return handleAlert(context, params, callback, transition, extras);
                    }
                    break;

                case Deeplink:
                    return JumpActions.handle(jsonMap, context);

                case Alert:
                    if (hasContent(params)) {
                        // Only the popup is shown; no navigation happens and true is returned.
                        return showPopup(context, params, callback, transition);
                    }
                    // 参数为空时按普通跳转处理

                case Normal:
                    // Caller values overwrite any same-named entries, and unset ones are stored as
                    // null.
                    jsonMap.put(JumpConstants.KEY_FROM, from);
                    jsonMap.put(JumpConstants.KEY_OLD_FROM, oldfrom);
                    jsonMap.put(JumpConstants.KEY_SOURCE_DATA, sourcedata);
                    return JumpActions.handle(jsonMap, context);
                default:
                    return false;

            }
            return JumpActions.handle(jsonMap, context);
        }

        return false;
    }


    /**
     * The helper is shown through VdsAgent when it is a Dialog subtype, otherwise through its own
     * show; either way the result is true.
     */
    private static boolean showPopup(Context context, String params, GotoCallback callback, int transition) {
        ConfirmDialogHelper customDialog = new ConfirmDialogHelper(context, params, callback, transition);
        if ((Object) customDialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) (Object) customDialog);
        } else {
            customDialog.show();
        }
        return true;
    }

    /**
     * Two decodes unwrap a doubly encoded goto value, for example "%253A" becomes "%3A" and then
     * ":". The result re-enters dispatch through JumpHelper.open.
     */
    private static boolean openGotoUri(String jumpUrl, Context context) {
        if (!DigestUtils.isEmpty(jumpUrl)) {
            Uri uri = Uri.parse(jumpUrl);
            if (uri != null) {
                String gotoUri = uri.getQueryParameter("goto");
                if (!DigestUtils.isEmpty(gotoUri)) {
                    // 解码两次
                    try {
                        gotoUri = URLDecoder.decode(gotoUri, "UTF-8");
                        gotoUri = URLDecoder.decode(gotoUri, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    return JumpHelper.open(gotoUri, context);
                }
            }
        }
        return false;
    }


    /**
     * 解析跳转链接。
     *
     * 支持JSON格式以及[title|gotokey|params|logs]格式。
     *
     * @param jumpUrl 跳转URL
     * @return 解析出的键值对（gotokey、title、params、logs等），解析出错时返回null
     */

    public static HashMap<String, String> parseJumpUrl(String jumpUrl) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // Valid JSON takes the object branch; anything else is tried against the bracketed
            // pipe format.
            boolean isValidJson = TagUtil.isValidJson(jumpUrl);
            if (isValidJson) {
                JSONObject jsonObject = new JSONObject(jumpUrl);
                String action = jsonObject.optString("a");
                // A top-level "a" equal to goto_deeplink short-circuits: only gotokey and params
                // (from "prm") are set, and the nested "m" object is not read.
                if (!TextUtils.isEmpty(action)
                        && TextUtils.equals(ActionTypes.GOTO_DEEPLINK, action)) {
                    map.put(KEY_GOTO, ActionTypes.GOTO_DEEPLINK);
                    map.put(KEY_PARAMS, jsonObject.optString("prm", ""));
                    return map;
                } else {
                    // A missing or non-object "m" makes messageObject null, so the next line
                    // throws and the catch below returns null.
                    JSONObject messageObject = jsonObject.optJSONObject("m");
                    String title = messageObject.optString("t", "");
                    String gotoKey = messageObject.optString("a", "");
                    String params = messageObject.optString("prm", "");
                    String logs = messageObject.optString("a_id", "");
                    String callBackParam = jsonObject.optString("cb_prm", "");
                    String callBackDeepLink = jsonObject.optString("cb_path", "");
                    String callBackUrl = jsonObject.optString("cb_url", "");
                    map.put(KEY_TITLE, title);
                    map.put(KEY_GOTO, gotoKey);
                    map.put(KEY_PARAMS, params);
                    map.put(KEY_LOGS, logs);
                    // websource repeats params; callback holds cb_url, which dispatchParsed later
                    // passes to handleAlert when non-empty.
                    map.put(KEY_WEBSOURCE, DigestUtils.isEmpty(params) ? "" : params);
                    map.put(KEY_CALLBACK, callBackUrl);
                }
            } else {
                Pattern pattern = Pattern.compile(".*?\\|.*?\\|.*?");
                StringBuffer buffer = new StringBuffer();
                buffer.append("\\[");
                buffer.append(pattern);
                buffer.append("\\]");
                // The final pattern is \[.*?\|.*?\|.*?\], so matches() needs the whole string
                // bracketed with at least two pipes.
                pattern = Pattern.compile(buffer.toString());
                Matcher matcher = pattern.matcher(jumpUrl);
                boolean matchResult = matcher.matches();
                if (matchResult) {
                    String pattenString = "\\|";
                    jumpUrl = jumpUrl.substring(1, jumpUrl.length() - 1);
                    // For "[Hi|goto_profile|{..}|7]" the brackets are stripped and split gives
                    // title Hi, gotokey goto_profile, params {..}, logs 7. split drops trailing
                    // empty parts, so "[a|b|]" yields only two parts and no params, and a pipe
                    // inside params cuts it there.
                    String[] datas = jumpUrl.split(pattenString);
                    map.put(KEY_TITLE, datas[0]);
                    map.put(KEY_GOTO, datas[1]);

                    if (datas.length > 2) {
                        map.put(KEY_PARAMS, datas[2]);
                    }
                    if (datas.length > 3) {
                        map.put(KEY_LOGS, datas[3]);
                    }
                }
            }

            // A non-JSON string that does not match returns this empty map rather than null.
            return map;
        } catch (Exception ex) {
            return null;
        }
    }

    private static boolean hasContent(String params) {
        return !DigestUtils.isEmpty(params);
    }


    private static boolean handleAlert(Context context, String params, GotoCallback callback,
            int transition, Map<String, String> extras) {
        return true;
    }
}
