/*
 * Callbacks a presenter uses to push album lists, selection, pick results, video validation and
 * compression progress to a screen backed by a host fragment.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.PhotoGroup;
import com.talvetra.framework.image.bean.Video;

import java.util.List;

public interface AlbumView<T extends Fragment> {
    @NonNull
    T getHostFragment();

    /**
     * AlbumPresenter passes its loader's reloaded flag here as hasReset.
     */
    void onAlbumsUpdated(List<PhotoGroup> photoGroupList, boolean hasReset);

    void onSelectionChanged(int index);

    void onPhotoPicked(Photo photo);

    void onPhotosPicked(List<Photo> photos);

    void onPathPicked(String musicId);

    void onCompressStart();

    void onVideoInvalid();

    void onVideoTooShort();

    void onVideoTooLong();

    void onVideoReady(Video video);

    void onVideoNeedsCompress(Video video);

    void onProgress(float progress);

    void hideProgress();

    boolean isCompressing();

    void onInvalidVideo();
}
