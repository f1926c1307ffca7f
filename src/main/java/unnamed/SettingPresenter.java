/*
 * Declares the settings-screen presenter: attaching a RecyclerView, then loading or clearing the
 * setting rows shown in it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface SettingPresenter {

    /**
     * 设置RecyclerView
     *
     * @param recyclerView RecyclerView
     */
    void bindRecyclerView(RecyclerView recyclerView);

    /**
     * 加载设置项
     */
    void loadSettings();

    /**
     * 清除设置项
     */
    void clearSettings();
}
