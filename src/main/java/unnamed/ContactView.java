/*
 * Defines what a contact screen exposes: titled toast messages, showing a contact list, a refresh
 * indicator, hiding loading, and access to its Activity.
 */
package unnamed;

import android.app.Activity;

import com.talvetra.framework.base.MvpView;
import com.lanrerix.basedataobjectbox.DBContact;

import java.util.List;

public interface ContactView extends MvpView {
    void showToast(String title, String msg);

    void showContacts(List<DBContact> nodes);

    void setRefreshing(boolean refreshing);

    void hideLoading();

    Activity getActivity2();
}
