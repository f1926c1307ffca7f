package unnamed;

import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;

import java.util.List;

/**
 * What a profile page asks of its presenter.
 */
public interface ProfileActions {

    void setupList(RecyclerView recyclerView);

    void setUserTag(UserTagBean userTagBean);

    void setTabIndex(int index);

    void showTags(List<TagBean> tagBeans);

    void prependTag(List<TagBean> tagBeans, String wowoId);

    void onClick(int viewId);

    void loadProfile(String wowoId);
}
