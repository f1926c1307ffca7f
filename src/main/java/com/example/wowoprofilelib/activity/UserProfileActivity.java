/*
 * Hosts UserProfileFragment full screen under a transparent status bar, and closes when the
 * fragment's sliding layout reports it is hidden. initFragment reuses a fragment the
 * FragmentManager restored into R.id.content, or else creates one with the intent extras, such as
 * the wowo id sent by the router, as its arguments. A back press asks the fragment to collapse its
 * sliding layout. onHidden then calls finish, which turns off the transition animations.
 */
package com.example.wowoprofilelib.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.wowoprofilelib.R;
import com.example.wowoprofilelib.UserProfileFragment;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.android.view.sliding.SlidingRelativeLayout;
import com.talvetra.wwutil.WindowUtils;

import unnamed.Route;

@Route(value = "/WowoProfileLib/profile")
public class UserProfileActivity extends BaseActivity {
    private UserProfileFragment profileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wowo_activity_profile);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowUtils.setTranslucentStatus(this);
        initFragment();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off both enter and exit animations for closing.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back alone never closes the page. Closing happens only through
        // onHidden calling finish.
        profileFragment.collapseSliding();
    }

    private void initFragment() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content);
        // Checking for a restored fragment avoids adding a second one after recreation. Arguments
        // are set only on a new fragment, since a restored fragment keeps its saved arguments.
        boolean restored = current instanceof UserProfileFragment;
        profileFragment = restored ? (UserProfileFragment) current : new UserProfileFragment();
        if (!restored) {
            profileFragment.setArguments(getIntent().getExtras());
        }
        // The listener is set for both new and restored fragments, so a restored one also finishes
        // this activity when hidden.
        profileFragment.setSlidingListener(new SlidingRelativeLayout.OnSlidingListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onHidden() {
                finish();
            }
        });
        if (!restored) {
            // commitAllowingStateLoss lets the add go through even after the state has been saved,
            // where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().add(R.id.content, profileFragment)
                    .commitAllowingStateLoss();
        }
    }
}
