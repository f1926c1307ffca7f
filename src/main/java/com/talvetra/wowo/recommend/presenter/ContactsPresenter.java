/*
 * Shows the user's phone contacts together with their app accounts. Once READ_CONTACTS is held, it
 * lists the contacts cached in the ObjectBox box and queries the phone through ContactsManager. It
 * merges the two lists and uploads the numbers AES-encrypted, then decrypts the reply off the UI
 * thread. Returned users are matched to local entries by phone number; the matches replace
 * mDBContacts, are stored in the box and are shown. A row's button sends an add-friend request or
 * opens an SMS composer, depending on the row's status, and detachView disposes the decrypt
 * subscription and closes the contacts manager.
 */
package com.talvetra.wowo.recommend.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import unnamed.Router;
import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.bean.ContactsBean;
import com.talvetra.framework.bean.UploadContactsInfo;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.innergoto.logic.GotoExecutor;
import com.talvetra.framework.rxjava.executor.impl.ExecutorFactory;
import com.talvetra.framework.rxjava.interactor.CommonSubscriber;
import com.talvetra.framework.utils.AesCrypto;
import com.talvetra.framework.utils.Codec;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.framework.utils.permission.PermissionUtil;
import com.talvetra.wowo.recommend.Adapter.ContactsAdapter;
import com.talvetra.wowo.recommend.ContactsManager;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wowo.recommend.bridge.IContactsPresenter;
import com.talvetra.wowo.recommend.bridge.IContactsView;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.JsonUtil;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.DBContact;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import io.objectbox.Box;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the contacts screen's presenter and as the listener that ContactsManager calls back
 * with phone contacts through onQueryFinish.
 */
public class ContactsPresenter implements IContactsPresenter, ContactsManager.QueryContactsListener {

    /**
     * Request code sent with the READ_CONTACTS request; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int REQ_CODE_CONTACTS = 10010;

    /**
     * Held weakly so the presenter does not keep the view alive; every use calls get() and skips
     * the work when it returns null.
     */
    private WeakReference<IContactsView> mMvpView;
    private Box<DBContact> mDBContactBox;
    private ContactsManager mContactsManager;
    /**
     * Working contact list: the merge in onQueryFinish replaces it, then the server match in
     * updateDBContacts replaces it again before the view shows it.
     */
    private List<DBContact> mDBContacts;
    private CommonSubscriber mDecryptDisposable;
    /**
     * Cached result of the permission check; once it is true, checkContactsPermission does
     * nothing.
     */
    private boolean mHasPermission = false;

    @Override
    public void attachView(IContactsView mvpView) {
        // Must run before any other method, because the others call mMvpView.get() without first
        // checking the reference itself.
        mMvpView = new WeakReference<>(mvpView);
    }

    @Override
    public void detachView() {
        // Clearing the reference makes any callback still in flight see a null view and stop.
        mMvpView.clear();
        if (mDecryptDisposable != null) {
            mDecryptDisposable.dispose();
        }
        if (mContactsManager != null) {
            mContactsManager.close();
        }
    }

    @Override
    public ContactsAdapter.OnItemClickListener getItemClickListener() {
        // A new listener is built on each call; item clicks and avatar clicks behave the same.
        return new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull DBContact dbContact) {
                gotoUserProfile(dbContact);
            }

            @Override
            public void onAvatarClick(@NonNull DBContact dbContact) {
                gotoUserProfile(dbContact);
            }

