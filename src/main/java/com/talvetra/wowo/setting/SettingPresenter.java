/*
 * Builds and drives a settings list. initAdapter wires a RecyclerView to a shared list of
 * SettingItem rows, and loadData fills that list either from a server call or from local defaults.
 * Row taps are routed by each row's numeric type code. The notification switch posts the new value
 * to the server and stores it locally only on success; a failure rebuilds the rows so the switch
 * shows a known state. initAdapter must run before loadData or setNotice, because it creates the
 * adapter and the list that both rely on.
 */
package com.talvetra.wowo.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import unnamed.Router;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.SettingBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.momo.android.view.MomoSwitchButton;
import com.talvetra.momo.android.view.dialog.MAlertDialog;
import com.talvetra.wwutil.NetUtils;
import com.talvetra.wwutil.app.AppContext;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import java.util.ArrayList;

public class SettingPresenter extends BasePresenter<ISettingView> implements ISetting {

    private Context context;
    private NewSettingAdapter adapter;
    /**
     * One list instance is cleared and refilled by both row builders and then handed back to the
     * adapter; it stays null until initAdapter runs.
     */
    private ArrayList<SettingItem> mSettingDatas;
    public static final String DEBUG_ENTRANCE = "调试入口";
    public static final String MESSAGE_NOTICE = "消息提醒";
    public static final String ABOUT_OMG = "关于OMG";
    public static final String LOGIN_OUT = "退出登录";
    public static final String WHO_SEE_ME = "谁看过我";
    public static final String SIMPLE_ACCOUNT = "相似账户";
    public static final String BLACK_LIST = "黑名单";
    public static final String DEVICE_ID = "设备ID";
    public static final String USER_CONTRACT = "用户协议";

    public SettingPresenter(IActivityLifecycle lifecycle,Context context) {
        super(lifecycle);
        this.context = context;
    }

    /**
     * Each call creates a fresh adapter and list, which discards any rows loaded before.
     */
    public void initAdapter(RecyclerView recyclerView) {
        adapter = new NewSettingAdapter(context);
        mSettingDatas = new ArrayList<>();
        adapter.setData(mSettingDatas);
        recyclerView.setAdapter(adapter);
        // Switch toggles go straight to setNotice, while row taps with a null item are ignored.
        adapter.setOnItemCellClick(new NewSettingAdapter.OnItemCellClick(){
            public void onSwitchClick(boolean isOpen,MomoSwitchButton switchButton) {
                setNotice( isOpen,switchButton );
            }
            public void onItemClick(SettingItem settingItem,View clickedView) {
                if (settingItem == null) {
                    return;
                }
                handleItemClick(settingItem);
            }
        });
    }

