package com.lanrerix.wowochat.sessionlist;

import android.os.Bundle;

import com.talvetra.framework.base.BaseActivity;

/**
 * 会话列表页，系统通知点开后进入。只承载 SessionListFragment。
 */
public class SessionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new SessionListFragment())
                    .commit();
        }
    }
}
