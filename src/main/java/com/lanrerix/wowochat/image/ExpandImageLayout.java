/*
 * Hosts the image tab of a chat expand panel: a three-column photo grid plus a tab bar whose
 * actions show face photos for the session, load device photo folders, open the album screen, or
 * send the checked photos. Tab taps come back through onPanelAction from the ChatExpandPanel2
 * built over the tab bar. Both load paths end in updateData, which refills the photoList the
 * adapter was constructed with. Sending and album routing go through the ChatExpandPanel given to
 * setExpandPanelController, which also supplies sessionId; until it is set, submitSelected does
 * nothing. Checked state lives in PhotoSelectAdapter and is cleared by submitSelected and refresh.
 */
package com.lanrerix.wowochat.image;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.PhotoFolder;
import com.talvetra.framework.view.edittext.gifsupport.GifEditText;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.task.ThreadUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.emoji.GridLayoutManagerWithSmoothScroller;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatExpandPanel;
import unnamed.ChatExpandPanel2;
import unnamed.ChatItemData;
import unnamed.EmotionPanelCallback;
import unnamed.FaceManager;
import unnamed.FaceNode;
import unnamed.ItemActionListener;
import unnamed.MediaLoaderManager;
import unnamed.PostHandler;
import unnamed.Router;
import unnamed.SelectedPhotos;
import unnamed.UniformSpacingDecoration;
import unnamed.WowoService;

public class ExpandImageLayout extends FrameLayout implements EmotionPanelCallback {

    private RecyclerView recyclerView;

    private HorizontalScrollView scrollView = null;

    /**
     * Same list instance handed to the adapter; updateData clears and refills it in place rather
     * than replacing it, so the adapter keeps seeing it.
     */
    private List<PhotoFolder> photoList = new ArrayList<>();
    /**
     * Despite its name, holds every photo of the first loaded folder, set by updateData, not the
     * checked ones. The item click handler searches it by path to find the preview index.
     */
    private List<Photo> selectedPhotos = new ArrayList<>();
    private GridLayoutManagerWithSmoothScroller layoutManager;
    private TextView errorText1;
    private TextView errorText2;
    private RelativeLayout publicLayout;


    /**
     * Supplies the activity, session, input text and the send and hide actions; null until
     * setExpandPanelController is called.
     */
    private ChatExpandPanel panelController;

    public void setGifEditText(GifEditText gifEditText) {
        this.gifEditText = gifEditText;
    }
    private GifEditText gifEditText;

    private ChatExpandPanel2 tabBarController;

    /**
     * Taken from panelController.getInputText(). It is passed to the face lookup and to the
     * preview and album routes.
     */
    private String sessionId;

    private LinearLayout tabBar;

    public ExpandImageLayout(@NonNull Context context) {
        this(context, null);
    }

    public ExpandImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ExpandImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;

