/*
 * View contract that adds a loading toggle and access to a RecyclerView on top of MvpView.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.base.MvpView;

public interface RecyclerHost extends MvpView {

    void setLoading(boolean isLoading);

    RecyclerView getRecyclerView();
}
