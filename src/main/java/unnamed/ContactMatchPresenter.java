/*
 * Matches the phone's contacts against server accounts and shows the result. A refresh asks the
 * server whether matching is on; the user can turn it on through showLoading, the permission
 * callback and setSetting. Once matching is on, stored contacts are shown from the DBContact box,
 * and a ContactsLoader reads the device contacts. Each load is merged into contacts and triggers
 * hideLoading, which uploads them as AES-encrypted JSON. The reply is decrypted on an IO thread,
 * matched by phone number, saved over the box and shown. The view is held weakly and most
 * callbacks stop once it is gone; taps open links stored in a contact's action JSON.
 */
package unnamed;

import android.Manifest;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.ContactMatchInfo;
import com.talvetra.framework.bean.ContactsBean;
import com.talvetra.framework.bean.SettingBean;
import com.talvetra.framework.bean.UploadContactsInfo;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.utils.AesCrypto;
import com.talvetra.framework.utils.Codec;
import com.talvetra.framework.utils.ContactsLoader;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.framework.utils.permission.PermissionUtils;
import com.talvetra.wwutil.NetworkUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.DBContact;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo;
import com.lanrerix.basedataobjectbox.friend.DBUserInfo_;
import com.lanrerix.wwhttp.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class ContactMatchPresenter implements LocalAlbumView, ContactsLoader.ContactsCallback {

    /**
     * matchState stays at STATE_IDLE until a match-status or setting response arrives, then
     * becomes STATE_SYNCED; showLoading uses it to choose between asking for permission and
     * enabling matching.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_SYNCED = 1;
    /**
     * Request code sent with the READ_CONTACTS request and checked again in onPermissionResult.
     */
    private static final int REQUEST_CONTACTS_PERMISSION = 10010;
    /**
     * Held weakly so the view can be collected. attachView must run first, because detachView and
     * every lookup dereference this field.
     */
    private WeakReference<ContactView> viewRef;
    /**
     * Working list: the box contents, then merged with device loads, then replaced after an upload
     * by the matched entries only.
     */
    private List<DBContact> contacts;
    /**
     * Set once the server reports matching enabled and never reset, so afterwards onRefresh does
     * nothing.
     */
    private boolean contactMatched = false;
    private int matchState = STATE_IDLE;
    /**
     * Created once by loadMatchedContacts and disposed on detach.
     */
    private ContactsLoader contactChangeListener;
    /**
     * Pipeline of the latest upload; each upload replaces it, and only the newest one is disposed
     * on detach.
     */
    private ErrorLoggingObserver subscription;
    /**
     * Opened lazily by initContactBox.
     */
    private io.objectbox.Box<DBContact> contactBox;

    @Override
    public void attachView(ContactView contactView) {
        viewRef = new WeakReference<>(contactView);
    }

    @Override
    public void detachView() {
        viewRef.clear();
        if (subscription != null) subscription.dispose();
        if (contactChangeListener != null) contactChangeListener.dispose();

    }

    @Override
    public ContactAdapter.ContactClickListener getAdapterListener() {
        // Returns a new listener on each call. Action taps dispatch on status: 1 adds a friend, 4
        // opens the invite link, and any other value is ignored.
        return new ContactAdapter.ContactClickListener() {
            @Override
            public void onItemClick(@NonNull DBContact contact) {
                handleItemAction(contact);
            }

            @Override
            public void onAvatarClick(@NonNull DBContact contact) {
                handleAvatarAction(contact);
            }

            @Override
            public void onActionClick(@NonNull DBContact contact) {
                switch (contact.status) {
                    case 1:
                        addFriend(contact);
                        break;
                    case 4:
                        handleInviteAction(contact);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTagClick(@NonNull DBContact contact) {
                handleTagAction(contact);
            }
        };
    }

    @Override
    public boolean isPermissionGranted() {
        // Reports whether the server has matching enabled, not whether the OS granted the
        // permission.
        return contactMatched;
    }

    @Override
    public void onRefresh() {
        // With the permission granted it asks the server for the match status; without it, it
        // resets to the idle, empty state.
        if (!contactMatched) {
            if (hasContactPermission()) syncContactMatch(true);
            else resetMatchState();
        }
    }

    @Override
    public void showLoading() {
        ContactView view = viewRef.get();
        if (view == null) return;

        // When idle it requests READ_CONTACTS, and the answer arrives in onPermissionResult; after
        // a sync it enables matching directly.
        if (matchState == STATE_IDLE) {
            PermissionUtils.getInstance().requestPermission(view.getActivity2(), Manifest.permission.READ_CONTACTS, REQUEST_CONTACTS_PERMISSION);
        } else {
            view.setRefreshing(false);
            enableContactMatch();
        }
    }

    @Override
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ContactView view = viewRef.get();
        if (view == null) return;
        if (requestCode == REQUEST_CONTACTS_PERMISSION) {
            // An empty denied list means every requested permission was granted, so matching is
            // enabled; otherwise the view's loading state is hidden.
            if (ValueUtils.isEmpty(PermissionUtils.getInstance().getDeniedResults(permissions, grantResults))) {
                syncContactMatch(false);
            } else view.hideLoading();
        }
    }

    @Override
    public void onContactsLoaded(List<DBContact> loaded) {
        // Merges through ContactsLoader.mergeContacts and then uploads, so each device load causes
        // one upload.
        contacts = ContactsLoader.mergeContacts(contacts, loaded);
        hideLoading();
    }

    /**
     * Returns "" when there are no contacts or when encryption throws; the key comes from
     * Codec.deriveKey over WowoUtils.getWowoId().
     */
    private String buildEncryptedContacts() {
        String contact = buildContactJson();
        if (TextUtils.isEmpty(contact)) return "";
        String encrypted = "";
        try {
            encrypted = AesCrypto.getInstance().encryptString(contact, Codec.deriveKey(WowoUtils.getWowoId()));
        } catch (Exception e) {
        }
        return encrypted;
    }

    private boolean hasContactPermission() {
        ContactView view = viewRef.get();
        if (view == null) return false;
        return PermissionUtils.getInstance().hasPermission(view.getActivity2(), Manifest.permission.READ_CONTACTS);
    }

    /**
     * true asks the server for the status; false stops the refresh indicator and goes straight to
     * enabling matching.
     */
    private void syncContactMatch(boolean match) {
        ContactView view = viewRef.get();
        if (view == null) return;
        if (match) {
            fetchMatchStatus();
        } else {
            view.setRefreshing(false);
            enableContactMatch();
        }
    }

    private void resetMatchState() {
        ContactView view = viewRef.get();
        if (view == null) return;
        // Back to idle, so the next showLoading asks for the permission again; the view gets
        // setRefreshing(true) and an empty list.
        matchState = STATE_IDLE;
        view.setRefreshing(true);
        view.showContacts(new ArrayList<DBContact>());
    }

    //获取通讯录匹配状态
    private void fetchMatchStatus() {

        // Any successful response marks the state synced. A contactMatch of 1 enables matching and
        // loads contacts; any other value leaves it off with setRefreshing(true). A failed request
        // leaves matchState unchanged.
        ApiClient.request("v1/setting/account/getContactMatchStatus")
                .params(RequestParams.getCommonParams()).enqueue(new BaseApiRequest<ContactMatchInfo>() {

            @Override
            public void onError(ApiException e) {
                ContactView view = viewRef.get();
                if (view == null) return;
                view.setRefreshing(true);
            }

            @Override
            public void onSuccess(ContactMatchInfo info) {
                LogUtils.logDebug("成功:" + info);
                ContactView view = viewRef.get();
                if (view == null) return;
                matchState = STATE_SYNCED;
                if (info.getContactMatch() == 1) {
                    contactMatched = true;
                    view.setRefreshing(false);
                    loadMatchedContacts();
                } else {
                    view.setRefreshing(true);
                }
            }
        }.createRequest());
    }

    /**
     * Shows the box contents at once, then starts one ContactsLoader whose results arrive in
     * onContactsLoaded; later calls reuse it. If the view is gone, the box is still read but no
     * loader starts.
     */
    private void loadMatchedContacts() {
        initContactBox();
        contacts = contactBox.getAll();
        ContactView view = viewRef.get();
        if (view == null) return;
        view.showContacts(contacts);
        if (contactChangeListener == null) {
            contactChangeListener = new ContactsLoader();
            contactChangeListener.loadContacts(this);
        }
    }

    @NonNull
    private String buildContactJson() {
        // An empty list yields "", which hideLoading treats as having no contacts.
        if (ValueUtils.isEmpty(contacts)) return "";
        JSONObject obj = new JSONObject();
        try {
            int count = contacts.size();
            for (int i = 0; i < count; i++) {
                DBContact contact = contacts.get(i);
                // Phone numbers are the keys, so contacts sharing a number keep only the later
                // name: entries (555, "A") and (555, "B") give {"555":"B"}.
                obj.put(contact.phoneNumber, contact.contactName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /*--------------联系人匹配----------------*/
    @Override
    public void hideLoading() {

        // Encrypts the list and uploads it with type 2 and the device IMEI. When the view is
        // present and there is nothing to send, a toast is shown instead of the upload.
        String enContact = buildEncryptedContacts();
        ContactView view = viewRef.get();
        if (view != null && TextUtils.isEmpty(enContact)) {
            view.showToast("暂无联系人", "");
            return;
        }
        ApiClient.request("v1/contacts/upload/phone")
                .params(RequestParams.getCommonParams())
                .param("mobiles", enContact).param("type", "2")
                .param("deviceId", DeviceUtils.getImei())
                .enqueue(new BaseApiRequest<String>() {

                    @Override
                    public void onError(ApiException e) {
                        ContactView view = viewRef.get();
                        if (view != null) {
                            view.showToast("获取联系人失败", "重新尝试");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The raw reply is handed to uploadAndMatch so that decryption runs off
                        // the calling thread.
                        uploadAndMatch(result);
                    }
                }.createRequest());
    }

    /**
     * 解密服务端返回的匹配结果并刷新页面
     */
    private void uploadAndMatch(final String json) {

        // Decryption runs on an IO executor and results return on the SchedulerFactory scheduler;
        // the true flag is RxJava's delayError, so values queued ahead of an error are still
        // delivered.
        subscription = Observable.fromCallable(new Callable<UploadContactsInfo>() {
            @Override
            public UploadContactsInfo call() throws Exception {
                return decryptInBackground();
            }

            public UploadContactsInfo decryptInBackground() throws Exception {
                return decryptUploadInfo(json);
            }
        }).subscribeOn(Schedulers.from(SchedulerFactory.getInstance().createIoExecutor())
        ).observeOn(SchedulerFactory.getInstance().createScheduler().getScheduler(), true
        ).subscribeWith(new ErrorLoggingObserver<UploadContactsInfo>() {

            @Override
            public void onNext(UploadContactsInfo info) {
                handleUploadInfo(info);
            }

            public void handleUploadInfo(UploadContactsInfo info) {
                applyUploadResult(info);
            }

            @Override
            public void onError(Throwable t) {
                // A thrown decryption or parse error shows the same retry toast as an empty
                // result.
                ContactView view = viewRef.get();
                if (view != null) {
                    view.showToast("获取联系人失败", "重新尝试");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Replaces the encrypted "contacts" string in the reply with the decrypted JSON array and
     * parses the whole object. On failure, fromJson receives whatever contacts held at that point:
     * "" if the reply or decryption failed, or the decrypted text if it was not an array.
     */
    private UploadContactsInfo decryptUploadInfo(String json) {
        String contacts = "";
        try {
            JSONObject object = new JSONObject(json);
            String enContacts = object.optString("contacts");
            contacts = AesCrypto.getInstance().decryptString(enContacts, Codec.deriveKey(WowoUtils.getWowoId()));
            object.put("contacts", new JSONArray(contacts));
            contacts = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UploadContactsInfo.fromJson(contacts);
    }

    private void applyUploadResult(UploadContactsInfo info) {
        ContactView view = viewRef.get();
        if (view == null) return;
        // A null result and an empty match list both clear the view and show the retry toast.
        if (info == null) {
            view.showContacts(new ArrayList<DBContact>());
            view.showToast("获取联系人失败", "重新尝试");

        } else {
            List<ContactsBean> matchedContacts = info.contacts;
            if (ValueUtils.isEmpty(matchedContacts)) {
                view.showContacts(new ArrayList<DBContact>());
                view.showToast("获取联系人失败", "重新尝试");
            } else {
                mergeMatchedContacts(matchedContacts);
                view.showContacts(contacts);
            }
        }
    }

    /**
     * Keeps only local contacts whose phone number equals a matched user's mobile, copying that
     * user's photo, nickname and wowoId plus the bean's status and action onto them. A contact is
     * added once per bean that matches it. The box is then rewritten with exactly this list.
     */
    private void mergeMatchedContacts(List<ContactsBean> ctsBeanList) {
        if (ValueUtils.isEmpty(contacts)) return;
        List<DBContact> midList = new ArrayList<>();
        DBContact orgContact;
        int total = ctsBeanList.size();
        for (int i = 0; i < total; i++) {
            ContactsBean bean = ctsBeanList.get(i);
            WowoUserBean wowoUserBean = bean.user;
            if (wowoUserBean != null) {
                UserBaseBean base = wowoUserBean.base;
                if (base != null) {
                    // Concatenation turns the mobile into a string so it can be compared with
                    // phoneNumber.
                    String mobile = base.mobile + "";
                    for (int j = 0, k = contacts.size(); j < k; j++) {
                        orgContact = contacts.get(j);
                        if (TextUtils.equals(mobile, orgContact.phoneNumber)) {
                            // An id of 0 makes the later put store these as new rows, since the
                            // box has just been emptied.
                            orgContact.id = 0;
                            orgContact.headPhoto = base.headPhoto;
                            orgContact.nickName = base.nickName;
                            orgContact.status = bean.status;
                            orgContact.action = bean.action;
                            orgContact.wowoId = base.wowoId;
                            midList.add(orgContact);
                        }
                    }
                }
            }
        }
        contacts = midList;
        initContactBox();
        // Clearing first leaves the box holding only matched contacts.
        contactBox.removeAll();
        contactBox.put(contacts);
    }

    private void updateContact(DBContact contact) {
        if (ValueUtils.isEmpty(contacts)) return;
        int index;
        // Found through indexOf, so lookup relies on DBContact's equals; a contact that isn't in
        // the list changes nothing.
        if ((index = contacts.indexOf(contact)) < 0) return;
        DBContact orgContact = contacts.get(index);
        DBContact.copy(orgContact, contact);
        ContactView view = viewRef.get();
        if (view != null) view.showContacts(contacts);
    }

    private void initContactBox() {
        if (contactBox == null) {
            contactBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(DBContact.class);
        }
    }

    private void handleItemAction(DBContact contact) {
        ContactView view = viewRef.get();
        if (view == null) return;
        // Opens the link stored under the item key of the action JSON; a missing action, missing
        // key or malformed JSON does nothing. The avatar and tag handlers below work the same way
        // with their own keys.
        if (contact == null || TextUtils.isEmpty(contact.action)) return;
        try {

            JSONObject object = new JSONObject(contact.action);
            if (object.has(ActionKeys.Contact.item())) {
                JSONObject jsonObject = object.getJSONObject(ActionKeys.Contact.item());
                JumpHelper.open(jsonObject.toString(), view.getActivity2());
            }
        } catch (JSONException e) {
        }
    }

    private void handleAvatarAction(DBContact contact) {
        ContactView view = viewRef.get();
        if (view == null) return;
        if (contact == null || TextUtils.isEmpty(contact.action)) return;
        try {
            JSONObject object = new JSONObject(contact.action);
            if (object.has(ActionKeys.Contact.avatar())) {
                JSONObject jsonObject = object.getJSONObject(ActionKeys.Contact.avatar());
                JumpHelper.open(jsonObject.toString(), view.getActivity2());
            }
        } catch (JSONException e) {
        }
    }

    private void handleTagAction(DBContact contact) {
        ContactView view = viewRef.get();
        if (view == null) return;
        if (contact == null || TextUtils.isEmpty(contact.action)) return;
        try {
            JSONObject object = new JSONObject(contact.action);
            if (object.has(ActionKeys.Contact.tag())) {
                JSONObject jsonObject = object.getJSONObject(ActionKeys.Contact.tag());
                JumpHelper.open(jsonObject.toString(), view.getActivity2());
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the wowoId read from the contact's add-friend link. On success it sets status 3,
     * redraws that contact and records analytics; on error the server message is shown.
     */
    private void addFriend(final DBContact contact) {
        if (contact == null) return;

        ApiClient.request("/v1/contacts/friend/addFriend")
                .params(RequestParams.getCommonParams()).param("targetWowoId", extractWowoId(contact))
                .enqueue(new BaseApiRequest<String>() {

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String result) {
                        contact.status = 3;
                        updateContact(contact);
                        trackAddFriend(extractWowoId(contact));
                    }
                }.createRequest());
    }

    private void trackAddFriend(final String wowoId) {
        WowoService.execute(3, new Runnable() {
            @Override
            public void run() {
                // Looks the target up in DBUserInfo and reports its gender and friend flag, using
                // 0 for each when no row is stored.
                DBUserInfo dbUserInfo = WowoUtils.getWowoApplication().getUserBoxStore()
                        .boxFor(DBUserInfo.class).query().equal(DBUserInfo_.wowoId, wowoId)
                        .build().findFirst();

                GrowingIO.getInstance()
                        .track("addFriend", new JsonBuilder()
                                .put("from", "contact")
                                .put("isTargetMaleString", dbUserInfo == null ? 0 : dbUserInfo.gender)
                                .put("isFriendString", dbUserInfo != null && dbUserInfo.friend ? 1 : 0).toJsonObject()
                        );
            }
        });
    }

    private void handleInviteAction(DBContact contact) {
        ContactView view = viewRef.get();
        // Opens the invite link from the action JSON; status 4 contacts reach here.
        if (view == null || contact == null) return;
        try {
            JSONObject object = new JSONObject(contact.action);
            if (object.has(ActionKeys.Contact.invite())) {
                JSONObject jsonObject = object.getJSONObject(ActionKeys.Contact.invite());
                JumpHelper.open(jsonObject.toString(), view.getActivity2());
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Takes the add-friend object from the action JSON, parses it with JumpDispatcher, reads its
     * params entry as JSON and returns the wowoId field. Any failed step returns "". Example:
     * params {"wowoId":"42"} give "42".
     */
    private String extractWowoId(DBContact contact) {
        String link = "";
        try {
            JSONObject object = new JSONObject(contact.action);
            if (object.has(ActionKeys.Contact.addFriend())) {
                link = object.getJSONObject(ActionKeys.Contact.addFriend()).toString();
            }
        } catch (JSONException e) {
        }
        HashMap<String, String> jumpMap = JumpDispatcher.parseJumpUrl(link);
        if (ValueUtils.isEmpty(jumpMap)) return "";
        if (!jumpMap.containsKey("params")) return "";
        String params = jumpMap.get("params");
        if (TextUtils.isEmpty(params)) return "";
        try {
            JSONObject object = new JSONObject(params);
            return object.optString("wowoId", "");

        } catch (JSONException e) {
            return "";
        }
    }


    /**
     * Turns matching on at the server; a success is handled like fetchMatchStatus but reads
     * contactMatch from the SettingBean. Without a network only a toast is shown.
     */
    private void enableContactMatch() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接异常，请检测网络连接");
            return;
        }
        ApiClient.request("/v1/setting/account/setSetting")
                .params(RequestParams.getCommonParams()).param("ifContactMatch", "1")
                .enqueue(new BaseApiRequest<SettingBean>() {

            @Override
            public void onError(ApiException e) {
                ContactView view = viewRef.get();
                if (view == null) return;
                view.setRefreshing(true);
            }

            @Override
            public void onSuccess(SettingBean bean) {
                LogUtils.logDebug("成功:" + bean);
                ContactView view = viewRef.get();
                if (view == null) return;
                matchState = STATE_SYNCED;
                if (bean.contactMatch == 1) {
                    contactMatched = true;
                    view.setRefreshing(false);
                    loadMatchedContacts();
                } else {
                    view.setRefreshing(true);
                }
            }
        }.createRequest());
    }
}
