/*
 * Shows people found by face clustering over local photos in a two-column grid. When not opened
 * from home, it also shows a recent-photos section. A progress panel appears while recognition
 * runs, and loadLayout covers loading, no-permission and empty states. initViews binds views and
 * creates the adapter. loadData then wires the list, creates and attaches AlbumRecommendPresenter,
 * and either starts it or shows an "enable album" error, depending on the album permission stored
 * through ObjectBoxUtils. The presenter calls back through RecommendView, and adapter clicks
 * arrive through ClusterListener and go to the presenter or Router. hasResults and recognizing
 * decide what showFaceResult displays.
 */
package com.talvetra.wowo.recommend;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.ClusterBean;
import com.talvetra.momo.android.view.PublicLoadLayout;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumRecommendPresenter;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.ClusterAdapter;
import unnamed.FaceManager;
import unnamed.ImageItem;
import unnamed.MainThreadPoster;
import unnamed.PostHandler;
import unnamed.RecommendView;
import unnamed.Route;
import unnamed.Router;

@Route(path = "/recommend/album")
public class LocalAlbumFragment extends BaseFragment implements ClusterAdapter.ClusterListener, RecommendView {
    private static final String TAG = "LocalAlbumFragment";
    private PublicLoadLayout loadLayout;
    private TextView processPercent;
    private RecyclerView recyclerView;

    private AlbumRecommendPresenter presenter;
    private PresenterHost activity;

    private ClusterAdapter adapter;
    /**
     * Set to true only when showClusters receives an empty list with clear false. While it is
     * false, showFaceResult does nothing.
     */
    private boolean hasResults;
    /**
     * true while the latest progress report had current at most 500.
     */
    private boolean recognizing;

    private RelativeLayout progressView;
    private TextView progressText;
    private ProgressBar progressBar;
    /**
     * true when the "from" argument is 0. It hides the preview layout and skips recent photos.
     */
    private boolean fromHome = false;

