/*
 * Launches the activity for a parsed goto map. setGotoData checks that a key exists and builds the
 * extras bundle through SourceLogic. findTargetIntent turns the key into an intent, and excuteGoto
 * starts it and then applies any transition animation. Only the goto_add_friend key resolves to an
 * intent; any other key shows an unsupported-feature toast, and the launch reports false.
 */
package com.talvetra.framework.innergoto.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.R;
import com.talvetra.framework.innergoto.constant.GotoKeys;
import com.talvetra.wwutil.toast.Toaster;

import java.util.Map;

@SuppressLint({"AsyncTask", "LogUse"})
public class GotoLogic extends GotoBase {

    // intent extra that selects the transition animation
    private static final String KEY_TYPE_TRANSITION = "key_type_transition";

    private static Intent findTargetIntent(String tag, Context context, Bundle data) {
        Intent intent = new Intent();
        // Without an Activity context the intent needs FLAG_ACTIVITY_NEW_TASK, because Android
        // will not start an activity from other contexts without a task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Class<?> activity=null;

        switch (tag) {
            case GotoKeys.GOTO_ADD_FRIEND:
                intent.setClass(context.getApplicationContext(), activity);
                if (data != null) {
                    intent.putExtras(data);
                }
                break;

            default:
                intent = null;
                Toaster.show("当前版本不支持此功能，请检查升级");
                break;
        }
        return intent;
    }

    // Returns false with a null bundle when the map has no key. Otherwise it returns true with a
    // bundle that gets source extras only if a params entry is present.
    private static Pair<Boolean, Bundle> setGotoData(Map<String, String> params, Context context) {
        Bundle data = new Bundle();
        Pair pair;
        if (params.containsKey(GOTO_PARAMS_KEY)) {
            String goto_1st_param_key = params.get(GOTO_PARAMS_KEY);
            String title = params.get(GOTO_PARAMS_TITLE);
            String goto_3rd_param_log = params.get(GOTO_PARAMS_GOTOLOG); // 第四位参数

            if (params.containsKey(GOTO_PARAMS_PARAMS)) {
                String gotoParams = params.get(GOTO_PARAMS_PARAMS);
                switch (goto_1st_param_key) {
                    case GotoKeys.GOTO_ADD_FRIEND: // 申请加好友
                        break;
                }
                if (!TextUtils.isEmpty(goto_3rd_param_log)) {
                }
                SourceLogic.appendSourceInfo(context, params, data);
            }
            pair = Pair.create(true, data);
        } else {
            pair = Pair.create(false, null);
        }
        return pair;
    }

    public static boolean excuteGoto(Map<String, String> params, Context context) {
        String gotoKey = params.get(GOTO_PARAMS_KEY);
        Pair<Boolean, Bundle> successDataPair = setGotoData(params, context);

        // The bundle is non-null whenever the flag is true.
        if (successDataPair.first) {
            Intent targetIntent = findTargetIntent(gotoKey, context, successDataPair.second);
            if (targetIntent != null) {
                if (!(context instanceof Context)) {
                    context.startActivity(targetIntent);
                } else {
                    VdsAgent.startActivity(context, targetIntent);
                }
                // Reads the transition type from the intent's extras; the default of 0 matches no
                // case, so the system transition stays.
                handlerTransition(context, targetIntent.getIntExtra(KEY_TYPE_TRANSITION, 0));
                return true;
            }
        }
        return false;
    }

    // Applies a slide pair for types 1 to 3, or no animation for -1. A context that is not an
    // Activity makes the cast throw; the exception is caught, so nothing happens.
    public static void handlerTransition(Context context, int type) {
        try {
            Activity activity = (Activity) context;
            switch (type) {
                case 1:
                    activity.overridePendingTransition(R.anim.slide_in_from_bottm_300ms, R.anim.slide_out_to_bottom_300ms);
                    break;
                case 2:
                    activity.overridePendingTransition(R.anim.slide_in_from_top_300ms, R.anim.slide_out_from_top_300ms);
                    break;
                case 3:
                    activity.overridePendingTransition(R.anim.slide_in_from_bottm_300ms, R.anim.slide_out_to_bottom_300ms);
                    break;
                case -1:
                    activity.overridePendingTransition(0, 0);
                    break;
            }
        } catch (Exception e) {

        }
    }

}
