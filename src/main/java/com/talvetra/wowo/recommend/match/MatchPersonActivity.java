/*
 * Shows all local photos of a matched person by hosting MatchPersonFragment in R.id.frame under
 * the tag "match". The intent extras become its arguments, which is where the fragment reads
 * "clusterId". The standard toolbar is turned off, and the layout's own back view closes the
 * screen.
 */
package com.talvetra.wowo.recommend.match;

import android.os.Bundle;
import android.view.View;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.wowo.recommend.R;

import unnamed.Route;

/**
 * show user's all local photo.
 */
@Route(path = "/recommend/person")
public class MatchPersonActivity extends BaseActivity {
    private MatchPersonFragment personFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_person);

        initFragment();
    }

    private void initFragment() {
        // Reuses the fragment already restored after recreation, so it is never added twice.
        personFragment = (MatchPersonFragment) getSupportFragmentManager().findFragmentByTag("match");
        if (personFragment == null) {
            personFragment = new MatchPersonFragment();
            if (getIntent() != null) {
                personFragment.setArguments(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction().add(R.id.frame, personFragment, "match").commit();
        }

        // The click handler is set on every call, including when the fragment is reused, because
        // onCreate inflates a new layout each time.
        findViewById(R.id.back).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The layout supplies its own back control, so the base toolbar is not used.
        return false;
    }
}
