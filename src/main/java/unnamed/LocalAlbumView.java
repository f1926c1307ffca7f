/*
 * Presenter contract bound to a ContactView. It supplies the ContactAdapter click listener,
 * handles permission results and checks, refreshes, and shows or hides loading.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.talvetra.framework.base.MvpPresenter;

public interface LocalAlbumView extends MvpPresenter<ContactView> {

    ContactAdapter.ContactClickListener getAdapterListener();

    void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult);

    boolean isPermissionGranted();

    void onRefresh();

    void showLoading();

    void hideLoading();
}