    /**
     * Dispatches on the type code assigned in onDataLoaded and setDefaultSetting: -1 opens the
     * debug page, 3 similar accounts, 5 the logout confirm, 6 the block list and 8 a web page.
     * Types 1, 2, 4 and 7 take no action here.
     */
    private void handleItemClick(SettingItem settingItem) {
        switch (settingItem.type) {
            case -1:
                Router.getInstance().build("/setting/debug").navigation(context);
                break;
            case 3:
                Router.getInstance().build("/app/SimpleAccount").navigation(context);
                break;
            case 5:
                MAlertDialog dialog = MAlertDialog.makeConfirm(context, "确认退出登陆?", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                     public void onClick(DialogInterface dialog, int which) {
                         // Sign-out runs only when the presenter was built with a SettingActivity
                         // as its context; with any other context, confirming does nothing.
                         if(context instanceof SettingActivity){
                             ((SettingActivity)context).setSignOut();
                         }
                     }
                 }, null);
                dialog.show();
                break;
            case 6:
                Router.getInstance().build("/setting/blackList").navigation(context);
                break;
            case 8:
                Router.getInstance().build("/app/webview")
                        .withString("webview.url", "https://app.example/privatePolicy.html")
                        .navigation(context);
                break;
        }
    }


    /**
     * Offline, a toast is shown and the rows are built at once from defaults. Otherwise the server
     * response decides, and a request error also falls back to defaults.
     */
    public void loadData() {

        if(!NetUtils.isNetworkAvailable()){
            Toaster.show("网络连接异常，请检测网络连接");
            setDefaultSetting();
            return;
        }
        PostRequest request = (PostRequest) BaseRetrofitHttp.post("/v1/setting/account/getSetting")
                .baseUrl(HttpConstant.getBaseUrl());

        request.execute(new SimpleApiResult<SettingBean>() {
            @Override
            public void onError(ApiException e) {
                 setDefaultSetting();
            }

            @Override
            public void onSuccess(SettingBean s) {
                 onDataLoaded(s);
            }
        }.getCallBack());
    }

    /**
     * Starts from the global debug mode, then also turns true for one fixed phone number or any
     * number in the half-open range [16020000000, 16021000000). For example, 16020500000 qualifies
     * and 16021000000 does not.
     */
    private boolean isDebugUser() {
        boolean debugFlag = AppContext.debugMode;
        long phoneNum = WowoKit.tryGetCurrentUserPhone();
        if (phoneNum == 18600546002L) {
            debugFlag = true;
        }
        if (phoneNum >= 16020000000L && phoneNum < 16021000000L) {
            debugFlag = true;
        }
        return debugFlag;
    }

    /**
     * A null bean is handled like a request error. Row order is fixed. With likeAccountNum 0 and
     * both debug checks false there are six rows: notice, viewers, block list, about, contract and
     * logout. With debug mode on and two similar accounts there are nine.
     */
    private void onDataLoaded(SettingBean s) {

        if (s == null) {
            setDefaultSetting();
            return;
        }

        mSettingDatas.clear();

        SettingItem settingItem = new SettingItem(DEBUG_ENTRANCE, DEBUG_ENTRANCE, -1, false);

        // The switch starts on only when the server's noticeStatus equals 1.
        SettingItem settingItem2 = new SettingItem(MESSAGE_NOTICE, "", 1, s.noticeStatus == 1);

        SettingItem settingItem3 = new SettingItem(WHO_SEE_ME, s.scanMeUserNum + "人", 2, false);

        SettingItem settingItem4 = new SettingItem(SIMPLE_ACCOUNT, s.likeAccountNum + "", 3, false);

        SettingItem settingItem5 = new SettingItem(BLACK_LIST, s.blackUserNum + "人", 6, false);

        SettingItem settingItem6 = new SettingItem(ABOUT_OMG, WowoKit.getVersionName(), 4, false);

        SettingItem settingItem7 = new SettingItem(DEVICE_ID, DeviceUtils.getImei(), 7, false);


        SettingItem settingItem8 = new SettingItem(USER_CONTRACT, "", 8, false);

        SettingItem settingItem9 = new SettingItem(LOGIN_OUT, "", 5, false);

        // Every row is built first and only the permitted ones are added, so isDebugUser gates the
        // debug row and debugMode separately gates the device-ID row.
        if (isDebugUser()) {
            mSettingDatas.add(settingItem);
        }
        mSettingDatas.add(settingItem2);
        mSettingDatas.add(settingItem3);
        if (s.likeAccountNum > 0) {
            mSettingDatas.add(settingItem4);
        }
        mSettingDatas.add(settingItem5);
        mSettingDatas.add(settingItem6);
        if (AppContext.debugMode) {
            mSettingDatas.add(settingItem7);
        }
        mSettingDatas.add(settingItem8);
        mSettingDatas.add(settingItem9);
        adapter.setData(mSettingDatas);
    }

    /**
     * Offline counterpart of onDataLoaded. Counts show as zero, the similar-account row is left
     * out, and the switch state comes from the locally stored push flag that setNotice writes.
     */
    private void setDefaultSetting() {
        mSettingDatas.clear();

        SettingItem settingItem = new SettingItem(DEBUG_ENTRANCE, DEBUG_ENTRANCE, -1, false);

        SettingItem settingItem2 = new SettingItem(MESSAGE_NOTICE, "", 1,  ObjectBoxUtils.isAllowPush());

        SettingItem settingItem3 = new SettingItem(WHO_SEE_ME, 0 + "人", 2, false);

        SettingItem settingItem5 = new SettingItem(BLACK_LIST, 0 + "人", 6, false);

        SettingItem settingItem6 = new SettingItem(ABOUT_OMG, WowoKit.getVersionName(), 4, false);

        SettingItem settingItem7 = new SettingItem(DEVICE_ID, DeviceUtils.getImei(), 7, false);


        SettingItem settingItem8 = new SettingItem(USER_CONTRACT, "", 8, false);

        SettingItem settingItem9 = new SettingItem(LOGIN_OUT, "", 5, false);

        if (isDebugUser()) {
            mSettingDatas.add(settingItem);
        }
        mSettingDatas.add(settingItem2);
        mSettingDatas.add(settingItem3);
        mSettingDatas.add(settingItem5);
        mSettingDatas.add(settingItem6);
        if (AppContext.debugMode) {
            mSettingDatas.add(settingItem7);
        }
        mSettingDatas.add(settingItem8);
        mSettingDatas.add(settingItem9);
        adapter.setData(mSettingDatas);

    }

    /**
     * The toggle is sent as "1" or "0" in the ifNotice parameter. Offline, or after a failed
     * request, the rows are rebuilt from defaults or from fresh server data. This resets the
     * switch to a known state instead of leaving the user's unsaved toggle on screen.
     */
    private void setNotice(final boolean isOpen, final MomoSwitchButton switchButton) {
        if(!NetUtils.isNetworkAvailable()){
            Toaster.show("网络连接异常，请检测网络连接");
            setDefaultSetting();
            return;
        }
        PostRequest request = (PostRequest) BaseRetrofitHttp.post("/v1/setting/account/setSetting")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("ifNotice", isOpen ? "1" : "0");

        request.execute(new SimpleApiResult<SettingBean>() {
            @Override
            public void onError(ApiException e) {
                Toaster.show("设置失败，请稍后重试");
                loadData();
            }

            @Override
            public void onSuccess(SettingBean s) {
                // The local push flag changes only after the server accepts the change, so
                // setDefaultSetting later reflects the last value the server confirmed.
                ObjectBoxUtils.setAllowPush(isOpen);
            }
        }.getCallBack());
    }
}
