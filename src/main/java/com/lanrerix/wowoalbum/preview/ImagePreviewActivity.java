/*
 * Full-screen preview for choosing photos to send in a chat. A pager shows every photo handed over
 * through the static SelectedPhotos.selectedPhotos list, and a horizontal strip lists the chosen
 * ones in selection order. Selection state lives in three places that are kept in step: each
 * Photo's selected, origin and selectIndex fields; selectedMap from photo to the pager index where
 * it was chosen; and the strip's ChosenImageAdapter items, with lastSelected marking the
 * highlighted one. onCreate runs the setup helpers in a fixed order, and every page change
 * re-syncs the check badge and the original-size box. Sending starts an upload task and opens the
 * chat, while going back returns the selection as the activity result.
 */
package com.lanrerix.wowoalbum.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.BugFixViewPager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseFullScreenActivity;
import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.view.adapter.MultiTypeAdapter;
import com.talvetra.framework.view.photoview.PhotoListeners;
import com.talvetra.wwutil.DeviceUtils;
import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.task.ThreadUtils;
import com.lanrerix.wowoalbum.R;
import com.lanrerix.wowoalbum.album.view.widget.SelectView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ChosenImageAdapter;
import unnamed.EdgeSpacingDecoration;
import unnamed.FileUploadTask;
import unnamed.ImageModes;
import unnamed.PhotoPagerAdapter;
import unnamed.Route;
import unnamed.Router;
import unnamed.SelectedPhotos;
import unnamed.ToastUtil;
import unnamed.WowoService;

/**
 * 图片预览
 */

@Route(path = "/album/preview")
public class ImagePreviewActivity extends BaseFullScreenActivity implements View.OnClickListener {
    /**
     * onActivityResult treats results with this request code as an edited photo.
     */
    public static final int REQUEST_CODE_EDIT = 1000;
    private PhotoPagerAdapter previewAdapter;
    private MultiTypeAdapter selectedAdapter;
    private LinearLayoutManager layoutManager;
    private List<Photo> photos;
    private PhotoComparator comparator;
    /**
     * Pager position of the photo on screen; the check, checkbox and edit controls all act on
     * photos.get(currentIndex).
     */
    private int currentIndex = 0;
    private int maxSelectCount = 6;
    /**
     * In multi-select mode this is one original-size choice shared by all selected photos, and
     * collectSelected copies it onto each of them.
     */
    private boolean originChecked = false;
    private String buttonText = "完成";
    /**
     * Maps each chosen photo to the pager index it was chosen at. Its size drives the send button,
     * while the strip order is kept separately in selectedAdapter.
     */
    private Map<Photo, Integer> selectedMap = new HashMap<>();
    /**
     * Strip item currently highlighted; setLastSelected unchecks it before replacing it.
     */
    private ChosenImageAdapter lastSelected = null;
    /**
     * Value 1 means multi-select (see isMultiSelectMode), and value 2 hides the original-size
     * checkbox.
     */
    private @ImageModes.Mode
    int selectOriginMode = 0;
    private View headerView;
    private View bottomView;
    private ImageView backButton;
    private SelectView checkView;
    private BugFixViewPager viewPager;
    private CheckBox originCheckBox;
    private Button sendButton;
    private TextView editButton;
    private RecyclerView selectedRecyclerView;
    private Photo editingPhoto;
    private String sessionId;

