/*
 * Reads and writes cached user profiles in the user's ObjectBox store. findUserInfo returns the
 * local DBUserInfo for an id, or on a miss queues a UserProfileFetcher on executor 1 and returns
 * null at once. saveUserInfo merges a WowoUserBean into the stored profile and copies the nickname
 * and photo into the IMSession whose sessionId equals the user's id. When the bean belongs to the
 * logged-in user, it also refreshes the cached current-user data.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;

import io.objectbox.Box;
import io.objectbox.BoxStore;

public class UserInfoStore {
    /**
     * Fields initialize in declaration order, so boxStore is set before the two boxes below use
     * it.
     */
    private BoxStore boxStore = WowoUtils.getWowoApplication().getUserBoxStore();
    private Box<DBUserInfo> userInfoBox = boxStore.boxFor(DBUserInfo.class);
    private Box<IMSession> sessionBox = boxStore.boxFor(IMSession.class);

    public DBUserInfo findUserInfo(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        // findFirst returns only the first record with this wowoId.
        DBUserInfo userInfo = userInfoBox.query().equal(DBUserInfo_.wowoId, id).build().findFirst();

        if (userInfo != null) {
            return userInfo;
        }

        // 本地没有时异步拉取用户资料
        TaskExecutor.execute(1, new UserProfileFetcher(id));

        // A miss also returns null, so callers must ask again once the fetch has stored the
        // profile.
        return null;
    }

    public void saveUserInfo(WowoUserBean bean) {
        // Requires a bean, its base, and a non-empty wowoId.
        if (bean == null || bean.base == null || TextUtils.isEmpty(bean.base.wowoId)) {
            return;
        }

        DBUserInfo userInfo = userInfoBox.query().equal(DBUserInfo_.wowoId, bean.base.wowoId).build().findFirst();

        if (userInfo == null) {
            userInfo = new DBUserInfo();
        }

        // The session looked up is the one whose sessionId equals the user's id. It may be absent.
        IMSession imSession = sessionBox.query().equal(IMSession_.sessionId, bean.base.wowoId).build().findFirst();

        // An age or mobile of zero is treated as not provided and keeps the stored value. gender
        // below is always overwritten.
        if (bean.base.age != 0) {

            userInfo.age = bean.base.age;
        }

        if (bean.base.mobile != 0) {
            userInfo.mobile = bean.base.mobile;
        }

        userInfo.wowoId = bean.base.wowoId;

        userInfo.gender = bean.base.gender;

        // Empty strings never clear stored fields. The nickname and photo also update the session
        // title and avatar when a session exists.
        if (!TextUtils.isEmpty(bean.base.nickName)) {
            userInfo.nickName = bean.base.nickName;
            if (imSession != null) {
                imSession.sessionTitle = bean.base.nickName;
            }
        }

        if (!TextUtils.isEmpty(bean.base.headPhoto)) {
            userInfo.headPhoto = bean.base.headPhoto;

            if (imSession != null) {
                imSession.avatorUrl = bean.base.headPhoto;
            }
        }

        if (!TextUtils.isEmpty(bean.base.remarkName)) {
            userInfo.remarkName = bean.base.remarkName;
        }

        if (!TextUtils.isEmpty(bean.base.countryCode)) {
            userInfo.countryCode = bean.base.countryCode;
        }

        // Both the new and the existing profile are written through the same put.
        userInfoBox.put(userInfo);

        if (imSession != null) {
            sessionBox.put(imSession);
        }

        // For the logged-in user, also stores a JSON UserBean, the avatar and the name. These take
        // the bean's values directly, so an empty nickname or photo is passed on here even though
        // the database kept the old one.
        if (TextUtils.equals(ObjectBoxUtils.getWowoId(), bean.base.wowoId)) {
            UserBean userBean = new UserBean();
            userBean.sessionId = ObjectBoxUtils.getSessionId();
            userBean.setUserInfo(bean);
            ObjectBoxUtils.setUserBeanJson(new Gson().toJson(userBean));
            ObjectBoxUtils.setUserAvatar(bean.base.headPhoto);
            ObjectBoxUtils.setUserName(bean.base.nickName);

        }
    }
}
