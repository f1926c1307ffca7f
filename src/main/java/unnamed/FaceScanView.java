/*
 * View contract for a face-scan screen: it shows empty and loading states, receives the face
 * count, error, matched user tags and detected face, and exposes a FaceRectView for drawing.
 */
package unnamed;

import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.framework.base.MvpView;
import com.talvetra.wowo.view.FaceRectView;
import com.dorviria.scan.bean.MNFace;

import java.util.List;

public interface FaceScanView extends MvpView {

    void showEmpty();

    void showFaceResult(int faceCount, String errorMessage, List<UserTagBean> userTags, MNFace MNFace);

    void showLoading();

    void hideLoading();

    FaceRectView getFaceRectView();

}