    /**
     * The photo list travels through the static SelectedPhotos.selectedPhotos field rather than
     * the intent, so it is set before the activity starts and onDestroy clears it. The result
     * comes back to the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, List<Photo> photos, @ImageModes.Mode int mode,
                             String buttonText,int position,int max ,int requestCode) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        SelectedPhotos.selectedPhotos=photos;
        intent.putExtra("key_view_index", position);
        intent.putExtra("key_select_origin_mode", mode);
        intent.putExtra("key_max_select_count", max);
        intent.putExtra("key_button_text", buttonText);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        photos=SelectedPhotos.selectedPhotos;
        // With nothing to preview the activity closes at once; returning here keeps the later
        // steps from indexing into an empty list.
        if(photos==null||photos.isEmpty()){
            finish();
            return;
        }

        // The order matters: extras are read before the views are configured from them, views are
        // found before listeners and adapters use them, and the adapters exist before
        // getSurfaceHolder seeds the selection.
        getRecyclerView();
        showEmptyView();
        hideEmptyView();
        showProgress();
        getSurfaceHolder();
    }

    private void getRecyclerView() {
        // A missing mode defaults to 1, which is multi-select; an empty button text falls back to
        // 发送.
        selectOriginMode = getIntent().getIntExtra("key_select_origin_mode", 1);
        currentIndex = getIntent().getIntExtra("key_view_index", 0);
        maxSelectCount = getIntent().getIntExtra("key_max_select_count", 6);
        buttonText = getIntent().getStringExtra("key_button_text");
        sessionId = getIntent().getStringExtra("session.id");
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = "发送";
        }
    }

    private void showEmptyView() {
        viewPager = findViewById(R.id.vp_photos);
        headerView = findViewById(R.id.layout_preview_header);
        backButton = findViewById(R.id.iv_back);
        checkView = findViewById(R.id.iv_check);
        bottomView = findViewById(R.id.bottom_view);
        originCheckBox = findViewById(R.id.origin_checkbox);
        sendButton = findViewById(R.id.send_btn);
        selectedRecyclerView = findViewById(R.id.selected_recyclerView);
        editButton = findViewById(R.id.tv_edit);

        // The edit button is offered only on API level 19 and above.
        if (DeviceUtils.getSdkInt() >= 19) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        if (selectOriginMode == 2) {
            originCheckBox.setVisibility(View.GONE);
        } else {
            originCheckBox.setVisibility(View.VISIBLE);
        }
        if (DigestUtils.isNotEmpty(buttonText)) {
            sendButton.setText(buttonText);
        }

    }

    private void hideEmptyView() {
        originCheckBox.setOnClickListener(this);
        backButton.setOnClickListener(this);
        checkView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    private void showProgress() {
        previewAdapter = new PhotoPagerAdapter(getActivity(), photos);
        previewAdapter.setOnPhotoTapListener(new PhotoListeners.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap toggles the header and bottom bars, using the header's visibility as the
                // current state.
                if (headerView.getVisibility() == View.VISIBLE) {
                    hideChrome();
                } else {
                    showChrome();
                }
            }
        });
        previewAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Item clicks on the pager do nothing beyond the VdsAgent call.
                VdsAgent.onClick(this, v);
            }
        });
        selectedAdapter = new MultiTypeAdapter();
        selectedAdapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull View itemView, @NonNull MultiTypeAdapter.ViewHolder holder,
                                int position, @NonNull MultiTypeAdapter.Item<?> item) {
                // Jumping without animation fires onPageSelected, which re-syncs the badge and the
                // strip highlight for that page.
                if (item instanceof ChosenImageAdapter) {
                    ChosenImageAdapter chosen = (ChosenImageAdapter) item;
                    viewPager.setCurrentItem(chosen.getListener().position, false);
                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecyclerView.setLayoutManager(layoutManager);
        // Puts a 10 dp gap around each strip item and gives the first item the same left gap.
        int space = DisplayUtils.dipToPx(10.0F);
        EdgeSpacingDecoration decor = new EdgeSpacingDecoration(space, space, 0, space);
        decor.setFirstLeft(space);
        selectedRecyclerView.addItemDecoration(decor);
        selectedRecyclerView.setAdapter(selectedAdapter);
    }

    private void getSurfaceHolder() {
        viewPager.setAdapter(previewAdapter);
        viewPager.setCurrentItem(currentIndex);
        // Seeds selectedMap from photos already flagged selected, in pager order, and stops once
        // maxSelectCount entries exist. For example, with a max of 2 and selected photos at
        // indexes 1, 3 and 5, only 1 and 3 are kept. In multi-select mode, any seeded photo with
        // origin set turns the shared original flag on.
        for (int i = 0; i < photos.size(); i++) {
            Photo photo = photos.get(i);
            if (photo.selected) {
                selectedMap.put(photo, i);
                if (isMultiSelectMode() && photo.origin) {
                    originChecked = true;
                }
            }
            if (selectedMap.size() >= maxSelectCount) {
                break;
            }
        }
        if (selectedMap.size() > 0) {
            List<MultiTypeAdapter.Item<?>> datas = new ArrayList<>();
            List<Photo> list = new ArrayList<>(selectedMap.keySet());
            // Sorting by each photo's selectIndex rebuilds the strip in the order the photos were
            // chosen earlier; the item at currentIndex starts checked.
            Collections.sort(list, getComparator());

            for (Photo photo : list) {
                if (photo.selected && selectedMap.get(photo) != null) {
                    int position = selectedMap.get(photo);
                    boolean checked = currentIndex == position;
                    ChosenImageAdapter.ChosenItem chosen = new ChosenImageAdapter.ChosenItem(position, checked, photo);
                    datas.add(new ChosenImageAdapter(chosen));
                }
            }
            selectedAdapter.setItems(datas);
        }
        // Each page change updates currentIndex before onPlaybackEnd reads it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                onPlaybackEnd();
            }
        });
        // Initial sync for the opening page; the send button then reflects whether anything was
        // seeded.
        onPlaybackEnd();
        updateSendButton();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishWithResult();
        } else if (id == R.id.iv_check) {
            // The check toggle acts on the photo on screen. After a successful select in
            // multi-select mode, the checkbox takes the shared original flag before its label is
            // refreshed.
            Photo photo = photos.get(currentIndex);
            if (photo.selected) {
                unselectPhoto(photo);
            } else {
                if (trySelectPhoto(photo) && isMultiSelectMode()) {
                    originCheckBox.setChecked(originChecked);
                }
                updateOriginCheck(photo, originCheckBox);
            }
        } else if (id == R.id.send_btn) {
            sendPhotos();
        } else if (id == R.id.origin_checkbox) {
            // Runs after the click has already flipped the checkbox's checked state.
            dispatchStop();
        } else if (id == R.id.tv_edit) {
            recognizePhoto();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies the edited path and edit markers into editingPhoto and refreshes its pager page
        // and strip item. It then selects the photo if it was not yet chosen, subject to the
        // selection limit.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK && data != null) {
            Photo newPhoto = data.getParcelableExtra("key_result_image_edit");
            if (editingPhoto != null && newPhoto != null) {
                editingPhoto.path = newPhoto.path;
                editingPhoto.editStamp = newPhoto.editStamp;
                editingPhoto.editTag = newPhoto.editTag;
                selectedMap.put(editingPhoto, currentIndex);
                previewAdapter.refreshItem(viewPager, currentIndex);
                if (null != lastSelected) {
                    selectedAdapter.updateItem(lastSelected);
                }
                if (!editingPhoto.selected) {
                    trySelectPhoto(editingPhoto);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static hand-off list so it does not outlive this screen.
        SelectedPhotos.clearSelected();
        super.onDestroy();
    }

    /**
     * Syncs the controls to the photo at currentIndex. In multi-select mode the checkbox shows the
     * shared flag for a selected photo and stays off otherwise; in single mode it shows the
     * photo's own origin. If the photo is in the strip, the badge shows its 1-based strip position
     * (slot 2 shows 3), the item is highlighted and scrolled into view, and selectIndex is stored.
     * Otherwise the badge is cleared, the highlight is dropped and selectIndex becomes -1.
     */
    private void onPlaybackEnd() {
        Photo photo = photos.get(currentIndex);
        if (photo != null) {
            if (isMultiSelectMode()) {
                if (photo.selected) {
                    originCheckBox.setChecked(originChecked);
                } else {
                    originCheckBox.setChecked(false);
                }
            } else {
                originCheckBox.setChecked(photo.origin);
            }
            updateOriginCheck(photo, originCheckBox);
            int selectedPos = findSelectedPosition(photo);
            if (selectedPos != -1) {
                checkView.setText(String.valueOf(selectedPos + 1));
                markSelected(selectedPos);
                photo.selectIndex = selectedPos;
                scrollSelectedTo(selectedPos);
            } else {
                checkView.setText("");
                setLastSelected((ChosenImageAdapter) null);
                photo.selectIndex = -1;
            }
            checkView.setSelected(photo.selected);
        }
    }

