/*
 * Backs the album screen. loadMedias starts an AlbumCollection, and its onMultiMediaLoad callback
 * stores the directory list, resets to the first directory and applies the preselected items
 * before telling the view. The view reads directories and selections through the getters and sends
 * taps to handleItemClick. Depending on the options bean, a tap opens the recognition route,
 * checks and maybe compresses a video before cut or edit, or returns, edits or previews an image.
 * Image preview and the non-direct path of updateSelectMedias read directory 0, so a load must
 * have delivered at least one directory first.
 */
package com.lanrerix.wowoalbum.album.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import unnamed.Router;
import com.talvetra.framework.image.bean.AlbumDirectory;
import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.Video;
import com.talvetra.framework.image.bean.VideoInfoTransBean;
import com.lanrerix.wowoalbum.album.util.AlbumCollection;
import com.talvetra.framework.image.util.MediaSourceHelper;
import com.talvetra.framework.image.util.VideoCompressUtil;
import com.lanrerix.wowoalbum.album.VideoUtils;
import com.lanrerix.wowoalbum.R;
import com.lanrerix.wowoalbum.album.view.AlbumFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlbumFragmentPresenter implements IAlbumFragmentPresenter, AlbumCollection.MultiMediaListener {
    /**
     * View side of the presenter; every navigation, toast and dialog goes out through it.
     */
    private final IAlbumFragment<AlbumFragment> mFragment;

    /**
     * Replaced only when a non-empty load arrives. Directory 0 is read as the full media list by
     * getAllMedias.
     */
    private ArrayList<AlbumDirectory> mDirectories = new ArrayList<>();
    /**
     * Index into mDirectories. The getters return null or "" when it is at or past the end, for
     * example before any load.
     */
    private int mCurrDirectoryIndex;
    /**
     * The same list object is handed to the view by getSelectedMedias and only cleared and
     * refilled here, never replaced, so the view sees each change.
     */
    private ArrayList<Photo> mSelectedMedias = new ArrayList<>();

    /**
     * Options for this screen: scan flag, selection mode, alert toast, duration limits and
     * preselected items.
     */
    private final VideoInfoTransBean mTransBean;

    /**
     * Created by loadMedias and released in onDestroy.
     */
    private AlbumCollection mCollection;


    public AlbumFragmentPresenter(@NonNull IAlbumFragment<AlbumFragment> fragment,
                                  @NonNull VideoInfoTransBean transBean) {
        mFragment = fragment;
        mTransBean = transBean;
    }

    /**
     * Returns null when the fragment is not attached. Callers check for this before using it.
     */
    private FragmentActivity getActivity() {
        AlbumFragment fragment = mFragment.getFragment();
        return fragment.getActivity();
    }

    @Override
    public void loadMedias() {
        FragmentActivity activity = getActivity();
        // With no activity nothing loads and onMediasLoaded is never called for this request.
        if (activity != null) {
            mCollection = new AlbumCollection(mTransBean, activity, this);
            mCollection.load();
        }
    }

    @Override
    public ArrayList<AlbumDirectory> getDirectories() {
        return mDirectories;
    }

    @Override
    public ArrayList<Photo> getCurrentMedias() {
        // Before a load the list is empty and the index is 0, so this returns null rather than
        // throwing.
        return mCurrDirectoryIndex >= mDirectories.size() ? null : mDirectories.get(mCurrDirectoryIndex).getMedias();
    }

    @Override
    public ArrayList<Photo> getSelectedMedias() {
        return mSelectedMedias;
    }

    @Override
    public String getCurrentDirectoryName() {
        return mCurrDirectoryIndex >= mDirectories.size() ? "" : mDirectories.get(mCurrDirectoryIndex).getName();
    }

    @Override
    public void changeDirectory(int pos) {
        // Not range-checked. An index at or past the end makes the current-directory getters
        // return null or "".
        mCurrDirectoryIndex = pos;
    }

    @Override
    public void handleItemClick(Photo photo, int position) {
        if (photo == null) {
            return;
        }
        // In scan mode a tap only opens the recognition route with the file path and leaves the
        // selection untouched.
        if (mTransBean.fromScan) {
            Router.getInstance()
                    .build("/album/recognition")
                    .withTransition(R.anim.activity_arote, R.anim.activity_arote)
                    .withString("input.file.path", photo.path)
                    .withInt("data.from", 0)
                    .navigation();
        } else {
            // Type 2 is treated as video and type 1 as image. Any other type is ignored.
            if (photo.type == 2) {
                //确认选择的视频是否可用
                if (!TextUtils.isEmpty(mTransBean.alertToast)) {
                    mFragment.showVideoAlertToast(mTransBean.alertToast);
                } else {
                    final Video video = new Video();
                    video.path = photo.path;
                    // checkValid fills in the video's length and other metadata. When it returns
                    // false because compression started, the compress listener continues the flow.
                    if (checkValid(video)) {
                        if (mTransBean.mode == 2) {
                            ArrayList<Photo> selectedMedias = new ArrayList<>(1);
                            selectedMedias.add(photo);
                            mFragment.handleResult(selectedMedias);
                        } else {
                            video.isChosenFromLocal = true;
                            // The 999 ms margin lets a clip run just under one second over the
                            // limit. With no limit set, 60000 + 999 = 60999, so a 60500 ms clip
                            // goes to edit and a 61000 ms clip goes to cut.
                            long fixMaxDuration = mTransBean.maxDuration > 0 ? mTransBean.maxDuration : 60 * 1000L;
                            fixMaxDuration = fixMaxDuration + 999;
                            if (video.length > fixMaxDuration) {
                                mFragment.gotoVideoCut(video);
                            } else {
                                //对视频的宽高度进行一次矫正
                                VideoUtils.getVideoFixMetaInfo(video);
                                mFragment.gotoVideoEdit(video);
                            }
                        }
                    }
                }
            } else if (photo.type == 1) {
                // Mode 2 returns the image at once. Mode 1 makes it the only selection and opens
                // the editor. Any other mode opens the preview.
                if (mTransBean.mode == 2) {
                    ArrayList<Photo> selectedMedias = new ArrayList<>(1);
                    selectedMedias.add(photo);
                    mFragment.handleResult(selectedMedias);
                } else if (mTransBean.mode == 1) {
                    mSelectedMedias.clear();
                    mSelectedMedias.add(photo);
                    mFragment.gotoImageEdit(photo);
                } else {
                    if (mSelectedMedias != null) {
                        // Each selected photo is stamped with its 0-based order in the selection
                        // before the preview opens.
                        int selectSize = mSelectedMedias.size();
                        for (int i = 0; i < selectSize; i++) {
                            Photo media = mSelectedMedias.get(i);
                            media.positionInSelect = i;
                        }
                    }
                    // Static list shared with the preview: the items of directory 0 that have the
                    // tapped item's type.
                    MediaSourceHelper.sAllMedias = getFilteredMedias(photo);
                    // position indexes the current directory, so it is mapped into the filtered
                    // list.
                    mFragment.gotoImagePreview(getFixedPosition(MediaSourceHelper.sAllMedias, position));
                }
            }
        }
    }

    @Override
    public void updateSelectMedias(ArrayList<Photo> resultMedias, boolean backDirectly) {
        // resultMedias comes back from another screen. The selection is always rebuilt from
        // scratch.
        boolean isEmpty = resultMedias == null || resultMedias.isEmpty();
        mSelectedMedias.clear();
        // In the direct path the selection keeps the checked result objects themselves, and
        // directory items are left as they are.
        if (backDirectly) {
            if (!isEmpty) {
                for (Photo media : resultMedias) {
                    if (media.isCheck) {
                        mSelectedMedias.add(media);
                    }
                }
            }
            return;
        }
        ArrayList<Photo> allMedias = getAllMedias();
        // An empty result unchecks every item in directory 0.
        if (isEmpty) {
            for (Photo media : allMedias) {
                media.isCheck = false;
            }
        } else {
            for (Photo media : resultMedias) {
                // Matches by Photo.equals and copies the returned state into the directory's own
                // instance, so the view's lists keep their objects. Directory items missing from
                // the result keep their old check state but are not reselected.
                int pos = allMedias.indexOf(media);
                if (pos >= 0) {
                    Photo target = allMedias.get(pos);
                    target.setPhoto(media);
                    if (target.isCheck) {
                        mSelectedMedias.add(target);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The null check lets this run before loadMedias or more than once.
        if (mCollection != null) {
            mCollection.destroy();
            mCollection = null;
        }
    }

    @Override
    public void onMultiMediaLoad(List<AlbumDirectory> medias, boolean showImage) {
        // A null or empty load keeps the previous directories and index, but the view is still
        // notified with them.
        if (medias != null && !medias.isEmpty()) {
            mDirectories = new ArrayList<>(medias);
            mCurrDirectoryIndex = 0;
            // Every non-empty load reapplies the preselected items, which replaces any selection
            // made so far.
            setSelectMedias(mTransBean.preSelectedMedias);
        }
        mFragment.onMediasLoaded(mDirectories, showImage);
    }

    @Override
    public void onMultiMediaReset() {

    }

    private ArrayList<Photo> getAllMedias() {
        // With no directories this get(0) throws, so callers need a completed load.
        return mDirectories.get(0).getMedias();
    }

    /**
     * Example: all = [image, video, image] and an image is tapped. The result holds the two
     * images, with positionInAll set to 0 and 2.
     */
    private ArrayList<Photo> getFilteredMedias(Photo photo) {
        ArrayList<Photo> allMedias = getAllMedias();
        ArrayList<Photo> targetMedias = new ArrayList<>();
        for (int i = 0, len = allMedias.size(); i < len; i++) {
            Photo temp = allMedias.get(i);
            if (temp.type == photo.type) {
                temp.positionInAll = i;
                targetMedias.add(temp);
            }
        }
        return targetMedias;
    }

    /**
     * Example: position 3 in the current directory becomes that photo's index in medias. An
     * out-of-range position, or a photo not found, gives 0.
     */
    private int getFixedPosition(List<Photo> medias, int position) {
        ArrayList<Photo> dirMedias = mDirectories.get(mCurrDirectoryIndex).getMedias();
        int fixPos = 0;
        if (position >= 0 && position < dirMedias.size()) {
            fixPos = medias.indexOf(dirMedias.get(position));
            fixPos = fixPos < 0 ? 0 : fixPos;
        }
        return fixPos;
    }

    /**
     * Returns true only when every check passes and no compression is needed. Each failure shows
     * its own message or starts compression.
     */
    private boolean checkValid(Video video) {
        FragmentActivity activity = getActivity();
        boolean validCheckPassed = false;
        if (activity != null) {
            // The checks short-circuit in order, so metadata is read only for a non-empty path. A
            // frame rate above 61 is refused.
            if (video == null || TextUtils.isEmpty(video.path)
                    || !VideoUtils.getVideoMetaInfo(video)
                    || video.frameRate > 61) {
                mFragment.showNonsupportToast();
            } else {
                // -1 means no minimum was set and 2000 ms is used. Any other value, including 0,
                // is taken as given.
                long minDuration = mTransBean.minDuration != -1 ? mTransBean.minDuration : (2 * 1000L);
                if (video.length < minDuration) {
                    mFragment.showTooShortDialog();
                } else if (video.length > (300 * 1000L)) {
                    mFragment.showTooLongDialog();
                } else {
                    // Bytes times 8000 divided by milliseconds gives bits per second. For example,
                    // 10000000 bytes over 20000 ms gives 4000000.
                    video.avgBitrate = (int) ((video.size * 8000L) / (video.length));
                    if (VideoUtils.isLocalVideoSizeTooLarge(video)) {
                        // A compression already in progress means this tap does nothing. Otherwise
                        // compression starts and the listener carries the same max duration plus
                        // 999 ms.
                        if (!mFragment.isCompressing()) {
                            long fixMaxDuration = mTransBean.maxDuration > 0 ? mTransBean.maxDuration : 60 * 1000L;
                            fixMaxDuration = fixMaxDuration + 999;
                            VideoCompressUtil.compressVideo(video, VideoUtils.getMaxVideoSize(), new VideoPickerCompressListener(mFragment, fixMaxDuration));
                        }
                    } else {
                        validCheckPassed = true;
                    }
                }
            }
        }
        return validCheckPassed;
    }

    /**
     * Checks the current directory's items that equal a preselected item and copies their
     * isOriginal flag. The contains test keeps duplicates out of the selection.
     */
    private void setSelectMedias(List<Photo> photoList) {
        mSelectedMedias.clear();
        ArrayList<Photo> tempCurList = getCurrentMedias();
        if (tempCurList != null && !tempCurList.isEmpty() && photoList != null && !photoList.isEmpty()) {
            for (Photo temp : tempCurList) {
                int pos = photoList.indexOf(temp);
                if (pos >= 0) {
                    Photo tempTarget = photoList.get(pos);
                    temp.isOriginal = tempTarget != null && tempTarget.isOriginal;
                    temp.changeChecked(true);
                    if (!mSelectedMedias.contains(temp)) {
                        mSelectedMedias.add(temp);
                    }
                }
            }
        }
    }

    /**
     * 带有进度的视频压缩
     */
    private static class VideoPickerCompressListener implements VideoCompressUtil.CompressVideoListener {

        /**
         * A weak reference, so a running compression does not keep the view alive. Each callback
         * skips the UI when the view is gone.
         */
        private final WeakReference<IAlbumFragment> mReference;
        /**
         * Already includes the 999 ms margin added by the caller.
         */
        private final long mMaxDuration;   //最大时长

        private VideoPickerCompressListener(IAlbumFragment fragment, long maxDuration) {
            mReference = new WeakReference<>(fragment);
            mMaxDuration = maxDuration;
        }


        @Override
        public void onStartCompress() {
            IAlbumFragment fragment = mReference.get();
            if (fragment != null) {
                fragment.showCompressDialog();
            }
        }

        @Override
        public void onUpdateCompress(float progress) {
            IAlbumFragment fragment = mReference.get();
            if (fragment != null) {
                fragment.updateCompressDialog(progress);
            }
        }

        @Override
        public void onFinishCompress(Video video) {
            IAlbumFragment fragment = mReference.get();
            if (fragment != null) {
                fragment.hideCompressDialog();
                video.isChosenFromLocal = true;
                // The compressed output's metadata is read again. If it cannot be read, the temp
                // file is deleted and an error is reported.
                if (VideoUtils.getVideoMetaInfo(video)) {
                    if (video.length > mMaxDuration) {
                        fragment.gotoVideoCut(video);
                    } else {
                        fragment.gotoVideoEdit(video);
                    }
                } else {
                    VideoUtils.deleteTempFile(video.path);
                    fragment.onErrorCompress();
                }
            }
        }

        @Override
        public void onErrorCompress(Video video) {
            // The temp file is deleted even when the view is already gone.
            VideoUtils.deleteTempFile(video.path);
            IAlbumFragment fragment = mReference.get();
            if (fragment != null) {
                fragment.hideCompressDialog();
                fragment.onErrorCompress();
            }
        }
    }
}
