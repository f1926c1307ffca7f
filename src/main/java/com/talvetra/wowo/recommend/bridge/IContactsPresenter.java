/*
 * Contract for the contacts presenter: the view attaches, asks for a row click listener, checks or
 * requests contacts permission and passes on the permission result.
 */
package com.talvetra.wowo.recommend.bridge;

import android.support.annotation.NonNull;

import com.talvetra.framework.base.WowoPresenter;
import com.talvetra.wowo.recommend.Adapter.ContactsAdapter;

public interface IContactsPresenter extends WowoPresenter<IContactsView> {
    ContactsAdapter.OnItemClickListener getItemClickListener();

    void checkContactsPermission();

    void requestContactsPermission();

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