    private FrameLayout previewLayout;
    private View gotoAlbumButton;
    private boolean albumPermitted;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_album;
    }

    @Override
    protected void initViews(View parentView) {
        // The host activity must implement PresenterHost, or this cast throws ClassCastException.
        activity = (PresenterHost) getActivity();
        loadLayout = (PublicLoadLayout) DisplayUtils.findViewById(parentView, R.id.load_layout);
        processPercent = (TextView) DisplayUtils.findViewById(parentView, R.id.process);
        progressBar = (ProgressBar) DisplayUtils.findViewById(parentView, R.id.progress_bar);
        progressText = (TextView) DisplayUtils.findViewById(parentView, R.id.process_text);
        recyclerView = (RecyclerView) DisplayUtils.findViewById(parentView, R.id.rl_recycler);
        progressView = (RelativeLayout) DisplayUtils.findViewById(parentView, R.id.progress_view);
        gotoAlbumButton = DisplayUtils.findViewById(parentView, R.id.goto_album);
        previewLayout = (FrameLayout) DisplayUtils.findViewById(parentView, R.id.album_preview_layout);
        // The fragment starts in the loading state until the permission check or the presenter
        // changes it.
        loadLayout.showLoading();
        adapter = new ClusterAdapter(activity, getContext());
    }

    @Override
    protected void loadData() {
        // setupViews uses the adapter and views created in initViews, so it must run after them
        // and before the presenter can deliver results.
        setupViews();
        presenter = new AlbumRecommendPresenter(activity, getContext());
        presenter.attachView(this);
        updateAlbumState();
    }

    private void updateAlbumState() {
        // The stored flag is read on each call, so a grant from showPermissionDialog is seen on
        // the next check.
        if (ObjectBoxUtils.getAlbumPermission()) {
            albumPermitted = true;
            // Binds the clustering progress and finish (which refreshes the clusters) to this screen.
            presenter.onClose();
            presenter.onRefresh();
            presenter.onLoadMore();
        } else {
            albumPermitted = false;
            // Without permission the list and progress panel are hidden, and an error with an
            // "enable album" action is shown. Its retry and reload handlers, set in setupViews,
            // both open showPermissionDialog.
            loadLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadLayout.showError(R.drawable.icon_data_error, "仅在本地识别面部特征，不会上传你的照片", "开启相册");
        }
    }

    private void setupViews() {
        if (getArguments() != null) {
            // Without arguments fromHome stays false, so the preview and recent photos are shown.
            fromHome = getArguments().getInt("from", -1) == 0;
        }
        adapter.setHeaderMode(fromHome);
        adapter.setListener(this);
        previewLayout.setVisibility(fromHome ? View.GONE : View.VISIBLE);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items that are not album items span both columns, and album items take one. For
                // example, a header at position 0 gives 2 and an album item gives 1. With no
                // adapter every position gives 1.
                return adapter != null ? (!adapter.isAlbumItem(position) ? 2 : 1) : 1;
            }
        });
        AlbumSpacingDecoration spacing = new AlbumSpacingDecoration(DisplayUtils.dipToPxTruncated(5));
        recyclerView.removeItemDecoration(spacing);
        recyclerView.addItemDecoration(spacing);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadLayout.setLoadListener(new PublicLoadLayout.LoadListener() {
            @Override
            public void onRetry() {
                showPermissionDialog();
            }

            @Override
            public void onReload() {
                showPermissionDialog();
            }
        }, false);
        gotoAlbumButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the album picker with these flags, sliding in from the bottom.
                Router.getInstance().build("/album/album").withBoolean("album.from.scan", true)
                        .withBoolean("album.only.image", true)
                        .withBoolean("album.show.close.image", false)
                        .withTransition(R.anim.slide_in_from_bottm_300ms, R.anim.slide_out_to_bottom)
                        .navigate(getActivity());
            }
        });
    }

    private void showPermissionDialog() {
        CommonDialog dialog = CommonDialog.create(getContext(),
                "开启相册扫描", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog1, int which) {
                        VdsAgent.onClick(this, dialog1, which);
                        // On confirm the grant is stored and FaceManager is unpaused. The
                        // presenter is then restarted the same way as in updateAlbumState, except
                        // that onRetry is called and onRefresh is delayed.
                        ObjectBoxUtils.setAlbumPermission(true);
                        FaceManager.getInstance().setPaused(false);
                        albumPermitted = true;
                        loadLayout.showLoading();
                        if (presenter != null) {
                            presenter.onClose();
                            presenter.onRetry();
                            presenter.onLoadMore();
                            // The delayed refresh is posted under TAG, so
                            // MainThreadPoster.cancelAll(TAG) in onDestroyView drops it if the
                            // view goes away first.
                            MainThreadPoster.postDelayed3(TAG, new Runnable() {
                                @Override
                                public void run() {
                                    presenter.onRefresh();
                                }
                            }, 100L);
                        }
                        GrowingIO.getInstance().track("openAlbumPer");
                    }
                }, null);
        // An android Dialog is shown through VdsAgent so GrowingIO records it; anything else is
        // shown directly.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    @Override
    public void onPhotoClick(String path) {
        if (presenter != null) {
            presenter.onPhotoSelected(path);
        }
    }

    @Override
    public void onClusterClick(int position, ClusterBean bean) {
        if (presenter != null) {
            presenter.onClusterSelected(position, bean);
        }
    }

    @Override
    public void onResume() {
        // Loading resumes only with the permission granted and after loadData has created the
        // presenter.
        if (ObjectBoxUtils.getAlbumPermission() && presenter != null) {
            presenter.onLoadMore();
        }
        super.onResume();
    }

    @Override
    public void onImageClick(String path) {
        if (presenter != null) {
            // Opens the image browser with a one-image list at index 0. This happens only after
            // loadData has created the presenter.
            ArrayList<String> images = new ArrayList<>();
            images.add(path);

            Router.getInstance().build("/album/browser")
                    .withInt("browser.image.current.index", 0)
                    .withStringArrayList("browser.image.list", images)
                    .withInt("browser.image.from.type", 4)
                    .navigate(getContext());
            GrowingIO.getInstance().track("clickRecentPhoto");
        }
    }

    @Override
    public void onMoreClick(List<ImageItem> items) {
        if (presenter != null) {
            Router.getInstance().build("/recommend/recent").navigate(getContext());
        }
    }

    @Override
    public void showClusters(boolean clear, List<ClusterBean> clusters) {
        // Any result first switches loadLayout from loading to its content state.
        onClusteringDone();
        if (ValueUtils.isEmpty(clusters)) {
            // For example, an empty list with clear false sets hasResults to true, and
            // showFaceResult then shows the progress panel or a message. With clear true,
            // hasResults is false and showFaceResult returns at once.
            hasResults = !clear;
            showFaceResult(clear);
        } else {
            hasResults = false;
            progressView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setItems(clusters);
            }
        }
    }

    @Override
    public void onProcessProgress(int total, int current) {
        // Above 500, recognizing turns false and no UI update is posted unless debug mode is on.
        recognizing = current <= 500;
        if (AppUtils.debugMode || current <= 500) {
            PostHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Equal total and current marks recognition as done.
                    showFaceResult(total == current);
                    if (AppUtils.debugMode) {
                        processPercent.setText(current + " / " + total);
                    }
                    if (current <= 500) {
                        updateProgress(current, total);
                    }
                }
            });
        }
    }

    private void updateProgress(int current, int total) {
        // For example, total 1200 and current 250 give 250 * 100 / 500 = 50%. It is only called
        // with current at most 500, so the result stays within 0..100 whenever total is at least
        // current.
        int percent = computeProgress(total, current);
        String content = "正在查找照片中的人物…(" + percent + "%)";
        // The prefix's length is where the color span starts, so only the "(NN%)" part is tinted.
        int len = "正在查找照片中的人物…".length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff70e2e6"));
        spannableStringBuilder.setSpan(foregroundColorSpan, len, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressText.setText(spannableStringBuilder);
        progressBar.setProgress(percent);
    }

    private int computeProgress(int total, int current) {
        if (total == 0) {
            return 100;
        }
        // A total of 0 returns 100 before dividing, so the division never sees zero. Totals above
        // 500 are capped, which makes the bar reach 100% at the 500th item.
        return current * 100 / Math.min(total, 500);
    }

    @Override
    public void showRecentClusters(boolean clear, final boolean hasPhotos, final List<ImageItem> photos) {
        // Opened from home, recent photos are never shown.
        if (fromHome) return;
        PostHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is made visible even when hasPhotos is false. The adapter receives the
                // flag and decides what to show.
                recyclerView.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.setPhotos(hasPhotos, photos);
                }
            }
        });
    }

    @Override
    public void onClusteringDone() {
        // Switching loadLayout to content does not hide it; only the visibility calls elsewhere
        // do.
        loadLayout.showContent();
    }

    public void showFaceResult(boolean done) {
        // Nothing changes until hasResults is true. After that, if recognition is not running or
        // is done, a message appears in loadLayout: the "no people found" text when done, the
        // in-progress text otherwise. If recognition is still running, the progress panel appears
        // instead.
        if (!hasResults) return;
        if (!recognizing || done) {
            progressView.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
            loadLayout.showError(R.drawable.icon_data_error, done ? "没有查找到人物" : "正在识别中...", "");
        } else {
            progressView.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown detaches the presenter, releases FaceManager and cancels posts under TAG,
        // including the delayed refresh from showPermissionDialog.
        if (presenter != null) {
            presenter.detachView();
        }
        FaceManager.getInstance().release();
        MainThreadPoster.cancelAll(TAG);
        super.onDestroyView();
    }

    private class AlbumSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        AlbumSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Each item gets the spacing on both sides. With 5dp, two items in adjacent columns
            // end up 10dp apart. RecyclerView's default view-based getItemOffsets calls this
            // deprecated overload, so it still takes effect.
            outRect.set(spacing, 0, spacing, 0);
        }
    }
}
