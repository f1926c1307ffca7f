/*
 * Fills the settings RecyclerView with rows and acts on taps. bindRecyclerView creates the adapter
 * and the items list that the other methods write into, so it has to run before loadSettings or
 * clearSettings. loadSettings shows a local default list, then asks the server and rebuilds the
 * rows from the reply. Each row's integer type decides what tapping it opens. Toggling the type 10
 * album switch saves the choice to the server and, when turned off, wipes the local album data.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.SettingBean;
import com.talvetra.momo.android.view.MomoSwitchButton;
import com.talvetra.wowo.setting.views.SettingAboutFragment;
import com.talvetra.wowo.setting.ISettingView;
import com.talvetra.wowo.setting.SettingActivity;
import com.talvetra.wowo.setting.views.SettingBlackListFragment;
import com.talvetra.wowo.setting.views.SettingContactFragment;
import com.talvetra.wowo.setting.views.SettingNotifyFragment;
import com.talvetra.wowo.setting.views.VisitorFragment;
import com.talvetra.wwutil.NetworkUtils;
import com.lanrerix.basedataobjectbox.assist.DBLocalAlbum;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.ArrayList;
import java.util.Collections;

public class SettingPresenterImpl extends BasePresenter2<ISettingView> implements SettingPresenter {

    public static final String TITLE_DEBUG_ENTRY = "调试入口";
    public static final String TITLE_NOTIFY_SOUND = "提醒及音效";
    public static final String TITLE_WHO_SCANNED_ME = "谁扫过我";
    public static final String TITLE_SIMILAR_ACCOUNTS = "相似账户";
    public static final String TITLE_ABOUT = "关于\"是他\"";
    public static final String TITLE_LOGOUT = "退出登录";
    public static final String TITLE_BLACKLIST = "黑名单";
    public static final String TITLE_CONTACT_MATCH = "通讯录匹配";
    public static final String TITLE_CONTACTS = "人物相册";
    private Context context;

    public SettingPresenterImpl(PresenterHost host, Context context) {
        super(host);
        this.context = context;
    }

    /**
     * Both are created in bindRecyclerView; the show methods clear and refill items, then pass it
     * to setData again.
     */
    private SettingAdapter adapter;
    private ArrayList<SettingItem> items;

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        items = new ArrayList<>();
        adapter = new SettingAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setData(items);
        adapter.setOnItemCellClickListener(new OnItemCellClickListener() {
            @Override
            public void onSwitchClick(@NotNull SettingItem item, boolean isCheck, @NotNull MomoSwitchButton cell) {
                if (items == null)
                    return;

                // 人物相册开关
                if (item.type == 10) {
                    // isCheck is the switch's new state; the row on screen is corrected afterwards
                    // only by the offline branch or by the reload after a server error.
                    setAlbumRecommend(isCheck);
                }
            }

            @Override
            public void onItemClick(@NotNull SettingItem item, @NotNull View cell) {
                handleItemAction(item);
            }

            @Override
            public boolean onItemLongClick(@NotNull SettingItem item, @NotNull View cell) {
                return false;
            }
        });
    }

    /**
     * Type codes match those given to SettingItem in the show methods: -1 debug, 1 notifications,
     * 2 scanned me, 3 similar accounts, 4 about, 5 logout, 6 blacklist, 9 contact matching. The
     * album row (10) and any other type reach default and do nothing on tap.
     */
    private void handleItemAction(SettingItem item) {
        int type = item.type;
        switch (type) {
            case 1:
                getView().switchToNext(SettingNotifyFragment.class);
                break;
            case 2:
                getView().switchToNext(VisitorFragment.class);
                break;
            case 3:
                // Similar accounts and the debug page open through a Router path; the other rows
                // switch to a fragment of the settings view.
                Router.getInstance().build("/app/SimpleAccount").navigate(context);
                break;
            case 4:
                getView().switchToNext(SettingAboutFragment.class);
                break;
            case 5:
                // The cancel button has no listener. Confirming signs out (SettingActivity.setSignOut),
                // only when the context is a SettingActivity.
                CommonDialog dialog = CommonDialog.create(context, "确认退出登录?", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        if (context instanceof SettingActivity) {   //直接显示空白页面
                            ((SettingActivity) context).setSignOut();
                        }
                    }
                }, null);
                if (dialog instanceof Dialog) {
                    VdsAgent.showDialog(dialog);
                } else {
                    dialog.show();
                }
                break;
            case 6:
                getView().switchToNext(SettingBlackListFragment.class);
                break;
            case 9:
                getView().switchToNext(SettingContactFragment.class);
                break;
            case -1:
                Router.getInstance().build("/setting/debug").navigate(context);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadSettings() {
        // Defaults go up only when the adapter shows nothing yet, e.g. on the first load, so rows
        // from an earlier reply stay visible during a reload.
        if (adapter.getItemCount() <= 0) {
            showDefaultSettings();
        }
        // Offline, only the toast appears; whatever rows are shown stay, and no request is sent.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("网络连接异常，请检测网络连接");
            return;
        }
        ApiClient.post("/v1/setting/account/getSetting")
                .param(RequestParams.create())
                .execute(new BaseApiRequest<SettingBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed request replaces the rows with the default list, even when
                        // server rows were showing.
                        showDefaultSettings();
                    }

                    @Override
                    public void onSuccess(SettingBean response) {
                        showSettings(response);
                    }
                }.createRequest());
    }

    private boolean isDebugAccount() {
        // True when the app's debug mode is on, or when getMobileNumber falls in a fixed range or
        // equals one further fixed value; either way the debug row is added.
        boolean hasDebugEnabled = AppUtils.debugMode;
        long accountId = WowoUtils.getMobileNumber();
        if (accountId >= 16020000000L && accountId < 16021000000L) {
            hasDebugEnabled = true;
        } else if (accountId == 18600546002L) {
            hasDebugEnabled = true;
        }
        return hasDebugEnabled;
    }

    private void showSettings(SettingBean settingBean) {
        if (settingBean == null) {
            showDefaultSettings();
            return;
        }
        // Reuses the one items list, emptying and refilling it before setData.
        items.clear();
        SettingItem debugEntry = new SettingItem(TITLE_DEBUG_ENTRY, TITLE_DEBUG_ENTRY, -1, false, true);
        // The album switch shows as on when the server flag is 1 or the locally stored album
        // permission is true.
        SettingItem faceAlbum = new SettingItem(TITLE_CONTACTS, "", 10, settingBean.albumRecommend == 1 || ObjectBoxUtils.getAlbumPermission(), true);
        SettingItem notifySound = new SettingItem(TITLE_NOTIFY_SOUND, "", 1, settingBean.noticeStatus == 1, true);
        SettingItem scannedMe = new SettingItem(TITLE_WHO_SCANNED_ME, settingBean.scanMeUserNum + "人", 2, false, true);
        SettingItem contactMatch = new SettingItem(TITLE_CONTACT_MATCH, "", 9, settingBean.contactMatch == 1, true);
        SettingItem similarAccounts = new SettingItem(TITLE_SIMILAR_ACCOUNTS, settingBean.likeAccountNum + "", 3, false, true);
        SettingItem blacklist = new SettingItem(TITLE_BLACKLIST, settingBean.blackUserNum + "人", 6, false, true);
        SettingItem about = new SettingItem(TITLE_ABOUT, "", 4, false, true);
        SettingItem logout = new SettingItem(TITLE_LOGOUT, "", 5, false, true);
        if (isDebugAccount()) {
            items.add(debugEntry);
        }
        items.add(faceAlbum);
        items.add(notifySound);
        items.add(scannedMe);
        items.add(contactMatch);
        // The similar-accounts row appears only when likeAccountNum is above 0; row order follows
        // the add calls, with the debug row first when present.
        if (settingBean.likeAccountNum > 0)
            items.add(similarAccounts);
        items.add(blacklist);
        items.add(about);
        items.add(logout);
        adapter.setData(items);
    }

    /**
     * Used before a server reply, after a failed request and for a null reply. It leaves out the
     * album, contact-matching and similar-accounts rows, shows zero counts, and takes the
     * notification state from ObjectBoxUtils.isAllowPush().
     */
    private void showDefaultSettings() {
        items.clear();
        SettingItem debugEntry = new SettingItem(TITLE_DEBUG_ENTRY, TITLE_DEBUG_ENTRY, -1, false, true);
        SettingItem notifySound = new SettingItem(TITLE_NOTIFY_SOUND, "", 1, ObjectBoxUtils.isAllowPush(), true);
        SettingItem scannedMe = new SettingItem(TITLE_WHO_SCANNED_ME, "0人", 2, false, true);
        SettingItem blacklist = new SettingItem(TITLE_BLACKLIST, "0人", 6, false, true);
        SettingItem about = new SettingItem(TITLE_ABOUT, "", 4, false, true);
        SettingItem logout = new SettingItem(TITLE_LOGOUT, "", 5, false, true);
        if (isDebugAccount()) {
            items.add(debugEntry);
        }
        items.add(notifySound);
        items.add(scannedMe);
        items.add(blacklist);
        items.add(about);
        items.add(logout);
        adapter.setData(items);
    }

    /**
     * 保存到服务器，人物相册开关
     *
     * @param isOpen 开启或关闭
     */
    private void setAlbumRecommend(final boolean isOpen) {
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show("网络连接异常，请检测网络连接");
            // Offline, the album row is rebuilt with the opposite of isOpen so the switch turns
            // back, and nothing is sent.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).type == 10) {
                    items.set(i, new SettingItem(TITLE_CONTACTS, "", 10, !isOpen, true));
                }
            }
            adapter.setData(items);
            return;
        }
        // ifAlbumRecommend：0关闭，1开启
        ApiClient.post("/v1/setting/account/setSetting")
                .param(RequestParams.create())
                .param("ifAlbumRecommend", isOpen ? "1" : "0")
                .execute(new BaseApiRequest<SettingBean>() {
                    @Override
                    public void onSuccess(SettingBean response) {
                        // The local permission is stored only after the server accepts, so the
                        // next showSettings reads the new value.
                        ObjectBoxUtils.setAlbumPermission(isOpen);
                        GrowingIO.getInstance().track(isOpen ? "openAlbumPer" : "closeAlbumPer");
                        if (!isOpen) {  //关闭
                            // 清除数据库缓存
                            WowoService.execute(3, new Runnable() {
                                @Override
                                public void run() {
                                    WowoUtils.getWowoApplication().getUserBoxStore().boxFor(DBLocalAlbum.class).removeAll();
                                    FaceManager.getInstance().clearCache();
                                }
                            });
                        }
                    }

                    // On failure the stored permission keeps its old value and the rows are reloaded.
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.show("设置失败，请稍后重试");
                        loadSettings();
                    }
                }.createRequest());
    }

    @Override
    public void clearSettings() {
        // Only the adapter gets an empty list; items keeps its rows until the next show method
        // clears and refills it.
        adapter.setData(Collections.<SettingItem>emptyList());
    }
}
