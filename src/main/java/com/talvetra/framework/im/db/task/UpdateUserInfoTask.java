/*
 * Fetches one user's base profile from the server by id, stores it in the local ObjectBox user box
 * and refreshes the matching chat session's title and avatar. run() posts the request, and on
 * success the first entry's user is converted to a DBUserInfo and passed to updataDataBase. That
 * method looks up the stored user and session by the same id and writes both back. Request errors
 * only show a toast, and null or empty responses leave the database unchanged.
 */
package com.talvetra.framework.im.db.task;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.ListBaseUserInfo;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.utils.BeanUtils;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.basedataobjectbox.im.IMSession_;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * 根据wowoId去服务器拉取最新的个人信息，更新db中的用户信息和会话列表数据
 */
public class UpdateUserInfoTask implements Runnable {

    /**
     * Id sent to the server as targetWowoId and matched against both DBUserInfo.wowoId and
     * IMSession.sessionId.
     */
    private String wowoId;

    public UpdateUserInfoTask(String wowoId) {
        this.wowoId = wowoId;
    }


    @Override
    public void run() {
        getUserInfo();
    }

    private void getUserInfo() {

        PostRequest request =
                BaseRetrofitHttp.post("/v1/account/profile/userBaseProfile")
                        .baseUrl(HttpConstant.getBaseUrl())
                        .params("targetWowoId", wowoId);

        request.execute(new SimpleApiResult<ListBaseUserInfo>() {
            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(ListBaseUserInfo listBaseUserInfo) {
                // Only the first list entry is used, so a null result, an empty list or a null
                // first element ends here with nothing written.
                if (listBaseUserInfo == null) return;
                if (BaseTypeUtils.isListEmpty(listBaseUserInfo.list) || listBaseUserInfo.list.get(0) == null)
                    return;

                WowoUserBean wowoUserBean = listBaseUserInfo.list.get(0).user;

                updataDataBase(BeanUtils.serverBaseUserToDataBaseUser(wowoUserBean));
            }
        }.getCallBack());
    }

    private void updataDataBase(DBUserInfo bean) {
        if (bean == null) return;
        BoxStore boxStore = WowoKit.getApp().getUserBoxStore();
        Box<DBUserInfo> userInfoBox = boxStore.boxFor(DBUserInfo.class);
        QueryBuilder<DBUserInfo> builder = userInfoBox.query();
        List<DBUserInfo> userInfos = builder.equal(DBUserInfo_.wowoId, wowoId)
                .build()
                .find();

        // 保存时候需要判断下不能一致保存
        DBUserInfo odl = ObjectBoxUtils.makeSureOnly(userInfos, userInfoBox);
        // When a stored record comes back, its id is copied onto the new bean so that put
        // overwrites that row instead of inserting a second user with the same wowoId.
        if (odl != null) {
            bean.wowoId = odl.wowoId; // 填充下wowoid
            bean.id = odl.id;
        }
        // 保存到本地
        userInfoBox.put(bean);

        // 更新会话列表数据
        Box<IMSession> sessionBox = boxStore.boxFor(IMSession.class);
        QueryBuilder<IMSession> sessionQueryBuilder = sessionBox.query();
        List<IMSession> imSessionList = sessionQueryBuilder.equal(IMSession_.sessionId, wowoId)
                .build()
                .find();

        // A session is only updated, never created: if none matches this id, only the user record
        // is saved.
        IMSession session = ObjectBoxUtils.makeSureOnly(imSessionList, sessionBox);
        if (session != null) {
            // Title and avatar take the freshly fetched nickname and photo, so the session list
            // shows the same name as the user record.
            session.sessionTitle = bean.nickName;
            session.avatorUrl = bean.headPhoto;

            // 保存到本地
            sessionBox.put(session);
        }
    }
}
