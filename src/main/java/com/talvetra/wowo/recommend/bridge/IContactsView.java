/*
 * Calls the contacts presenter makes on its screen: toggling the permission prompt, showing an
 * explanation dialog, listing contacts and supplying the activity.
 */
package com.talvetra.wowo.recommend.bridge;

import android.app.Activity;

import com.talvetra.framework.base.MvpView;
import com.lanrerix.basedataobjectbox.DBContact;

import java.util.List;

public interface IContactsView extends MvpView {
    void updatePermissionView(boolean needPermission);

    void showPermissionDialog();

    void updateRecyclerView(List<DBContact> dbContacts);

    Activity getActivity();
}
