/*
 * Shows the device's photos and videos in a three-column grid that an AlbumPresenter fills, and
 * returns the user's picks to the host activity. Arguments read in onCreate set up one
 * VideoInfoTransBean, which the presenter and the grid adapter share. The presenter reports back
 * through the AlbumView callbacks: album updates, selection changes, video length checks and
 * compression state. A selection change opens ImagePreviewActivity, and its result either updates
 * the selection or publishes it by queuing a FileUploadTask and finishing the activity. The album
 * directory list is inflated from a ViewStub on first use and slides in and out with a
 * ValueAnimator.
 */
package com.lanrerix.wowoalbum.album.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.Video;
import com.talvetra.framework.image.bean.VideoInfoTransBean;
import com.talvetra.momo.android.view.sliding.BorderListener;
import com.talvetra.momo.android.view.sliding.SlidingRecyclerView;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.task.WowoMainThreadExecutor;
import com.talvetra.wwutil.task.ThreadUtils;
import com.lanrerix.wowoalbum.R;
import com.lanrerix.wowoalbum.album.adpater.AlbumGridAdapter;
import com.lanrerix.wowoalbum.album.view.widget.AlbumSlidingRelativeLayout;
import com.lanrerix.wowoalbum.album.view.widget.AlbumTipPopup;
import com.lanrerix.wowoalbum.preview.ImagePreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AlbumController;
import unnamed.AlbumDirectoryAdapter;
import unnamed.AlbumPresenter;
import unnamed.AlbumView;
import unnamed.CommonDialog;
import unnamed.FileUploadTask;
import unnamed.FragmentCallback;
import unnamed.MediaPickLauncher;
import unnamed.OutsideTapListener;
import unnamed.Route;
import unnamed.ToastUtil;
import unnamed.UniformSpacingDecoration;
import unnamed.WowoService;

/**
 * The class is both the grid's and the directory list's item listener, so the two onItemClick
 * overloads are told apart only by their parameter types.
 */
