/*
 * Maps a gotokey to an ActionType by exact, case-sensitive comparison with three ActionTypes
 * constants; any other value, null included, yields Normal.
 */
package unnamed;

import android.text.TextUtils;

public class ActionTypeParser {

    public static ActionType parse(String gotokey) {

        if (ActionTypes.POST.equals(gotokey)) {
            return ActionType.Post;
        } else if (TextUtils.equals(ActionTypes.GOTO_DEEPLINK, gotokey)) {
            return ActionType.Deeplink;
        } else if (ActionTypes.GOTO_ALERT.equals(gotokey)) {
            return ActionType.Alert;
        } else {
            return ActionType.Normal;
        }
    }
}
