/*
 * Settings screen that shows a list driven by SettingPresenterImpl and opens sub-pages as step
 * fragments. finishWithResult sets a flag so that finish broadcasts SettingChangedEvent.
 * setSignOut broadcasts SignOutEvent and finishes without that flag. The presenter is detached in
 * both finish and onDestroy, so detachView may run twice.
 */
package com.talvetra.wowo.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.base.BaseStepFragment;
import com.talvetra.framework.base.BaseStepGroupActivity;
import com.talvetra.wowo.R;

import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import unnamed.Route;
import unnamed.SettingChangedEvent;
import unnamed.SettingPresenterImpl;

@Route(path = "/app/setting")
public class SettingActivity extends BaseStepGroupActivity implements ISettingView {

    private RecyclerView recyclerView;

    private SettingPresenterImpl settingHelper;

    /**
     * Set only by finishWithResult. A plain back or a sign-out finish leaves it false and sends no
     * SettingChangedEvent.
     */
    private boolean resultPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initRecyclerView();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setTitle("设置");
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity is passed to both the presenter constructor and attachView. Settings are
        // loaded only after the list is bound.
        settingHelper = new SettingPresenterImpl(this, this);
        settingHelper.attachView(this);
        settingHelper.bindRecyclerView(recyclerView);
        settingHelper.loadSettings();
    }

    /**
     * 设置子页面（提醒、谁扫过我、关于、黑名单、通讯录匹配）显示在列表之上
     */
    @Override
    public void switchToNext(Class<? extends BaseStepFragment> fragmentClass) {
        gotoNextStep(fragmentClass);
    }

    public void finishWithResult() {
        resultPending = true;
        finish();
    }

    /**
     * 退出登录：通知首页回到注册/扫脸登录页，并关闭设置页
     */
    public void setSignOut() {
        NotifyDispatcher.dispatch(new SignOutEvent());
        finish();
    }

    @Override
    public void finish() {
        // The event is dispatched before the presenter is detached and the activity finishes.
        if (resultPending) {
            NotifyDispatcher.dispatch(new SettingChangedEvent());
        }
        if (settingHelper != null) settingHelper.detachView();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Detached here too, because the system can destroy the activity without finish being
        // called.
        if (settingHelper != null) settingHelper.detachView();
        super.onDestroy();
    }
}
