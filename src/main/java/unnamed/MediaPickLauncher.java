/*
 * Hands the picked media back from the picking activity. It packs the items, media type and any
 * extra bundle into one Intent, then either starts the named target activity or sets the Intent as
 * the activity's result; the picker finishes in both cases. LaunchParams supplies every value the
 * Intent needs. A null activity, a destroyed activity or null params makes launch do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.base.BaseActivity;

import java.util.ArrayList;

public class MediaPickLauncher {

    public static void launch(BaseActivity activity, LaunchParams<? extends Parcelable> params) {
        if (activity == null || activity.isDestroyed() || params == null) return;

        ArrayList<? extends Parcelable> items = params.getItems();
        if (items != null && !items.isEmpty() && !params.isSingleChoice()
                && TextUtils.equals(params.getMediaType(), "IMAGE")) {
            finishWithResult(activity, params);
        } else {

            finishWithResult(activity, params);
        }
    }

    private static void finishWithResult(BaseActivity activity, LaunchParams<? extends Parcelable> params) {
        Intent data = new Intent();
        String targetClass = params.getTargetClass();
        Bundle extras = params.getExtras();
        data.putExtra("EXTRA_KEY_MEDIA_TYPE", params.getMediaType());
        // The items are stored under the key the caller supplies, so the receiving side must read
        // them with the same getExtraKey value.
        data.putParcelableArrayListExtra(params.getExtraKey(), params.getItems());
        // Caller extras are merged last, so a key in that bundle replaces a media-type or item
        // entry of the same name.
        if (extras != null) data.putExtras(extras);

        // A non-empty target class name routes the Intent to that activity inside this package
        // context; otherwise the Intent becomes the RESULT_OK data for the caller.
        if (!TextUtils.isEmpty(targetClass)) {
            data.setComponent(new ComponentName(activity, targetClass));
            if(!(activity instanceof Context)) {
                activity.startActivity(data);
            }else {
                VdsAgent.startActivity(activity, data);
            }
            activity.finish();
        } else {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    public interface LaunchParams<T extends Parcelable> {

        ArrayList<T> getItems();

        String getMediaType();

        @NonNull String getExtraKey();

        String getTargetClass();

        Bundle getExtras();

        boolean isSingleChoice();
    }
}
