/*
 * Maps a goto key to its GotoType: post, deeplink and alert keys get their own types, and every
 * other key, including null, becomes Normal.
 */
package com.talvetra.framework.innergoto.helper;

import android.text.TextUtils;

import com.talvetra.framework.innergoto.constant.GotoKeys;
import com.talvetra.framework.innergoto.constant.GotoType;

public class GotoTypeHelper {
	public static GotoType getGotoType(String gotoKey) {
		return GotoKeys.POST_GOTO.equals(gotoKey) ? GotoType.Post : TextUtils.equals(GotoKeys.GOTO_DEEPLINK, gotoKey) ? GotoType.Deeplink :
				GotoKeys.GOTO_ALERT.equals(gotoKey) ? GotoType.Alert : GotoType.Normal;
	}
}
