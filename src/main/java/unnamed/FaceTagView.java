/*
 * View contract driven by the face presenter: it receives face tags keyed by track ID, scan items,
 * loading state, like counts and temporary IDs, and supplies the feature and nickname.
 */
package unnamed;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.UserTagBean;

import java.util.List;
import java.util.Map;

public interface FaceTagView extends MvpView {


    void showFaceTags(Map<String, List<UserTagBean>> userTags);

    void onFaceDataReceived(ScanItem scanItem);

    void setLoading(boolean isLoading);

    void showUserTag(UserTagBean userTagBean);

    void showLikeCount(long feature, int haveLike, boolean like);

    void showTempWowoId(UserTagBean bean);

    String getFeature();

    String getNickName();
}