            @Override
            public void onButtonClick(@NonNull DBContact dbContact) {
                // Status 1 sends an add-friend request, status 4 opens an SMS composer, and any
                // other status ignores the click.
                switch (dbContact.status) {
                    case 1:
                        requestAddFriend(dbContact);
                        break;
                    case 4:
                        sendSmsMessage(dbContact);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void checkContactsPermission() {
        // Re-checks only while the permission is not known to be held, so repeated calls after a
        // grant do not reload the list.
        if (!mHasPermission) {
            mHasPermission = checkPermission();
            if (mHasPermission) {
                onPermissionGranted();
            } else {
                onPermissionDenied();
            }
        }
    }

    @Override
    public void requestContactsPermission() {
        IContactsView mvpView = mMvpView.get();
        if (mvpView != null) {
            PermissionUtil.getInstance().requestPermission(mvpView.getActivity(), Manifest.permission.READ_CONTACTS, REQ_CODE_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IContactsView mvpView = mMvpView.get();
        if (mvpView != null && requestCode == REQ_CODE_CONTACTS) {
            // Any entry in the denied list shows the explanation dialog instead of loading
            // contacts.
            List<String> deniedResults = PermissionUtil.getInstance().verifyPermissions(permissions, grantResults);
            if (!BaseTypeUtils.isListEmpty(deniedResults)) {
                mvpView.showPermissionDialog();
            } else {
                // This path does not set mHasPermission, so a later checkContactsPermission checks
                // again and may call onPermissionGranted again; the null check on mContactsManager
                // keeps the phone query from running twice.
                onPermissionGranted();
            }
        }
    }

    /**
     * Runs when ContactsManager finishes reading the phone: the merged list becomes mDBContacts,
     * and its numbers are uploaded to look up matching users.
     */
    @Override
    public void onQueryFinish(List<DBContact> netContacts) {
        //合并本地数据
        mDBContacts = mContactsManager.hybridizeContacts(mDBContacts, netContacts);
        //从网络上获取所有用户信息
        initFromNet(getAllPhoneNumbers());
    }

    private boolean checkPermission() {
        IContactsView mvpView = mMvpView.get();
        return mvpView != null && PermissionUtil.getInstance().checkSelfPermission(mvpView.getActivity(), Manifest.permission.READ_CONTACTS);
    }

    private void onPermissionGranted() {
        IContactsView mvpView = mMvpView.get();
        if (mvpView != null) {
            mvpView.updatePermissionView(false);
            initFromDb();
        }
    }

    private void onPermissionDenied() {
        IContactsView mvpView = mMvpView.get();
        if (mvpView != null) {
            mvpView.updatePermissionView(true);
            mvpView.updateRecyclerView(new ArrayList<DBContact>());
        }
    }

    private void initFromDb() {
        ensureDBContactBox();
        // Cached contacts are shown at once while the phone and server lookups run.
        List<DBContact> dbContacts = mDBContactBox.getAll();
        IContactsView mvpView = mMvpView.get();
        if (mvpView != null) {
            mvpView.updateRecyclerView(dbContacts);
            // The manager is created only once, so the phone query runs once per presenter;
            // detachView closes it.
            if (mContactsManager == null) {
                mContactsManager = new ContactsManager();
                mContactsManager.queryPhoneContacts(this);
            }
        }
    }

    @NonNull
    private String getAllPhoneNumbers() {
        // An empty or missing list gives an empty string instead of a JSON object.
        return BaseTypeUtils.isListEmpty(mDBContacts) ? "" : getPhoneNumberJsonStr();
    }

    private String getPhoneNumberJsonStr() {
        // Builds an object keyed by phone number, with the contact name as the value. Two contacts
        // that share a number keep only the later name: 555 Ann then 555 Bo gives {"555":"Bo"}.
        JSONObject jsonObject = new JSONObject();
        // The try wraps the whole loop, so a JSONException stops adding entries but keeps the ones
        // already put.
        try {
            for (int i = 0, size = mDBContacts.size(); i < size; i++) {
                DBContact dbContact = mDBContacts.get(i);
                jsonObject.put(dbContact.phoneNumber, dbContact.contactName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void initFromNet(String contactParam) {
        String encryptParam = "";
        try {
            // The AES key is derived from the current user id, and decryptContactsStr derives it
            // the same way to read the reply. If either step throws, the request is sent with an
            // empty mobiles value.
            String key = Codec.getAESKey(WowoKit.tryGetCurrentUserId());
            encryptParam = AesCrypto.getInstance().encryptString(contactParam, key);
        } catch (Exception e) {
            // Do nothing
        }

        // Posts the encrypted numbers with type 2 and the value of DeviceUtils.getImei().
        PostRequest request = (PostRequest) BaseRetrofitHttp.post("v1/contacts/upload/phone")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("mobiles", encryptParam)
                .params("type", "2")
                .params("deviceId", DeviceUtils.getImei());

        request.execute(new SimpleApiResult<String>() {
            @Override
            public void onError(ApiException e) {
                // Failures only show a debug toast, and the view keeps showing the cached list.
                Toaster.debug(e.getMessage());
            }

            @Override
            public void onSuccess(String decryptStr) {
                onUploadPhoneSuccess(decryptStr);
            }
        }.getCallBack());
    }

    private void onUploadPhoneSuccess(final String responseData) {
        // Decryption and JSON parsing run on the user executor, and the result is delivered on the
        // UI scheduler; the true argument delays errors until queued items have been delivered.
        mDecryptDisposable = Flowable.fromCallable(new Callable<UploadContactsInfo>() {
            @Override
            public UploadContactsInfo call() throws Exception {
                return decryptContactsStr(responseData);
            }
        }).subscribeOn(Schedulers.from(ExecutorFactory.f().getUserExecutor()))
                .observeOn(ExecutorFactory.f().getUIThread().getScheduler(), true)
                .subscribeWith(new CommonSubscriber<UploadContactsInfo>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(UploadContactsInfo uploadContactsInfo) {
                        onDecryptSuccess(uploadContactsInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * Replaces the encrypted "contacts" string with the decrypted JSON array before parsing. If a
     * step throws, decryptStr keeps the last value it reached, such as the still-encrypted field
     * when decryption fails, and fromJson receives that value.
     */
    private UploadContactsInfo decryptContactsStr(String responseData) {
        String decryptStr = "";
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            decryptStr = jsonObject.optString("contacts");
            String key = Codec.getAESKey(WowoKit.tryGetCurrentUserId());
            decryptStr = AesCrypto.getInstance().decryptString(decryptStr, key);
            jsonObject.put("contacts", new JSONArray(decryptStr));
            decryptStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UploadContactsInfo.fromJson(decryptStr);
    }

    private void onDecryptSuccess(UploadContactsInfo uploadContactsInfo) {
        IContactsView mvpView = mMvpView.get();
        if (mvpView != null) {
            // A null result or an empty contacts list shows an empty list; otherwise the local
            // entries are first matched to the server users.
            if (uploadContactsInfo == null) {
                mvpView.updateRecyclerView(new ArrayList<DBContact>());
            } else {
                List<ContactsBean> netContacts = uploadContactsInfo.contacts;
                if (BaseTypeUtils.isListEmpty(netContacts)) {
                    mvpView.updateRecyclerView(new ArrayList<DBContact>());
                } else {
                    updateDBContacts(netContacts);
                    mvpView.updateRecyclerView(mDBContacts);
                }
            }
        }
    }

    /**
     * Keeps only the local contacts whose number equals a returned user's mobile, copying that
     * user's avatar, nickname, id, status and action onto the entry. With locals 111 and 222 and
     * one server user at 111, mDBContacts becomes just the updated 111 entry. A local entry that
     * matches several server records is added once for each match.
     */
    private void updateDBContacts(List<ContactsBean> netContacts) {
        if (!BaseTypeUtils.isListEmpty(mDBContacts)) {
            List<DBContact> dbContacts = new ArrayList<>();
            for (int i = 0, netSize = netContacts.size(); i < netSize; i++) {
                ContactsBean contactsBean = netContacts.get(i);
                WowoUserBean wowoUserBean = contactsBean.user;
                if (wowoUserBean != null) {
                    UserBaseBean base = wowoUserBean.base;
                    if (base != null) {
                        for (int j = 0, localSize = mDBContacts.size(); j < localSize; j++) {
                            DBContact dbContact = mDBContacts.get(j);

                            // The concatenation turns mobile into its string form so it can be
                            // compared with phoneNumber.
                            if (TextUtils.equals("" + base.mobile, dbContact.phoneNumber)) {
                                dbContact.headPhoto = base.headPhoto;
                                dbContact.nickName = base.nickName;
                                dbContact.status = contactsBean.status;
                                dbContact.action = contactsBean.action;
                                dbContact.wowoId = base.wowoId;
                                dbContacts.add(dbContact);
                            }
                        }
                    }
                }
            }
            mDBContacts = dbContacts;
            ensureDBContactBox();
            mDBContactBox.put(mDBContacts);
        }
    }

    /**
     * Applies one changed contact to the list, found with indexOf, through DBContact.copy and then
     * redraws. Contacts not in the list are ignored, and this path does not write to the box.
     */
    private void updateDBContacts(DBContact dbContact) {
        if (!BaseTypeUtils.isListEmpty(mDBContacts)) {
            int index = mDBContacts.indexOf(dbContact);
            if (index >= 0) {
                DBContact localContact = mDBContacts.get(index);
                DBContact.copy(localContact, dbContact);
                IContactsView mvpView = mMvpView.get();
                if (mvpView != null) {
                    mvpView.updateRecyclerView(mDBContacts);
                }
            }
        }
    }

    /**
     * Opens the contact box lazily from the current user's box store; every box access calls this
     * first.
     */
    private void ensureDBContactBox() {
        if (mDBContactBox == null) {
            mDBContactBox = WowoKit.getApp().getUserBoxStore().boxFor(DBContact.class);
        }
    }

    private void gotoUserProfile(DBContact mDBContact) {
        IContactsView mvpView = mMvpView.get();
        if (mvpView != null && mDBContact != null && !TextUtils.isEmpty(mDBContact.wowoId)) {
            Router.getInstance().build("/WowoProfileLib/profile")
                    .withString("user.info.wowo.id", mDBContact.wowoId)
                    .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                    .navigation(mvpView.getActivity());
        }
    }

    /**
     * The target id comes from the "id" field of the contact's action params. On success the
     * status becomes 3, which the button handler ignores, and the list is redrawn.
     */
    private void requestAddFriend(final DBContact mDBContact) {
        if (mDBContact != null) {
            PostRequest request = (PostRequest) BaseRetrofitHttp.post("/v1/contacts/friend/addFriend")
                    .baseUrl(HttpConstant.getBaseUrl())
                    .params("targetWowoId", getWowoId(mDBContact));
            request.execute(new SimpleApiResult<String>() {
                @Override
                public void onError(ApiException e) {
                    Toaster.show(e.getMessage());
                }

                @Override
                public void onSuccess(String s) {
                    mDBContact.status = 3;
                    updateDBContacts(mDBContact);
                }
            }.getCallBack());
        }
    }

    private void sendSmsMessage(DBContact mDBContact) {
        // The action params must hold a JSON object with "mobile" and "msg"; these become the
        // smsto recipient and the prefilled body of an ACTION_SENDTO intent.
        String params = getParamsFromAction(mDBContact);
        if (!TextUtils.isEmpty(params)) {
            IContactsView mvpView = mMvpView.get();
            if (mvpView != null && mDBContact != null) {
                try {
                    JSONObject paramsJson = new JSONObject(params);
                    Uri uri = Uri.parse("smsto:" + paramsJson.optString("mobile", ""));
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);
                    intent.setData(uri);
                    intent.putExtra("sms_body", paramsJson.optString("msg", ""));
                    Activity activity = mvpView.getActivity();
                    if (activity instanceof Context) {
                        VdsAgent.startActivity(activity, intent);
                    } else {
                        activity.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Other failures, such as no app handling the intent, show a toast saying the
                    // device cannot send SMS.
                    Toaster.show("该设备不支持短信息功能,请使用其他手机发送短信");
                }
            }
        }
    }

    /**
     * Parses the action with GotoExecutor.gotoInfo2Map and returns its "params" value only when
     * that value is a JSON object; otherwise the result is empty.
     */
    private String getParamsFromAction(DBContact mDBContact) {
        String params = "";
        if (mDBContact != null) {
            HashMap<String, String> actionMap = GotoExecutor.gotoInfo2Map(mDBContact.action);
            if (!BaseTypeUtils.isMapEmpty(actionMap) && actionMap.containsKey("params")) {
                params = actionMap.get("params");
                if (!JsonUtil.isJsonObject(params)) {
                    params = "";
                }
            }
        }
        return params;
    }

    /**
     * Reads "id" from the action params; missing params or bad JSON give an empty id.
     */
    private String getWowoId(DBContact mDBContact) {
        String wowoId = "";
        String params = getParamsFromAction(mDBContact);
        if (!TextUtils.isEmpty(params)) {
            try {
                wowoId = new JSONObject(params).optString("id", "");
            } catch (JSONException e) {
            }
        }
        return wowoId;
    }
}
