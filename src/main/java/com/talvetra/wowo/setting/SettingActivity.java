package com.talvetra.wowo.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.wowo.R;

import unnamed.EventDispatcher;
import unnamed.Route;
import unnamed.SettingChangedEvent;

@Route(path = "/app/setting")
public class SettingActivity extends BaseActivity implements SettingCallbacks {

    private RecyclerView recyclerView;

    private SettingHelper settingHelper;

    /**
     * Set only by finishWithResult, and read by finish() to decide whether to post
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
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        settingHelper = new SettingHelper(this, this);
        settingHelper.setCallbacks(this);
        settingHelper.bindRecyclerView(recyclerView);
        settingHelper.load();
    }

    /**
     * The flag must be set before finish() runs, because finish() reads it. A plain finish, such
     * as the back button, posts no event.
     */
    public void finishWithResult() {
        resultPending = true;
        finish();
    }

    @Override
    public void finish() {
        if (resultPending) {
            EventDispatcher.post(new SettingChangedEvent());
        }
        // The helper is released on every finish path. The null check covers finish() being called
        // before initRecyclerView ran.
        if (settingHelper != null) settingHelper.release();
        super.finish();
    }
}
