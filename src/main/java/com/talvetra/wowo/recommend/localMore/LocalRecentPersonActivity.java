/*
 * Shows a screen of the user's recent photos by hosting one LocalRecentPersonFragment in
 * R.id.frame under the tag "local_more". The intent's extras are forwarded as the fragment's
 * arguments. The toolbar gets a fixed title and a back icon.
 */
package com.talvetra.wowo.recommend.localMore;

import android.os.Bundle;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.wowo.recommend.R;

import unnamed.Route;

/**
 * show recent photos of you.
 */
@Route(path = "/recommend/recent")
public class LocalRecentPersonActivity extends BaseActivity {
    private LocalRecentPersonFragment personFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_recent);

        initFragment();
    }

    private void initFragment() {
        // After the activity is recreated, the fragment manager already holds the tagged fragment,
        // so it is reused rather than added a second time over the old one.
        personFragment = (LocalRecentPersonFragment) getSupportFragmentManager().findFragmentByTag("local_more");
        if (personFragment != null) {
            return;
        }
        personFragment = new LocalRecentPersonFragment();
        if (getIntent() != null) {
            // Extras are passed through unchanged, so any options the caller put on the intent
            // reach the fragment.
            personFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().add(R.id.frame, personFragment, "local_more").commit();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setTitle("最近照片");
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
    }
}