@Route(path = "/fragment/album")
public class AlbumFragment extends BaseFragment
        implements View.OnClickListener, AlbumGridAdapter.OnItemClickListener,
        AlbumDirectoryAdapter.OnItemClickListener, AlbumView, MediaPickLauncher.LaunchParams<Parcelable> {
    /**
     * Each request code used with startActivityForResult is dispatched in handleActivityResult;
     * the other two are declared further down.
     */
    private static final int REQUEST_PREVIEW = 10010;
    /**
     * Chooses which branch getItems takes, and is what getMediaType reports.
     */
    private String mediaType = "IMAGE";
    private ViewStub directoryStub;
    private TextView directoryNameView;
    private TextView sendButton;
    private View backButton;
    private View rootView;
    private RecyclerView directoryRecyclerView;
    private ValueAnimator arrowAnimator;
    private AlbumSlidingRelativeLayout contentView;
    /**
     * Reused on every touch event so the scan-mode hit test does not allocate.
     */
    private Rect hitRect = new Rect();
    /**
     * Flips only when a toggle animation ends, so while an animation runs it still holds the state
     * from before the toggle. onDestroyView resets it.
     */
    private boolean directoryExpanded;
    private AlbumGridAdapter photoAdapter;

    private SlidingRecyclerView recyclerView;
    private boolean borderReached;
    private boolean enableSlide;
    private boolean showCloseImage;
    private String sessionId;
    private AlbumController presenter;
    private View toolbarLayout;
    private boolean fromScan;
    private OutsideTapListener outsideTapListener;
    private boolean onlyImage;
    /**
     * Set once the presenter reports a non-empty album list; until then, visibility changes do not
     * trigger a refresh.
     */
    private boolean dataLoaded;
    /**
     * Reported to the launcher as isSingleChoice, and cleared just before each publish.
     */
    private boolean publishPending;
    /**
     * Cached in onCreate; handleActivityResult reloads it if needed and writes the cut video into
     * it before handing it on.
     */
    private Bundle arguments;
    private FragmentCallback videoCutHandler;

    /**
     * Lets the launcher start activities from this fragment; getSelf simply returns this.
     */
    @NonNull
    @Override
    public Fragment getHostFragment() {
        return getSelf();
    }

    /**
     * The bundle is only read in onCreate, so keys added after that have no effect on the
     * presenter.
     */
    public static AlbumFragment newInstance(Bundle args) {
        final AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOutsideTapListener(OutsideTapListener outsideTapListener) {
        this.outsideTapListener = outsideTapListener;
    }

    /**
     * Without arguments it returns before creating the presenter; every method that guards on
     * presenter == null then does nothing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // The passed bean replaces the default one only when it is present and non-null; otherwise
        // the empty bean from the field initializer is kept.
        if (arguments.containsKey("EXTRA_KEY_VIDEO_TRANS_INFO")) {
            VideoInfoTransBean temp = arguments.getParcelable("EXTRA_KEY_VIDEO_TRANS_INFO");
            if (temp != null) {
                transBean = temp;
            }
        }
        sessionId = arguments.getString("session.id", "");
        onlyImage = arguments.getBoolean("album.only.image", false);
        enableSlide = arguments.getBoolean("album.enable.slide", false);
        showCloseImage = arguments.getBoolean("album.show.close.image", true);
        fromScan = arguments.getBoolean("album.from.scan", false);
        // Image-only mode is passed to the presenter through transBean.flags = 1, and scan mode is
        // passed through extraFlag.
        if (onlyImage) {
            transBean.flags = 1;
        }
        transBean.extraFlag = fromScan;
        // Created last, so the presenter sees the flags set just above.
        presenter = new AlbumPresenter(this, transBean);
    }

    /**
     * Although declared below onCreate, this initializer runs when the object is constructed, so
     * the bean exists before onCreate reads or replaces it.
     */
    private VideoInfoTransBean transBean = new VideoInfoTransBean();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multimedia;
    }

    /**
     * The adapter gets the same transBean the presenter uses, so settings read in onCreate reach
     * both.
     */
    @Override
    protected void initViews(View container) {
        int spanSpacing = getResources().getDimensionPixelOffset(R.dimen.multimedia_list_item_space_half);
        rootView = findView(container, R.id.root_view);
        sendButton = findView(container, R.id.tv_send_btn);
        backButton = findView(container, R.id.tv_back_btn);
        contentView = findView(container, R.id.content_view);
        directoryStub = findView(container, R.id.stub_directory);
        toolbarLayout = findView(container, R.id.fl_toolbar_layout);
        directoryNameView = findView(container, R.id.tv_directory_name);
        recyclerView = findView(container, R.id.rl_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(
                new SlidingRecyclerView.SlidingGridLayoutManger(getContext(), 3));
        recyclerView.addItemDecoration(
                new UniformSpacingDecoration(spanSpacing));
        photoAdapter = new AlbumGridAdapter(transBean, recyclerView, fromScan);
        photoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(photoAdapter);

        backButton.setOnClickListener(this);
        directoryNameView.setOnClickListener(this);
        // The click listener is attached in both branches, so the button still works once
        // onSelectClick makes it visible.
        if (transBean.rotation == 1 || TextUtils.isEmpty(transBean.filterName)) {
            sendButton.setVisibility(View.GONE);
            sendButton.setOnClickListener(this);
        } else {
            sendButton.setOnClickListener(this);
            sendButton.setText(transBean.filterName);
        }
        backButton.setVisibility(showCloseImage ? View.VISIBLE : View.GONE);
        // Scan mode pushes the content down by 80dp and dims the area above it; the touch handler
        // below depends on that same offset.
        if (fromScan) {
            rootView.setPadding(0, DisplayUtils.dipToPxTruncated(80), 0 ,0);
            rootView.setBackgroundResource(R.color.wowo_color_64000000);
            toolbarLayout.setBackgroundResource(R.drawable.scan_album_bg);

        }
        // It only reports taps and always returns false, so touches still reach the views
        // underneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!fromScan) {
                    return false;
                }
                // The content sits below the 80dp top padding applied in scan mode
                contentView.getHitRect(hitRect);
                // The y coordinate is shifted back by the scan padding before testing. For
                // example, with 80dp at 240px, a touch at y = 300 is tested as y = 60, and a touch
                // at y = 100 becomes -140, which lies outside the content and counts as an outside
                // tap.
                if (!hitRect.contains((int) event.getX(), (int) event.getY() - DisplayUtils.dipToPxTruncated(80))) {
                    if (outsideTapListener != null) {
                        outsideTapListener.onOutsideTap();
                    }
                }
                return false;
            }
        });
        applyBottomInset(recyclerView);
        // Reaching the top border while scrolling up lets the sliding layout intercept the drag.
        // When scrolling stops, interception is turned off again so the grid keeps its own
        // scrolling.
        recyclerView.setOnBorderListener(new BorderListener() {
            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {
                contentView.setInterceptAllowed(true);
            }

            @Override
            public void onTouchEnd() {
                borderReached = false;
            }

            @Override
            public void onScrollStop() {
                contentView.setInterceptAllowed(false);
            }
        });
        contentView.setSlideTarget(fromScan, toolbarLayout);
        // Sliding the content fully away is reported exactly like a tap outside it.
        contentView.setOnSlidingListener(new AlbumSlidingRelativeLayout.SlidingListener() {
            @Override
            public void onHidden() {
                if (outsideTapListener != null) {
                    outsideTapListener.onOutsideTap();
                }
            }

            @Override
            public void onExpanded() {

            }
        });
    }

    /**
     * Adds the offset to the existing bottom margin rather than replacing it, so it must run only
     * once per view: here, once for the grid and once for the directory list when it is inflated.
     */
    private void applyBottomInset(View view) {
        int bottomInset = getBottomOffset();
        if (bottomInset > 0) {
            ViewGroup.MarginLayoutParams slp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            slp.bottomMargin += bottomInset;
            view.setLayoutParams(slp);
        }
    }

    /**
     * Results arrive asynchronously in onAlbumsUpdated.
     */
    @Override
    protected void loadData() {
        if (presenter != null) {
            presenter.startLoad();
        }
    }

    /**
     * Does nothing until the first load has succeeded. After that, each time the fragment becomes
     * visible again it posts a full refresh to run on a later main-thread pass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!dataLoaded) {
            return;
        }
        if (getUserVisibleHint()) {
            WowoMainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    refreshData(true);
                }
            });
        }
    }

    /**
     * Pulls the album name, selection and current album's media from the presenter, then redraws
     * the whole grid. needRefresh is forwarded to the adapter's setShowImage.
     */
    public void refreshData(boolean needRefresh) {
        if (presenter == null) {
            return;
        }
        directoryNameView.setText(presenter.getCurrentAlbumName());
        photoAdapter.setSelectMedias(presenter.getSelectedPhotos());
        photoAdapter.setMultiMedias(presenter.getCurrentPhotos());
        photoAdapter.setShowImage(needRefresh);
        photoAdapter.notifyDataSetChanged();
        showTip();
    }

    /**
     * momentId doubles as the tip text and is cleared after showing, so the tip drops down below
     * the toolbar at most once per value.
     */
    private void showTip() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(transBean.momentId)) {
            AlbumTipPopup popup = new AlbumTipPopup(activity);
            popup.setTipText(transBean.momentId);
            popup.showDropDown(toolbarLayout);
            transBean.momentId = "";
        }
    }

    /**
     * With the list reference nulled, isViewsAlive is false for any animation callbacks still
     * pending, and the next directory click inflates the list again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        directoryExpanded = false;
        directoryRecyclerView = null;
        if (presenter != null) {
            presenter.release();
        }
    }

    private static final int REQUEST_EDIT_IMAGE = 10011;
    private static final int REQUEST_CUT_VIDEO = 10012;

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CUT_VIDEO:
                // A successful cut stores the parcelable under EXTRA_KEY_VIDEO_DATA in the cached
                // arguments and passes those arguments to videoCutHandler. Any other outcome only
                // clears the compression flag.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (arguments == null) {
                        arguments = getArguments();
                    }
                    if (arguments != null) {
                        arguments.putParcelable("EXTRA_KEY_VIDEO_DATA",
                                data.getParcelableExtra("key_cut_video"));
                    }
                    if (videoCutHandler != null) {
                        videoCutHandler.onFragmentReady(this, arguments);
                    }
                } else {
                    handleCancel();
                }
                break;
            // A cancelled edit is ignored and the album stays open.
            case REQUEST_EDIT_IMAGE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    finishWithEditedImage(resultCode, data);
                }
                break;
            // Returning without a result drops the photos that were deselected inside the preview.
            case REQUEST_PREVIEW:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handlePublishResult(data);
                } else {
                    removeUnselectedPhotos();
                }
                break;
            default:
                break;
        }
    }

    private void handleCancel() {
        // A cancelled cut leaves the album open as it was; no compression is pending any more.
        compressing = false;
    }

    /**
     * Prunes the presenter's selection in place through Iterator.remove, which avoids a
     * ConcurrentModificationException. For example, [A selected, B not] becomes [A], and the
     * adapter is then redrawn with it.
     */
    private void removeUnselectedPhotos() {
        if (presenter == null) {
            return;
        }
        ArrayList<Photo> selected = presenter.getSelectedPhotos();
        if (selected == null || selected.isEmpty()) {
            return;
        }
        for (Iterator<Photo> it = selected.iterator(); it.hasNext(); ) {
            boolean photoSelected = it.next().isSelected;
            if (!photoSelected) {
                it.remove();
            }
        }
        if (photoAdapter != null) {
            photoAdapter.setSelectMedias(selected);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The presenter is updated first, so the getSelectedPhotos calls below already reflect the
     * preview's choices. A publish goes straight to upload; otherwise only the grid's checkmarks
     * are refreshed.
     */
    private void handlePublishResult(@NonNull Intent data) {
        FragmentActivity activity = getActivity();
        if (photoAdapter == null || activity == null) {
            return;
        }
        boolean isPublish = data.getBooleanExtra("key_result_is_publish", false);
        ArrayList<Photo> selected = data.getParcelableArrayListExtra("key_result_media_list");
        if (presenter != null) {
            presenter.updateSelection(selected, isPublish);
        }
        if (isPublish) {
            publishPending = false;
            onPhotosPicked(presenter == null ? null : presenter.getSelectedPhotos());
        } else {
            if (presenter != null) {
                photoAdapter.setSelectMedias(presenter.getSelectedPhotos());
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Wraps the edited photo in a one-element list, or an empty list if the extra is missing. It
     * forwards the caller's resultCode, which is RESULT_OK here, and finishes the activity unless
     * it is already finishing.
     */
    private void finishWithEditedImage(int resultCode, Intent data) {
        final ArrayList<Parcelable> resultList = new ArrayList<>();
        final Photo photo = data.getParcelableExtra("key_result_image_edit");
        if (photo != null) {
            resultList.add(photo);
        }
        final Intent intent = new Intent();
        intent.putExtra("EXTRA_KEY_MEDIA_TYPE", "IMAGE");
        intent.putParcelableArrayListExtra("EXTRA_KEY_IMAGE_DATA", resultList);
        FragmentActivity fa = getActivity();
        if (fa != null && !fa.isFinishing()) {
            fa.setResult(resultCode, intent);
            fa.finish();
        }
    }

    /**
     * An empty or null album list shows a toast and leaves dataLoaded false.
     */
    @Override
    public void onAlbumsUpdated(List albums, boolean needRefresh) {
        if (albums == null || albums.isEmpty()) {
            ToastUtil.show("手机中没有图片和视频");
        } else {
            refreshData(needRefresh);
            dataLoaded = true;
        }
    }

    @Override
    public void onPhotoPicked(Photo image) {
    }

    @Override
    public void onPathPicked(String path) {
        ToastUtil.show(path);
    }

    @Override
    public void onInvalidVideo() {
        ToastUtil.show("该视频不支持");
    }

    @Override
    public void onVideoTooShort() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // An offset of -1 means none is set, and 2000 is used instead. Integer division drops the
        // remainder: 2000 shows as 2 and 3500 as 3.
        long offset = transBean.offset != -1 ? transBean.offset : 2000L;
        showDialog(CommonDialog.createPositive(activity,
                String.format("%d秒以下视频暂时无法上传", offset / 1000),
                null));
    }

    @Override
    public void onVideoTooLong() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        showDialog(CommonDialog.createPositive(activity,
                String.format("%d分钟以上视频暂时不支持上传", 5L),
                null));
    }

    /**
     * Set by onCompressStart and cleared by hideProgress, onVideoInvalid and a cancelled cut; the
     * presenter reads it back through isCompressing.
     */
    private boolean compressing = false;

    @Override
    public void onCompressStart() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        compressing = true;
    }

    @Override
    public void onProgress(float progress) {
        // Values above 1 are clamped, so 1.2 shows 100%. The int cast truncates, so 0.999 shows
        // 99%.
        progress = progress > 1 ? 1 : progress;
        String text = "正在压缩 " + (int) (progress * 100) + "%";
        boolean show = compressing;
    }

    /**
     * If the activity is gone or destroyed it returns early, so the flag stays set in that case.
     */
    @Override
    public void hideProgress() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (((BaseActivity) activity).isDestroyed()) {
            return;
        }

        compressing = false;
    }

    @Override
    public boolean isCompressing() {
        return compressing;
    }

    /**
     * The flag is cleared even when the fragment is detached. The result is set to RESULT_OK with
     * no data, but the activity is not finished here.
     */
    @Override
    public void onVideoInvalid() {
        compressing = false;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ToastUtil.show("压缩异常，请稍后再试");
        activity.setResult(Activity.RESULT_OK, null);
    }

    @Override
    public void onVideoReady(Video video) {
        if (getActivity() == null) {
            return;
        }
        ToastUtil.show("跳转至视频裁剪界面");
    }

    private Video video;

    /**
     * Both are filled in only for a positive duration, which avoids division by zero. For example,
     * a 10,000,000-byte file with duration 20,000 gives bitrate 500. File.length() returns 0 for a
     * missing file, which gives size 0 and bitrate 0.
     */
    @Override
    public void onVideoNeedsCompress(Video video) {
        if (video.duration > 0) {
            video.size = (int) (new File(video.path).length());
            video.bitrate = (int) (video.size / video.duration);
        }
        ToastUtil.show("跳转至视频编辑界面");
    }

    /**
     * Opens the preview with count as the starting index, cutMode as the selection limit and
     * filterName as the button label. The outcome comes back under REQUEST_PREVIEW.
     */
    @Override
    public void onSelectionChanged(int count) {
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        intent.putExtra("key_view_index", count);
        intent.putExtra("key_max_select_count", transBean.cutMode);
        intent.putExtra("key_select_origin_mode", 1);
        intent.putExtra("key_button_text", transBean.filterName);
        intent.putExtra("session.id", sessionId);
        startActivityForResult(intent, REQUEST_PREVIEW);
        getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.normal);
    }

    /**
     * A null or empty list returns without finishing. Otherwise it collects each photo's path,
     * queues one upload task for this session to run at once, sets result code 101 and finishes
     * the host activity.
     */
    @Override
    public void onPhotosPicked(List photos) {
        if (ValueUtils.isEmpty(photos)) {
            return;
        }

        List<String> paths = new ArrayList<>();
        Iterator iterator = photos.iterator();
        while (iterator.hasNext()) {
            Photo photo = (Photo) iterator.next();
            if (photos != null) {
                paths.add(photo.path);
            }
        }

        FileUploadTask task = new FileUploadTask(sessionId, paths);

        WowoService.execute(ThreadUtils.TYPE_RIGHT_NOW, task);

        getActivity().setResult(101);
        getActivity().finish();
    }

    /**
     * The first tap on the directory name inflates the list, whose pre-draw hook opens it; later
     * taps only toggle it.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        FragmentActivity fa = getActivity();
        int id = view.getId();
        if (id == R.id.tv_back_btn) {
            if (fa != null && !fa.isFinishing()) {
                fa.onBackPressed();
            }
        } else if (id == R.id.tv_directory_name) {
            if (directoryRecyclerView == null) {
                showDirectoryList();
            } else {
                toggleDirectoryList();
            }
        } else if (id == R.id.tv_send_btn) {
            publishPending = false;
            onPhotosPicked(presenter == null ? null : presenter.getSelectedPhotos());
        }

    }

    /**
     * In VIDEO mode with a video set, the result is that single video; otherwise it is a copy of
     * the presenter's selected photos.
     */
    @Override
    public ArrayList<Parcelable> getItems() {
        if (video != null && TextUtils.equals(mediaType, "VIDEO")) {
            ArrayList<Parcelable> list = new ArrayList<>();
            list.add(video);
            return list;
        }
        List<Photo> selected = presenter == null ? null : presenter.getSelectedPhotos();
        ArrayList<Parcelable> parcelables = new ArrayList<>();
        parcelables.addAll(selected);
        return parcelables;
    }

    @Override
    public String getMediaType() {
        return mediaType;
    }

    @Override
    public String getTargetClass() {
        return transBean.topicName;
    }

    @Override
    public Bundle getExtras() {
        return transBean.extras;
    }

    @Override
    public boolean isSingleChoice() {
        return publishPending;
    }

    @NonNull
    @Override
    public String getExtraKey() {
        return "EXTRA_KEY_IMAGE_DATA";
    }

    /**
     * Closes the directory list, then switches the grid to the chosen album. The selection is not
     * reset, so picks from other albums are kept.
     */
    @Override
    public void onItemClick(View view, int position) {
        toggleDirectoryList();
        if (photoAdapter == null || presenter == null) {
            return;
        }
        presenter.setSelectedIndex(position);
        directoryNameView.setText(presenter.getCurrentAlbumName());
        photoAdapter.setMultiMedias(presenter.getCurrentPhotos());
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Photo item, int position) {
        if (presenter != null) {
            presenter.onPhotoClicked(item, position);
        }
    }

    /**
     * Shows and enables the send button only while at least one item is selected.
     */
    @Override
    public void onSelectClick(int sendCount) {
        if (sendButton == null) {
            return;
        }
        if (sendCount <= 0) {
            sendButton.setEnabled(false);
            sendButton.setVisibility(View.GONE);
        } else {
            sendButton.setEnabled(true);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ViewStub.inflate works only once, which is why onClick calls this only while
     * directoryRecyclerView is null.
     */
    private void showDirectoryList() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null || fragmentActivity.isFinishing() || presenter == null) {
            return;
        }
        if (directoryStub == null) {
            return;
        }
        directoryRecyclerView = (RecyclerView) directoryStub.inflate();
        directoryRecyclerView.setHasFixedSize(true);
        directoryRecyclerView.setLayoutManager(new LinearLayoutManager(fragmentActivity));
        final AlbumDirectoryAdapter adapter = new AlbumDirectoryAdapter(fragmentActivity, directoryRecyclerView);
        adapter.setItems(presenter.getAlbums());
        adapter.setOnItemClickListener(this);
        directoryRecyclerView.setAdapter(adapter);
        // Toggling waits until layout so getHeight is non-zero. Returning false skips this first
        // frame, so the list is never drawn in its laid-out position before being moved
        // off-screen.
        directoryRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                directoryRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                toggleDirectoryList();
                return false;
            }
        });
        applyBottomInset(directoryRecyclerView);
    }

    /**
     * Taps are ignored while an animation is running. For a list 600px tall, opening moves it from
     * -600 to 0 and fades the back and send buttons from 1 to 0 with deceleration. Closing moves
     * it from 0 to -600, fades the buttons back to 1 with acceleration, and hides the list at the
     * end.
     */
    private void toggleDirectoryList() {
        if (arrowAnimator != null && arrowAnimator.isRunning()) {
            return;
        }
        // The arrow icon is switched immediately, before the animation starts, based on the state
        // before the toggle.
        final int arrowDrawableId = directoryExpanded ?
                R.drawable.ic_gray_cate_arrow_bottom :
                R.drawable.ic_gray_cate_arrow_up;
        directoryNameView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, arrowDrawableId, 0);
        final int recyclerViewHeight = directoryRecyclerView.getHeight();
        final int recyclerViewTranslationStart = directoryExpanded ? 0 : -recyclerViewHeight;
        final int recyclerViewTranslationEnd = directoryExpanded ? -recyclerViewHeight : 0;
        final int recyclerViewTranslationDelta = recyclerViewTranslationEnd - recyclerViewTranslationStart;
        final float arrowAlphaStart = directoryExpanded ? 0 : 1;
        final float arrowAlphaEnd = directoryExpanded ? 1 : 0;

        BaseInterpolator interpolator = directoryExpanded ?
                new AccelerateInterpolator() :
                new DecelerateInterpolator();

        arrowAnimator = ValueAnimator.ofFloat(0, 1);
        arrowAnimator.setInterpolator(interpolator);
        arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isViewsAlive()) {
                    return;
                }
                float fraction = animation.getAnimatedFraction();

                directoryRecyclerView.setTranslationY(recyclerViewTranslationStart + recyclerViewTranslationDelta * fraction);

                // Opening starts with directoryExpanded false, so the buttons' alpha is 1 -
                // fraction and they fade out.
                backButton.setAlpha(directoryExpanded ? fraction : 1 - fraction);
                sendButton.setAlpha(directoryExpanded ? fraction : 1 - fraction);
            }
        });
        arrowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!isViewsAlive()) {
                    return;
                }
                backButton.setAlpha(arrowAlphaStart);
                sendButton.setAlpha(arrowAlphaStart);
                directoryRecyclerView.setTranslationY(recyclerViewTranslationStart);
                directoryRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isViewsAlive()) {
                    return;
                }
                backButton.setAlpha(arrowAlphaEnd);
                sendButton.setAlpha(arrowAlphaEnd);
                // These read the state before the flip below, so the buttons are disabled while
                // the list is open and enabled again once it closes.
                backButton.setEnabled(directoryExpanded);
                sendButton.setEnabled(directoryExpanded);
                directoryRecyclerView.setTranslationY(recyclerViewTranslationEnd);
                directoryRecyclerView.setVisibility(directoryExpanded ? View.GONE : View.VISIBLE);
                directoryExpanded = !directoryExpanded;
            }
        });
        arrowAnimator.start();
    }

    /**
     * Animation callbacks can run after onDestroyView has nulled the list, and this check keeps
     * them from touching views that are gone.
     */
    private boolean isViewsAlive() {
        return directoryRecyclerView != null && backButton != null && sendButton != null;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: at density 2.75, 10dp gives 27.5 +
     * 0.5 = 28.
     */
    public int dpToPx(float dp) {
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> V findView(View parent, @IdRes int id) {
        return (V) parent.findViewById(id);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Makes the content visible before the superclass runs, whether the fragment is being hidden
     * or shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        contentView.setVisibility(View.VISIBLE);
        super.onHiddenChanged(hidden);
    }

    @NonNull
    public AlbumFragment getSelf() {
        return this;
    }

    /**
     * Extra bottom margin for applyBottomInset; zero or negative values leave the layout
     * unchanged.
     */
    private int getBottomOffset() {
        return 0;
    }

}
