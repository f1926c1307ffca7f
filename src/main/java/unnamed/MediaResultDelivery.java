/*
 * Packs picked media into an Intent and ends the activity, either launching a named target
 * activity or returning the Intent as the activity's result. deliver does nothing when the
 * activity is null or destroyed or params is null; otherwise it calls sendResult with the params
 * as given. MediaResultParams supplies the result key, media type, items, extra bundle and
 * optional target class.
 */
package unnamed;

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

public class MediaResultDelivery {
    public static void deliver(BaseActivity activity, MediaResultParams<? extends Parcelable> params) {
        if (activity != null && !activity.isDestroyed() && params != null) {
            ArrayList<? extends Parcelable> list = params.getItems();
            if (list != null && !list.isEmpty() && !params.isDirectReturn() && TextUtils.equals(params.getMediaType(), "IMAGE")) {
                sendResult(activity, params);
            } else {
                sendResult(activity, params);
            }
        }
    }

    /**
     * Extras are added after the media type and items, so a bundle key equal to
     * EXTRA_KEY_MEDIA_TYPE or the result key replaces those values.
     */
    private static void sendResult(BaseActivity activity, MediaResultParams<? extends Parcelable> params) {
        Intent intent = new Intent();
        String targetClassName = params.getTargetClassName();
        Bundle extras = params.getExtras();
        intent.putExtra("EXTRA_KEY_MEDIA_TYPE", params.getMediaType());
        intent.putParcelableArrayListExtra(params.getResultKey(), params.getItems());
        if (extras != null) {
            intent.putExtras(extras);
        }

        if (!TextUtils.isEmpty(targetClassName)) {
            intent.setComponent(new ComponentName(activity, targetClassName));
            if (!(activity instanceof Context)) {
                activity.startActivity(intent);
            } else {
                VdsAgent.startActivity(activity, intent);
            }

            activity.finish();
        } else {
            // -1 is Activity.RESULT_OK; the Intent goes back to whichever caller started this
            // activity for a result.
            activity.setResult(-1, intent);
            activity.finish();
        }
    }

    public interface MediaResultParams<T extends Parcelable> {

        @NonNull
        String getResultKey();

        String getMediaType();

        ArrayList<T> getItems();

        Bundle getExtras();

        String getTargetClassName();

        boolean isDirectReturn();
    }
}
