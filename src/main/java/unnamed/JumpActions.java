/*
 * Turns a parsed jump map into an action. handle reads the gotokey, parseActionBundle decodes the
 * JSON params string into a Bundle whose keys depend on that action, and dispatchAction then opens
 * the profile route through Router, sends a tag, or opens the SMS composer. Keys without a branch
 * show an upgrade toast and return false. applyTransition separately overrides an Activity's
 * pending animation for a TransitionType code.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.R;
import com.talvetra.framework.utils.TagSender;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"LogUse", "AsyncTask"})
public class JumpActions extends JumpConstants {
    private static final String TYPE_TRANSITION_KEY = "key_type_transition";

    /**
     * 处理跳转至个人页信息
     */
    private static Intent buildProfileIntent(String methodName, Context context, Bundle bundle) {

        Intent intent = new Intent();

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is set only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        String accessName = "";
        // Only an exact "goto_profile" sets the route: the single case checks the hash, then
        // confirms with equals, and every other name leaves accessName empty.
        switch (methodName.hashCode()) {
            case 481599181:
                if (methodName.equals("goto_profile")) {
                    accessName = "/WowoProfileLib/profile";
                }
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(accessName)) {
            // Navigation happens here as a side effect; the returned Intent gets the bundle's
            // extras only when the bundle is non-null.
            Router.getInstance().build(accessName)
                    .with(bundle)
                    .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                    .navigation(context);
            intent.setClass(context.getApplicationContext(), null);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
        } else {
            // Reached for every name but goto_profile: the upgrade toast is shown and the caller
            // gets null.
            ToastUtil.show("当前版本不支持此功能，请检查升级");
            return null;
        }

        return intent;

    }


    // Performs the action for a bundle already built by parseActionBundle, which handle always
    // passes non-null, and returns true once a known branch ran, even when starting the SMS
    // composer failed and a toast was shown.
    private static boolean dispatchAction(String methodName, Context context, Bundle bundle) {
        switch (methodName) {
            case ActionTypes.GOTO_PROFILE:
                Router.getInstance().build("/WowoProfileLib/profile")
                        .with(bundle)
                        .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                        .navigation(context);
                break;
            case ActionTypes.GOTO_SEND_TAG:
                TagSender sender = new TagSender(context);
                // The id comes from the params' wowoId; without a params entry the bundle has no
                // such key and getString returns null.
                sender.send(bundle.getString("user.info.wowo.id"), "2");
                break;
            case ActionTypes.GOTO_SEND_SMS:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);
                    // A missing mobile gives a bare "smsto:" URI, while the body still comes from
                    // msg.
                    intent.setData(Uri.parse("smsto:" + bundle.getString("mobile", "")));
                    intent.putExtra("sms_body", bundle.getString("msg", ""));
                    if (context instanceof Context) {
                        VdsAgent.startActivity(context, intent);
                    } else {
                        context.startActivity(intent);
                    }
                } catch (Exception ex) {
                    ToastUtil.show("该设备不支持短信息功能,请使用其他手机发送短信");
                }
                break;
            // Every other gotokey ends here, post, goto_alert and goto_deeplink included, since no
            // branch handles them.
            default:
                ToastUtil.show("当前版本不支持此功能，请检查升级");
                return false;
        }
        return true;
    }

    // Returns (false, null) when the map has no gotokey entry; otherwise (true, bundle), even if
    // params is absent or not valid JSON, in which case the bundle stays empty. For example
    // goto_profile with params {"wowoId":"42"} yields user.info.wowo.id = "42".
    private static Pair<Boolean,Bundle> parseActionBundle(Map<String, String> jumpMap, Context context) {
        Bundle bundle = new Bundle();
        if (jumpMap.containsKey(KEY_GOTO)) {
            String methodName = jumpMap.get(KEY_GOTO);
            String title = jumpMap.get(KEY_TITLE);
            String logs = jumpMap.get(KEY_LOGS);
            if (jumpMap.containsKey(KEY_PARAMS)) {
                String params = jumpMap.get(KEY_PARAMS);

                switch (methodName) {
                    case ActionTypes.GOTO_PROFILE:
                        try {
                            JSONObject message = new JSONObject(params);
                            bundle.putString("user.info.wowo.id", message.optString("wowoId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case ActionTypes.GOTO_SEND_TAG:
                        try {
                            JSONObject message = new JSONObject(params);
                            bundle.putString("user.info.wowo.id", message.optString("wowoId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case ActionTypes.GOTO_SEND_SMS:
                        try {
                            JSONObject message = new JSONObject(params);
                            bundle.putString("mobile", message.optString("mobile", ""));
                            bundle.putString("msg", message.optString("msg", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    default:
                        break;
                }

                TextUtils.isEmpty(logs);
            }
        } else {
            return Pair.create(false,null);
        }
        return Pair.create(true ,bundle);
    }

    /**
     * 处理跳转
     *
     * @param jumpMap 解析出的跳转信息
     */
    public static boolean handle(Map<String, String> jumpMap, Context context) {
        String methodName = jumpMap.get(KEY_GOTO);

        Pair<Boolean,Bundle> handleResult = parseActionBundle(jumpMap, context);
        if (handleResult.first) {
            return dispatchAction(methodName, context ,handleResult.second);
        } else {
            return false;
        }
    }




    /**
     * 设置跳转时，activity转场动画效果
     */
    public static void applyTransition(Context context ,int transitionType) {
        try {
            // A non-Activity context makes this cast throw, and the empty catch turns that into a
            // silent no-op.
            Activity activity = (Activity) context;
            // -1 表示关闭转场动画
            if (transitionType != -1) {
                switch (transitionType) {
                    case TransitionType.TYPE_SLIDE_BOTTOM:
                        // overridePendingTransition only affects a startActivity or finish call
                        // just made, so this must be called right after one.
                        activity.overridePendingTransition(R.anim.slide_in_from_bottm_300ms,
                                R.anim.slide_out_to_bottom_300ms);
                        break;
                    case TransitionType.TYPE_SLIDE_TOP:
                        activity.overridePendingTransition(R.anim.slide_in_from_top_300ms,
                                R.anim.slide_out_from_top_300ms);
                        break;
                    case TransitionType.TYPE_SLIDE_BOTTOM_OUT:
                        activity.overridePendingTransition(R.anim.slide_in_from_bottm_300ms,
                                R.anim.slide_out_to_bottom_300ms);
                        break;

                    // TYPE_NONE (0) and unknown codes leave the default animation untouched.
                    default:
                        break;
                }
            } else {
                activity.overridePendingTransition(0, 0);
            }
        }catch (Exception ex) {

        }

    }
}
