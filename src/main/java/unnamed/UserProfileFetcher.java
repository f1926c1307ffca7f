/*
 * Loads one user's base profile from the account API and saves it as a DBUserInfo. It then copies
 * the nickname and photo into that user's IMSession, if one exists. run() only starts the request,
 * and all database work happens in the success callback.
 */
package unnamed;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.ListBaseUserInfo;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.utils.UserBeanConverter;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.wwhttp.exception.ApiException;

import io.objectbox.Box;
import io.objectbox.BoxStore;

public class UserProfileFetcher implements Runnable {
    /**
     * Sent as targetWowoId and also used as the key to find the stored profile and the session to
     * update.
     */
    private String wowoId;

    public UserProfileFetcher(String wowoId) {
        this.wowoId = wowoId;
    }

    @Override
    public void run() {
        fetchProfile();
    }

    private void fetchProfile() {
        ApiClient.get("/v1/account/profile/userBaseProfile").withParams(RequestParams.create()).addParam("targetWowoId", wowoId)
                .execute(new BaseApiRequest<ListBaseUserInfo>() {
            @Override
            public void onError(ApiException apiException) {
                // A failed request only shows its message in a toast and changes nothing in the
                // database.
                ToastUtil.show(apiException.getMessage());
            }

            @Override
            public void onSuccess(ListBaseUserInfo params) {

                if (params == null) {
                    return;
                }
                // Only the first entry of the returned list is used. An empty list or a null first
                // entry stores nothing.
                if (ValueUtils.isEmpty(params.list)||params.list.get(0) == null) {
                    return;
                }
                WowoUserBean userInfo = params.list.get(0).user;
                saveUserInfo(UserBeanConverter.toDbUserInfo(userInfo));
            }
        }.createRequest());
    }

    private void saveUserInfo(final DBUserInfo userInfo) {

        if (userInfo == null) {
            return;
        }

        BoxStore boxStore = WowoUtils.getWowoApplication().getUserBoxStore();
        //saved to DBUserInfo.
        Box<DBUserInfo> userInfoBox = boxStore.boxFor(DBUserInfo.class);
        // The existing row is found by the requested id, and its ObjectBox id is copied over, so
        // the put replaces that row instead of adding a second profile for the same user.
        DBUserInfo oldUserInfo = ObjectBoxUtils.makeSureOnly(userInfoBox.query().equal(DBUserInfo_.wowoId, wowoId).build().find(), userInfoBox);
        //keep the objectBox id;
        if (oldUserInfo != null) {
            userInfo.id = oldUserInfo.id;
        }
        userInfoBox.put(userInfo);


        //update the session: read and written in one transaction, so a message's update of the
        //session that lands meanwhile is not written over; only title and avatar change.
        final Box<IMSession> sessionBox = boxStore.boxFor(IMSession.class);
        boxStore.runInTx(new Runnable() {
            @Override
            public void run() {
                IMSession session = ObjectBoxUtils.makeSureOnly(sessionBox.query().equal(IMSession_.sessionId, wowoId).build().find(), sessionBox);
                // Without a session keyed by this user id, only the profile is saved.
                if (session == null) return;
                session.sessionTitle = userInfo.nickName;
                session.avatorUrl = userInfo.headPhoto;
                sessionBox.put(session);
            }
        });
    }
}
