/*
 * Process-wide holder of the user id and session token, loaded from preferences on the first
 * getInstance call. The token is kept decoded in memory and is stored encoded by Codec.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.framework.utils.Codec;

public class UserSession {

    private static UserSession instance;

    private String userId;
    private String sessionToken;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    private UserSession() {
        userId = PreferenceHelper.getDefaultString("key_userid", "");
        sessionToken = PreferenceHelper.getDefaultString("key_session", "");
        sessionToken = Codec.decode(sessionToken);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Ignores the call when either value is empty, keeping the previous session in memory and in
     * preferences.
     */
    public void saveSession(String userId, String session) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(session)) {
            return;
        }
        this.userId = userId;
        sessionToken = session;

        PreferenceHelper.putDefaultString("key_userid", userId);
        PreferenceHelper.putDefaultString("key_session", Codec.encode(session));
    }

    public void clearSession() {
        userId = "";
        sessionToken = "";

        // Writes empty strings directly, without Codec, so both keys are blanked.
        PreferenceHelper.putDefaultString("key_userid", "");
        PreferenceHelper.putDefaultString("key_session", "");
    }

}
