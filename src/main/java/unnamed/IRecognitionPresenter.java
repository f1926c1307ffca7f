package unnamed;

import android.graphics.Bitmap;

import com.talvetra.framework.bean.UserTagBean;

/**
 * What the photo recognition screen asks of its presenter.
 */
public interface IRecognitionPresenter {

    void recognize(boolean fromCache, String wowoId, int trackId, String recordId, String path, Bitmap bitmap);

    int onTouchFace(float x, float y);

    void onUserSelected(UserTagBean bean);

    String getSelectedFeature();

    void setTagVisible(boolean visible);
}
