package unnamed;

import com.talvetra.framework.base.MvpView;

/**
 * 聊天页面视图
 * Chat page view
 */
public interface ChatPageView extends MvpView {

    void showProgress();

    void getSurfaceHolder();
}