    private void scrollSelectedTo(int selectedPos) {
        // Scrolls only when the target item is not fully visible, so the strip stays still when
        // the item can already be seen.
        int firstChild = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastChild = layoutManager.findLastCompletelyVisibleItemPosition();
        if (selectedPos < firstChild || selectedPos > lastChild) {
            selectedRecyclerView.scrollToPosition(selectedPos);
        }
    }

    private void markSelected(int selectedPosition) {
        MultiTypeAdapter.Item<?> item = selectedAdapter.getItem(selectedPosition);
        if (item instanceof ChosenImageAdapter) {
            ChosenImageAdapter chosen = (ChosenImageAdapter) item;
            // Skips an item that is already highlighted; otherwise setLastSelected would uncheck
            // the item that was just checked.
            if (null == lastSelected || !lastSelected.getListener().equals(chosen.getListener())) {
                chosen.getListener().checked = true;
                selectedAdapter.updateItem(chosen);
                setLastSelected(chosen);
            }
        }
    }

    private void setLastSelected(ChosenImageAdapter selected) {
        if (null != lastSelected) {
            lastSelected.getListener().checked = false;
            selectedAdapter.updateItem(lastSelected);
        }
        lastSelected = selected;
    }

    private void selectPhoto(Photo photo) {
        // Adds a strip entry only for a photo not yet recorded as chosen. The entry goes at the
        // end, so its strip slot is the new item count minus one, and the map records the pager
        // index it was chosen on. The selected flag is set in every case.
        if (!selectedMap.containsKey(photo) || !photo.selected) {
            ChosenImageAdapter.ChosenItem chosenItem = new ChosenImageAdapter.ChosenItem(currentIndex, true, photo);
            ChosenImageAdapter chosen = new ChosenImageAdapter(chosenItem);
            selectedAdapter.addItem(chosen);
            int selectPos = selectedAdapter.getItems().size() - 1;
            selectedAdapter.notifyItemInserted(selectPos);
            photo.selectIndex = selectPos;
            selectedMap.put(photo, currentIndex);
            setLastSelected(chosen);
            scrollSelectedTo(selectPos);
        }
        photo.selected = true;
    }