        initView();
    }

    private PhotoSelectAdapter adapter;
    private Context context;
    private ItemActionListener itemLifecycleListener;


    /**
     * Views are found before listeners are wired, because setListeners needs the adapter and
     * errorText2 that findViews creates. The tab bar controller exists only after setListeners, so
     * selectRecent has to come last.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_select_image, this);

        {

            itemLifecycleListener = new ItemActionListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder itemHolder, ChatItemData item) {

                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder itemHolder, ChatItemData item) {

                }
            };

        }

        {
            findViews();

            setListeners();

        }

        tabBarController.selectRecent();
    }

    private void setListeners() {
        // Built over the tab bar found in findViews; tab taps reach this class through
        // onPanelAction.
        tabBarController = new ChatExpandPanel2(this, tabBar);

        adapter.setFooterClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });
        adapter.setItemClickListener(new OnPhotoItemClickListener() {

            @Override
            public void onClick(View view, int position, boolean isFromLongClick) {
                // Maps the grid position to the index of the same path in selectedPhotos, the
                // first folder's list, so the preview opens on that photo. If no path matches, the
                // grid position is kept; with duplicate paths the last match wins because the loop
                // does not break.
                Photo item = adapter.getPhoto(position);
                if (selectedPhotos != null && item != null && selectedPhotos != null) {
                    int size = selectedPhotos.size();
                    for (int i = 0; i < size; i++) {
                        Photo selectedPhoto = selectedPhotos.get(i);
                        if (selectedPhoto.path.equals(item.path)) {
                            position = i;
                        }
                    }
                }
                //进入预览
                SelectedPhotos.selectedPhotos = selectedPhotos;
                // Opens the preview at the resolved index with a cap of nine, the same limit the
                // adapter and submitSelected enforce; the result returns to the panel's activity
                // under request code 100.
                Router.getInstance().build("/album/preview")
                        .withInt("key_view_index", position)
                        .withInt("key_max_select_count", 9)
                        .withString("session.id", sessionId)
                        .navigateForResult(panelController.getActivity(), 100);

            }
        });

        // Accepts every photo; the adapter's own nine-photo check still blocks a tenth selection.
        adapter.setSelectFilter(new OnPhotoSelectListener() {

            @Override
            public boolean canSelect(int position, Photo photo, int selectedCount) {
                return true;
            }
        });



        // Tapping the second empty-state text opens the local album screen with from set to 0.
        errorText2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Router.getInstance().build("/recommend/localAlbum").withInt("from", 0).navigate(getContext());
            }
        });
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.select_image_recycler);
        recyclerView.setHasFixedSize(true);
        // Casts the context to Activity, so this view must be created with an Activity context.
        adapter = new PhotoSelectAdapter((Activity) getContext(), photoList, recyclerView);
        recyclerView.setAdapter(adapter);

        // Three columns with 2dp spacing. Item animations are off, so the full refresh after each
        // toggle does not animate every cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new UniformSpacingDecoration(DisplayUtils.dipToPxTruncated(2.0F)));
        recyclerView.setItemAnimator(null);

        publicLayout =(RelativeLayout) findViewById(R.id.public_layout);
        errorText2 = (TextView)findViewById(R.id.error_text2);
        errorText1 = (TextView)findViewById(R.id.error_text1);

        tabBar = (LinearLayout) findViewById(R.id.chat_expand_image_tabbar);

        scrollView = (HorizontalScrollView) findViewById(R.id.chat_expand_image_scrollview);
    }

    // Called By Tab TabBar

    @Override
    public void onPanelAction(int action) {
        switch (action) {
            case ChatExpandPanel2.TYPE_ABOUT_HIM: {
                loadLocalPhotos();
            }
            break;
            case ChatExpandPanel2.TYPE_RECENT: {
                pickFromAlbum();
            }
            break;
            // Opens the album in image-only mode; its result returns under request code 100, like
            // the preview.
            case ChatExpandPanel2.TYPE_ALBUM: {
                Router.getInstance().build("/album/album")
                        .withString("session.id", sessionId)
                        .withBoolean("album.only.image",true)
                        .navigateForResult(panelController.getActivity(), 100);
            }
            break;
            case ChatExpandPanel2.TYPE_SEND: {
                submitSelected();
            }
            break;
        }
    }

    /**
     * Sends only when one to nine paths are checked. After sending, it hides the panel and clears
     * the adapter's selection, so the grid shows no marks.
     */
    private void submitSelected() {
        if (adapter == null || panelController == null) {
            return;
        }

        ArrayList<String> photos = adapter.getSelectedPaths();
        // Example: with zero or ten paths checked, it returns without sending or clearing
        // anything.
        if (ValueUtils.isEmpty(photos) || photos.size() > 9) {
            return;
        }

        panelController.sendImages(photos);
        panelController.hideImagePanel();

        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }

        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    // Local Photos
    private void updateData(List<PhotoFolder> photoList, List<Photo> photos) {
        // Switches from the empty-state layout to the grid before replacing the data.
        publicLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        this.photoList.clear();
        this.photoList.addAll(photoList);
        // Passes the same list the adapter already holds; setPhotos also clears any existing
        // selection.
        adapter.setPhotos(this.photoList);
        this.selectedPhotos = photos;
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads device photo folders with GIFs excluded and shows the first folder. When no folders
     * come back, the grid stays visible with its previous contents.
     */
    private void pickFromAlbum() {
        publicLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        Bundle arg = new Bundle();
        arg.putBoolean("key_gif_enable", false);
        MediaLoaderManager.loadPhotoFolders((Activity) getContext(), arg, new MediaLoaderManager.PhotoFolderListener() {
            @Override
            public void onPhotoFoldersLoaded(List<PhotoFolder> folders) {
                if (folders != null && folders.size() > 0) {
                    updateData(folders, folders.get(0).getPhotos());
                }
            }
        });
    }

    /**
     * Sets the empty-state message from the session target's gender: value 1 picks the first text,
     * and any other value picks the second. The text stays unchanged when the session, owner or
     * target is missing.
     */
    private void updateEmptyText() {
        if (panelController == null) {
            return;
        }
        IMSession session = panelController.getImSession();
        if (session == null || session.owner == null ||session.owner.getTarget() == null) {
            return;
        }
        if (session.owner.getTarget().gender == 1) {
            errorText1.setText("没有和他有关的照片");
        } else {
            errorText1.setText("没有和她有关的照片");
        }
    }


    private void loadLocalPhotos() {

        // The message is set before the background query, so it is ready if no faces are found.
        updateEmptyText();
        // query the faces in the background, then show them on the UI thread
        WowoService.execute(ThreadUtils.TYPE_RIGHT_NOW, new Runnable() {
            @Override
            public void run() {
                final List<FaceNode> faces = FaceManager.getInstance().getFaces(sessionId);
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no faces, it hides the grid and shows the empty-state layout with
                        // its album link.
                        if (ValueUtils.isEmpty(faces)) {
                            publicLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            PhotoFolder folder = new PhotoFolder();

                            ArrayList<Photo> photos = new ArrayList<>();
                            // Ids run 0, 1, 2 and on in face order, and the adapter uses them as
                            // stable item ids; for example, three faces give ids 0 to 2 in a
                            // single folder.
                            int index = 0;
                            for (FaceNode faceNode : faces) {
                                photos.add(new Photo(index++, faceNode.getPath()));
                            }
                            folder.setPhotos(photos);

                            List<PhotoFolder> folders = new ArrayList<PhotoFolder>();
                            folders.add(folder);

                            updateData(folders, folders.get(0).getPhotos());
                        }
                    }
                });
            }
        });

    }

    //End Local Photos

    public void setExpandPanelController(ChatExpandPanel panelController) {
        // Null is accepted and clears the controller, but the previous sessionId is left as it
        // was.
        this.panelController = panelController;
        if (panelController != null) {
            sessionId = panelController.getInputText();
        }
    }
}
