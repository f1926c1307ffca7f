/*
 * Holds the loaded album groups, the index of the album on screen and the list of selected photos,
 * and turns taps into view callbacks. startLoad creates a PhotoAlbumLoader for the activity;
 * onAlbumsLoaded replaces the groups, resets to the first album and re-marks photos already picked
 * in transBean.photos. Clicks are routed by transBean flags: scan mode, a music id, single picks
 * (rotation 2 for both kinds, rotation 1 for images) or a multi-select preview built from the
 * first album. Videos must pass checkVideo, which may start a compression that reports to the view
 * through a weakly held listener.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.PhotoGroup;
import com.talvetra.framework.image.bean.Video;
import com.talvetra.framework.image.bean.VideoInfoTransBean;
import com.talvetra.framework.image.util.VideoCompressUtil;
import com.lanrerix.wowoalbum.R;
import com.lanrerix.wowoalbum.album.VideoUtils;
import com.lanrerix.wowoalbum.album.view.AlbumFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumPresenter implements AlbumController, PhotoAlbumLoader.AlbumCallback {
    private final AlbumView<AlbumFragment> view;
    private final VideoInfoTransBean transBean;
    /**
     * Replaced only by a non-empty load; group 0 is the one updateSelection and filterByType read.
     */
    private ArrayList<PhotoGroup> albums = new ArrayList();
    /**
     * getCurrentPhotos and getCurrentAlbumName treat an index at or past the end as no album.
     */
    private int selectedIndex;
    private PhotoAlbumLoader task;
    /**
     * The same list object is returned by getSelectedPhotos and is cleared and refilled in place,
     * so callers see later changes.
     */
    private ArrayList<Photo> selectedPhotos = new ArrayList();

    public AlbumPresenter(@NonNull AlbumView<AlbumFragment> view, @NonNull VideoInfoTransBean transBean) {
        this.view = view;
        this.transBean = transBean;
    }

    private FragmentActivity getActivity() {
        return this.view.getHostFragment().getActivity();
    }

    @Override
    public void startLoad() {
        FragmentActivity activity;
        // No loader is created when the fragment has no activity.
        if ((activity = this.getActivity()) != null) {
            this.task = new PhotoAlbumLoader(this.transBean, activity, this);
            this.task.startLoading();
        }
    }

    @Override
    public void onAlbumsLoaded(List<PhotoGroup> groups, boolean reloaded) {
        //更新一次选中数据
        if (groups != null && !groups.isEmpty()) {
            // A null or empty result keeps the previous albums, but the view is still notified
            // with them.
            this.albums = new ArrayList(groups);
            this.selectedIndex = 0;
            // Selection is rebuilt against the first album, since selectedIndex was just reset to
            // 0.
            this.restoreSelection(this.transBean.photos);
        }
        this.view.onAlbumsUpdated(this.albums, reloaded);
    }

    @Override
    public void onReset() {
    }

    @Override
    public ArrayList<PhotoGroup> getAlbums() {
        return this.albums;
    }

    @Override
    public ArrayList<Photo> getCurrentPhotos() {
        // Null before any albums load, since index 0 is then not below size 0.
        return this.selectedIndex >= this.albums.size() ? null : ((PhotoGroup) this.albums.get(this.selectedIndex)).getPhotos();
    }

    @Override
    public ArrayList<Photo> getSelectedPhotos() {
        return this.selectedPhotos;
    }

    @Override
    public String getCurrentAlbumName() {
        // Returns the group's id, or an empty string when there is no current album.
        return this.selectedIndex >= this.albums.size() ? "" :( (PhotoGroup) this.albums.get(this.selectedIndex)).getId();
    }

    @Override
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public void onPhotoClicked(Photo photo, int position) {
        if (photo == null) {
            return;
        }

        // When extraFlag (scan mode) is set, every click on a photo or a video goes straight to the
        // recognition route and nothing is selected.
        if (transBean.extraFlag) {
            Router.getInstance().build("/app/recognition").
                    withTransition(R.anim.activity_arote, R.anim.activity_arote).withString("input.file.path", photo.path).withInt("data.from", 0).navigate();
            return;
        }

        // Video path: a music id short-circuits, then checkVideo must pass before the video is
        // picked or routed.
        if (photo.type == 2) {
            if (!TextUtils.isEmpty(transBean.musicId)) {
                //在视频选择页直接返回
                this.view.onPathPicked(transBean.musicId);
                return;
            }
            Video video = new Video();
            video.path = photo.path;
            //视频合法，且在视频合法长度之内可以选择
            if (!checkVideo(video)) {
                return;
            }

            // rotation 2 returns the single item as a one-item list, for videos and images alike.
            if (this.transBean.rotation == 2) {
                ArrayList<Photo> photos = new ArrayList(1);
                photos.add(photo);
                this.view.onPhotosPicked(photos);
                return;
            }

            video.selected = true;
            // The default limit is 60000 ms plus 999, so 60999 ms; with duration 15000 it is
            // 15999. A longer video goes to onVideoReady; a shorter or equal one gets its fixed
            // metadata read and goes to onVideoNeedsCompress.
            long limitMillis = (this.transBean.duration > 0L ? this.transBean.duration : 60000L) + 999;
            if (video.length > limitMillis) {
                this.view.onVideoReady(video);
            } else {
                VideoUtils.getVideoFixMetaInfo(video);
                this.view.onVideoNeedsCompress(video);
            }

        } else if (photo.type == 1) {
            if (this.transBean.rotation == 2) {
                ArrayList<Photo> photos = new ArrayList(1);
                photos.add(photo);
                this.view.onPhotosPicked(photos);
                return;
            }

            if (this.transBean.rotation == 1) {
                // rotation 1 keeps at most one selected photo, replacing any earlier pick.
                this.selectedPhotos.clear();
                this.selectedPhotos.add(photo);
                this.view.onPhotoPicked(photo);
                return;
            }

            // Multi-select: selectOrder is renumbered 0..n-1 in list order before the preview list
            // is built.
            ArrayList<Photo> photos = selectedPhotos;

            //重新设置已选照片的序号
            if (photos != null) {
                int i = 0;
                for (int size = photos.size(); i < size; ++i) {
                    photos.get(i).selectOrder = i;
                }
            }

            //从第一个相册中过滤出与点击项类型相同的数据
            SelectedPhotos.selectedPhotos = this.filterByType(photo);
            // The view gets the clicked item's index in the filtered list, not its position in the
            // shown album.
            this.view.onSelectionChanged(this.findIndexInList(SelectedPhotos.selectedPhotos, position));

        }

    }

    /**
     * Rebuilds selectedPhotos from a list handed back by another screen. With disableSelectable,
     * only handed-back items marked selected are kept. Otherwise an empty list deselects every
     * photo of the first album, and a non-empty one copies each item's state onto the equal photo
     * there and keeps it if now selected; items absent from the first album are ignored. The
     * second branch needs at least one loaded group.
     */
    @Override
    public void updateSelection(ArrayList<Photo> droppingPhotos, boolean disableSelectable) {
        int emptyFlag;
        if (droppingPhotos != null && !droppingPhotos.isEmpty()) {
            emptyFlag = 0;
        } else {
            emptyFlag = 1;
        }

        // Cleared before the checks, so a null or empty list with disableSelectable leaves no
        // selection.
        this.selectedPhotos.clear();
        if (disableSelectable) {
            if (emptyFlag != 0) {
                return;
            }

            for (Photo p : droppingPhotos) {
                if (p.selected) {
                    this.selectedPhotos.add(p);
                }
            }

        } else {
            ArrayList<Photo> images = getFirstAlbumPhotos();
            int index;
            if (emptyFlag != 0) {
                Iterator<Photo> iterator = images.iterator();

                while (iterator.hasNext()) {
                    Photo photo = iterator.next();
                    photo.selected = false;
                }

            } else {
                Iterator<Photo> droppingIterator = droppingPhotos.iterator();
                while (droppingIterator.hasNext()) {
                    Photo dropping = droppingIterator.next();
                    if ((index = images.indexOf(dropping)) >= 0) {
                        Photo existing;
                        (existing = images.get(index)).updateFrom(dropping);
                        if (existing.selected) {
                            this.selectedPhotos.add(existing);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        // Releases and forgets the loader; startLoad creates a fresh one.
        if (this.task != null) {
            this.task.release();
            this.task = null;
        }
    }

    /**
     * Reads group 0 directly, so it may only run after a non-empty load.
     */
    private ArrayList<Photo> getFirstAlbumPhotos() {
        return ((PhotoGroup) this.albums.get(0)).getPhotos();
    }


    /**
     * Returns first-album items of the clicked item's type, recording each one's index in the
     * first album as albumPosition. Example: first album [image, video, image] and an image click
     * give two items with albumPosition 0 and 2.
     */
    private ArrayList<Photo> filterByType(Photo photo) {
        ArrayList<Photo> photos = getFirstAlbumPhotos();

        ArrayList filtered = new ArrayList();
        int len = photos.size();

        for (int i = 0; i < len; i++) {
            Photo p = photos.get(i);
            if (p.type == photo.type) {
                p.albumPosition = i;
                filtered.add(p);
            }
        }

        return filtered;

    }

    /**
     * Maps a position in the shown album to the index of that photo in list, found by equality; an
     * out-of-range position or a photo missing from list gives 0.
     */
    private int findIndexInList(List<Photo> list, int position) {
        ArrayList currentPhotos = ((PhotoGroup) this.albums.get(this.selectedIndex)).getPhotos();
        return position >= 0 && position < currentPhotos.size() ? (position = list.indexOf((Photo) currentPhotos.get(position))) < 0 ? 0 : position : 0;
    }

    /**
     * Returns true only when the video can be picked now: metadata readable, frame rate at most
     * 61, length between the minimum and 300000 ms, and size within the local limit. Every other
     * case reports to the view and returns false.
     */
    private boolean checkVideo(Video video) {
        if (this.getActivity() == null) {
            return false;
        }
        if (video != null && !TextUtils.isEmpty(video.path) && VideoUtils.getVideoMetaInfo(video) && !(video.frameRate > 61.0F)) {
            // The minimum length is transBean.offset unless it is -1, in which case it is 2000 ms.
            long minDuration = this.transBean.offset != -1L ? this.transBean.offset : 2000L;
            if (video.length < minDuration) {
                this.view.onVideoTooShort();
                return false;
            }

            if (video.length > 300000L) {
                this.view.onVideoTooLong();
                return false;
            }

            // Bytes times 8000 over milliseconds gives bits per second: 10,000,000 bytes over
            // 20000 ms is 4,000,000.
            video.bitrate = (int) (video.size * 8000L / video.length);
            if (VideoUtils.isLocalVideoSizeTooLarge(video)) {
                // A too-large file starts compression unless the view reports one running; either
                // way false is returned, and the compressed result arrives through
                // WeakCompressCallback.
                if (!this.view.isCompressing()) {
                    long limitMillis = (this.transBean.duration > 0L ? this.transBean.duration : 60000L) + 999L;
                    VideoCompressUtil.compressVideo(video, VideoUtils.getMaxVideoSize(), new WeakCompressCallback(this.view, limitMillis));
                }
            } else {
                return true;
            }
        } else {
            this.view.onInvalidVideo();
        }
        return false;
    }

    /**
     * Marks each photo of the shown album that equals an item in pickedPhotos as selected, copies
     * that item's original flag, and adds it once to selectedPhotos. Nothing is marked when either
     * list is null or empty.
     */
    private void restoreSelection(List<Photo> pickedPhotos) {
        this.selectedPhotos.clear();
        ArrayList currentPhotos;
        if ((currentPhotos = this.getCurrentPhotos()) != null && !currentPhotos.isEmpty() && pickedPhotos != null && !pickedPhotos.isEmpty()) {
            Iterator iterator = currentPhotos.iterator();

            while (iterator.hasNext()) {
                Photo photo = (Photo) iterator.next();
                int index = pickedPhotos.indexOf(photo);
                if (index >= 0) {
                    Photo picked = pickedPhotos.get(index);
                    photo.original = picked != null && picked.original;
                    photo.setSelected(true);
                    if (!this.selectedPhotos.contains(photo)) {
                        this.selectedPhotos.add(photo);
                    }
                }
            }

        }
    }

    /**
     * Holds the view weakly, so a running compression reports only while the view is alive.
     */
    private static class WeakCompressCallback implements VideoCompressUtil.CompressVideoListener {

        private final WeakReference<AlbumView> viewRef;

        private final long limitMillis;

        private WeakCompressCallback(AlbumView view, long limitMillis) {
            this.viewRef = new WeakReference(view);
            this.limitMillis = limitMillis;
        }

        @Override
        public void onStartCompress() {
            AlbumView view = this.viewRef.get();
            if (view != null) {
                view.onCompressStart();
            }

        }

        @Override
        public void onUpdateCompress(float progress) {
            AlbumView view = this.viewRef.get();
            if (view != null) {
                view.onProgress(progress);
            }

        }

        /**
         * Re-reads the compressed file's metadata and routes it with the same limit as
         * onPhotoClicked: longer than limitMillis goes to onVideoReady, otherwise to
         * onVideoNeedsCompress. Unreadable output is deleted and reported invalid.
         */
        @Override
        public void onFinishCompress(Video video) {
            AlbumView view = this.viewRef.get();
            if (view == null) {
                return;
            }

            view.hideProgress();
            video.selected = true;
            if (VideoUtils.getVideoMetaInfo(video)) {

                if (video.length > limitMillis) {
                    view.onVideoReady(video);
                } else {
                    view.onVideoNeedsCompress(video);
                }
            } else {
                VideoUtils.deleteTempFile(video.path);
                view.onVideoInvalid();
            }

        }

        @Override
        public void onErrorCompress(Video video) {
            // The temporary output is deleted even when the view is already gone.
            VideoUtils.deleteTempFile(video.path);
            AlbumView view = this.viewRef.get();
            if (view != null) {
                view.hideProgress();
                view.onVideoInvalid();
            }

        }
    }

}