    private void deselectPhoto(Photo photo) {
        // Removes the strip entry and the map key together, and only when the photo is found in
        // both; the caller resets photo.selected.
        if (selectedMap.containsKey(photo)) {
            int selectPos = findSelectedPosition(photo);
            if (selectPos != -1) {
                selectedAdapter.getItems().remove(selectPos);
                selectedAdapter.notifyItemRemoved(selectPos);
                selectedMap.remove(photo);
            }
        }
    }

    /**
     * Scans the strip linearly, comparing each item's photo with equals; -1 means the photo is not
     * in the strip.
     */
    private int findSelectedPosition(Photo photo) {
        int count = selectedAdapter.getItems().size();
        for (int i = 0; i < count; i++) {
            MultiTypeAdapter.Item item = selectedAdapter.getItems().get(i);
            if (item instanceof ChosenImageAdapter) {
                ChosenImageAdapter chosen = (ChosenImageAdapter) item;
                if (chosen.getListener().photo.equals(photo)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void dispatchStop() {
        Photo photo = photos.get(currentIndex);
        if (photo != null) {
            // Ticking the box on an unselected photo first tries to select it; if the limit blocks
            // that, the box is unticked again and origin is left unchanged.
            if (originCheckBox.isChecked()) {
                if (photo.selected) {
                    photo.origin = true;
                    originCheckBox.setChecked(true);
                } else if (trySelectPhoto(photo)) {
                    photo.origin = true;
                } else {
                    originCheckBox.setChecked(false);
                }
            } else {
                photo.origin = false;
            }
            updateOriginCheck(photo, originCheckBox);
            // Only a selected photo updates the shared flag, which collectSelected later applies
            // to every chosen photo.
            if (isMultiSelectMode() && photo.selected) {
                originChecked = photo.origin;
            }
        }
    }

    public void updateOriginCheck(Photo photo, CheckBox originCheck) {
        // When ticked, the label shows the size of the file at photo.path; if that file is
        // missing, the label is left as it was.
        if (originCheck.isChecked()) {
            File origin = new File(photo.path);
            if (origin.exists()) {
                long size = origin.length();
                originCheck.setText("原图" + "(" + formatSize(size) + ")");
            }
        } else {
            originCheck.setText("原图");
        }
    }

    private String formatSize(long sizeBytes) {
        // The integer division of sizeBytes * 10 keeps whole tenths and drops the remainder. For
        // example, 1,572,864 bytes gives 15728640 / 1048576 = 15, printed as 1.5M, and 2,000,000
        // bytes gives 19, printed as 1.9M. Sizes of 1,024 bytes or less print in bytes.
        return sizeBytes > 1024 * 1024 ? ((float) Math.round(sizeBytes * 10 / (1024 * 1024))) / 10 + "M" :
                sizeBytes > 1024 ? ((float) Math.round(sizeBytes * 10 / 1024)) / 10 + "K" :
                        sizeBytes + "B";
    }

    private boolean trySelectPhoto(Photo photo) {
        if (photo != null) {
            // The limit counts map keys still flagged selected; at the limit a toast shows
            // maxSelectCount and nothing else changes.
            int selectCount = countSelected();
            if (selectCount >= maxSelectCount) {
                ToastUtil.show(getString(R.string.multpic_over_max_count_tips,
                        maxSelectCount));
                return false;
            }
            selectPhoto(photo);
            // The new photo was appended last, so the strip size is its 1-based position for the
            // badge.
            checkView.setText(String.valueOf(selectedAdapter.getItems().size()));
            checkView.setSelected(photo.selected);
        }
        updateSendButton();
        return true;
    }

    private void unselectPhoto(Photo photo) {
        if (photo != null) {
            // Unselecting also drops the photo's original-size choice and unticks the box.
            photo.selected = false;
            if (photo.origin) {
                photo.origin = false;
                originCheckBox.setChecked(false);
            }
            deselectPhoto(photo);
            checkView.setText("");
            checkView.setSelected(photo.selected);
        }
        updateSendButton();
    }

    private void updateSendButton() {
        // The button is enabled exactly when selectedMap is non-empty; the text stays the same and
        // only the colour changes.
        if (selectedMap.size() == 0) {
            sendButton.setEnabled(false);
            sendButton.setText(buttonText);
            sendButton.setTextColor(0xffd2d2d2);
        } else {
            sendButton.setEnabled(true);
            sendButton.setText(buttonText);
            sendButton.setTextColor(0xff70e2e6);
        }
    }

    private int countSelected() {
        int count = 0;
        // Counts only keys whose selected flag is still true, which can be fewer than the map's
        // size.
        Iterator<Photo> iterator = selectedMap.keySet().iterator();
        while (iterator.hasNext()) {
            Photo item = iterator.next();
            if (item.selected) {
                count++;
            }
        }
        return count;
    }

    private void finishWithResult() {
        // The result lists the strip photos in order, followed by any map keys whose selected flag
        // is off. With an empty map no result is set, so the caller receives RESULT_CANCELED.
        if (selectedMap.size() > 0) {
            ArrayList<Photo> photos = collectSelected();
            for (Photo photo : selectedMap.keySet()) {
                if (!photo.selected) {
                    photos.add(photo);
                }
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("key_result_media_list", photos);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void sendPhotos() {
        if (selectedMap.size() <= 0) {
            return;
        }
        if (selectedMap.size() > 0) {
            // Each collected photo is removed from the strip and the map, and its path is added to
            // the upload list. The upload's original-size flag is the origin value of the last
            // photo in strip order; in multi-select mode that equals the shared flag set by
            // collectSelected.
            ArrayList<Photo> photos = collectSelected();
            Boolean isOrgin = false;
            List<String> pathlist = new ArrayList<>();
            for (Photo photo : photos) {
                if (photo == null) {
                    continue;
                }
                deselectPhoto(photo);
                pathlist.add(photo.path);
                isOrgin = photo.origin;
            }
            // Starts the upload task for the collected paths under sessionId.
            WowoService.execute(ThreadUtils.TYPE_RIGHT_NOW, new FileUploadTask(sessionId, pathlist, isOrgin.booleanValue()));
            // Clears the selected flag on every previewed photo, chosen or not.
            for (Photo photo : this.photos) {
                if (photo == null) {
                    continue;
                }
                photo.selected = false;
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("key_result_media_list", photos);
            intent.putExtra("key_result_is_publish", true);
            setResult(RESULT_OK, intent);
        }
        // After setting the result, opens the chat screen for sessionId.
        Router.getInstance()
                .build("/chat/twomanchat")
                .withString("chat.session.id", sessionId)
                .navigate();
    }

    /**
     * Walks the strip in order and renumbers selectIndex from 0. In multi-select mode it also
     * overwrites every collected photo's origin flag with the shared original-size state.
     */
    private ArrayList<Photo> collectSelected() {
        ArrayList<Photo> photos = new ArrayList<>();
        Iterator<MultiTypeAdapter.Item<?>> iterator = selectedAdapter.getItems().iterator();
        int selectIndex = 0;
        while (iterator.hasNext()) {
            MultiTypeAdapter.Item item = iterator.next();
            if (item instanceof ChosenImageAdapter) {
                ChosenImageAdapter chosen = (ChosenImageAdapter) item;
                Photo photo = chosen.getListener().photo;
                if (photo != null) {
                    if (isMultiSelectMode()) {
                        photo.origin = originChecked;
                    }
                    photo.selectIndex = selectIndex;
                    photos.add(photo);
                    selectIndex += 1;
                }
            }
        }
        return photos;
    }

    private void recognizePhoto() {
        if(ValueUtils.isEmpty(photos)){
            return;
        }
        Photo photo = photos.get(currentIndex);
        if (photo == null) {
            return;
        }
        // Opens the recognition screen on the current photo's file, passing the session id and
        // data.from 2.
        Router.getInstance()
                .build("/app/recognition")
                .withString("input.file.path", photo.path)
                .withString("session.id", sessionId)
                .withInt("data.from", 2)
                .navigate();
    }

    private void hideChrome() {
        // clearAnimation cancels a slide still running from an earlier tap, and visibility changes
        // at once so the next tap reads the new state; showChrome works the same way.
        headerView.clearAnimation();
        Animation headerOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_top);
        headerView.startAnimation(headerOutAnim);
        headerView.setVisibility(View.GONE);

        bottomView.clearAnimation();
        Animation bottomOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_bottom);
        bottomView.startAnimation(bottomOutAnim);
        bottomView.setVisibility(View.GONE);
    }

    private void showChrome() {
        headerView.clearAnimation();
        Animation headerOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_top);
        headerView.startAnimation(headerOutAnim);
        headerView.setVisibility(View.VISIBLE);

        bottomView.clearAnimation();
        Animation bottomOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
        bottomView.startAnimation(bottomOutAnim);
        bottomView.setVisibility(View.VISIBLE);
    }

    private boolean isMultiSelectMode() {
        return selectOriginMode == 1;
    }

    /**
     * Created on first use and reused afterwards.
     */
    private Comparator getComparator() {
        if (null == comparator) {
            comparator = new PhotoComparator();
        }
        return comparator;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    /**
     * Orders photos by ascending selectIndex and puts null before non-null; for example,
     * selectIndex 2 against 0 returns 2, so the first photo sorts after the second.
     */
    private class PhotoComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return comparePhotos((Photo) o1, (Photo) o2);
        }

        public int comparePhotos(Photo photo1, Photo photo2) {
            if (photo1 != null && photo2 != null) {
                return photo1.selectIndex - photo2.selectIndex;
            } else if (photo1 != null && photo2 == null) {
                return 1;
            } else if (photo1 == null && photo2 != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
