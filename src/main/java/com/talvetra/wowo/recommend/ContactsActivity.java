/*
 * Hosts a single ContactsFragment in R.id.frame under the tag "contacts" and passes the launch
 * intent's extras to it as arguments. After recreation it reuses the fragment the fragment manager
 * restored rather than adding a second one. Permission results that reach the activity are
 * forwarded to that fragment, and finish closes the screen with no exit animation.
 */
package com.talvetra.wowo.recommend;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talvetra.framework.base.BaseActivity;

import unnamed.Route;

@Route(path = "/recommend/contacts")
public class ContactsActivity extends BaseActivity {
    private ContactsFragment contactsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_layout);
        // After recreation the fragment manager has already restored the fragment under the
        // "contacts" tag. Looking it up keeps the field pointing at it, because adding another
        // would stack two copies in the frame.
        if (savedInstanceState != null) {
            contactsFragment = (ContactsFragment) getSupportFragmentManager().findFragmentByTag("contacts");
        }
        if (contactsFragment == null) {
            addContactsFragment();
        }
    }

    private void addContactsFragment() {
        contactsFragment = new ContactsFragment();
        if (getIntent() != null) {
            // The fragment reads its launch parameters from these arguments. If the intent has no
            // extras, getExtras returns null and the fragment is left without arguments.
            contactsFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, contactsFragment, "contacts")
                .commit();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setTitle("通讯录");
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animation resources, called after super.finish(), makes the screen close
        // with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only while the field is set. The field is set in both onCreate
        // branches, so a result that arrives after creation reaches the fragment.
        if (contactsFragment != null) {
            contactsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
