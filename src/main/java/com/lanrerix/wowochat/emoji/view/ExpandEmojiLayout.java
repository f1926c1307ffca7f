/*
 * An emoji panel built on a FrameLayout: an inflated layout with a 5-span emoji grid and a tab
 * bar. Tapping an emoji inserts its text into the attached GifEditText. Long-pressing one hands it
 * to the ChatExpandPanel, and the panel is told when the press ends. Tab actions arrive through
 * onPanelAction and reload the grid, delete a character or open GIF search. The edit text and the
 * panel controller are set from outside after construction. Each must be set before the grid
 * actions that use it.
 */
package com.lanrerix.wowochat.emoji.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talvetra.framework.utils.EmojiUtils;
import com.talvetra.framework.view.edittext.gifsupport.GifEditText;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.emoji.EmojiDimens;
import com.lanrerix.wowochat.emoji.EmojiGridDecoration;
import com.lanrerix.wowochat.emoji.EmojiSpanDecoration;
import com.lanrerix.wowochat.emoji.GridLayoutManagerWithSmoothScroller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChatExpandPanel;
import unnamed.ChatItemData;
import unnamed.EmojiAdapter;
import com.talvetra.framework.view.multitype.MultiTypeAdapter;
import unnamed.EmotionBarController;
import unnamed.EmotionPanelCallback;
import unnamed.ItemActionListener;

public class ExpandEmojiLayout extends FrameLayout implements EmotionPanelCallback {


    private Context context;

    private MultiTypeAdapter emojiAdapter;
    private EmotionRecyclerview emotionRecyclerView;

    private GridLayoutManagerWithSmoothScroller emojiLayoutManager;

    private EmojiSpanDecoration emojiSpanDecoration;
    private EmojiGridDecoration gridDecoration;

    private LinearLayout tabBar;

    private ItemActionListener itemListener;

    private EmotionBarController tabHelper;

    private GifEditText emojiInput;

    private ChatExpandPanel panelController;

    private HorizontalScrollView emotionScrollView = null;




    /**
     * Every other constructor chains to this one, so initView runs exactly once per instance.
     */
    public ExpandEmojiLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    public ExpandEmojiLayout(@NonNull Context context) {
        this(context, null);
    }

    public ExpandEmojiLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandEmojiLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    /**
     * The order matters: inflate must come before findViews, findViews creates the adapter and
     * decorations that loadEmojis uses, and itemListener must exist before loadEmojis hands it to
     * EmojiAdapter.
     */
    private void initView() {

        inflate(getContext(), R.layout.layout_expand_emotionbar, this);

        initItemListener();

        findViews();

        initListeners();

        loadEmojis();

    }

    private void initItemListener() {
        itemListener = new ItemActionListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, ChatItemData data) {

                // Inserts at the current cursor. A NullPointerException follows if setGifEditText
                // has not been called.
                emojiInput.insertText(data.text, emojiInput.getSelectionStart());

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, ChatItemData data) {

            }
        };
    }

    /**
     * Fills the grid from the emoji table. Each row gives the key text at index 0 and an image
     * path at index 1, and the path's last segment becomes both fileName and imageId. A null table
     * leaves the grid empty.
     */
    private void loadEmojis() {

        // Resetting both decorations also clears their cached grid info, so row and column offsets
        // are worked out again for the new items.
        emojiSpanDecoration.setSpacing(EmojiDimens.ITEM_GAP_H);
        gridDecoration.setGapSpacing(EmojiDimens.SPACING);


        emojiAdapter.register(ChatItemData.class, new EmojiAdapter(itemListener));

        List<ChatItemData> datas = new ArrayList<>();

        String[][] emojis = EmojiUtils.loadEmojiTable();

        if (emojis != null) {
            int length = emojis.length;
            for (int i = 0; i < length; i++) {
                ChatItemData data = new ChatItemData();
                data.text = emojis[i][0];
                data.type = "classic";
                data.resource = emojis[i][1];
                // a long press sends the emoji under the pack's names: its key and its picture
                data.content = emojis[i][0];
                data.fileName = new File(emojis[i][1]).getName();
                data.imageId = data.fileName;
                data.clickable = true;
                datas.add(data);
            }
        }

        emojiAdapter.setItems(datas);
        emojiAdapter.notifyDataSetChanged();

    }

    /**
     * Fills the grid with ten identical items that have only text, type and clickable set, and no
     * resource, content or file name.
     */
    private void loadDefaultEmojis() {
        emojiSpanDecoration.setSpacing(EmojiDimens.ITEM_GAP_H);
        gridDecoration.setGapSpacing(EmojiDimens.SPACING);

        emojiAdapter.register(ChatItemData.class, new EmojiAdapter(itemListener));

        List<ChatItemData> datas = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            ChatItemData data = new ChatItemData();
            data.text = "[微笑]";
            data.type = "classic";
            data.clickable = true;
            datas.add(data);
        }

        emojiAdapter.setItems(datas);
        emojiAdapter.notifyDataSetChanged();

    }

    private void initListeners() {
        // The controller is built around this panel as its callback and the tab bar. tabBar must
        // already be found, so this runs after findViews.
        tabHelper = new EmotionBarController(this, tabBar);

        emotionRecyclerView.setOnEmotionLongClickListener(new EmotionRecyclerview.OnEmotionLongClickListener() {
            @Override
            public void onEmotionLongPressed(View emotionItem, int position) {

                // Skips items that are not ChatItemData or are marked not clickable.
                // panelController must already be set.
                if (emojiAdapter != null && !ValueUtils.isEmpty(emojiAdapter.getItems())) {
                    if (emojiAdapter.getItems().get(position) instanceof ChatItemData) {
                        ChatItemData itemData = (ChatItemData) emojiAdapter.getItems().get(position);
                        if (!itemData.clickable) {
                            return;
                        }

                        panelController.setActionListener(itemData);

                    }

                }


            }

            @Override
            public void onLongPressEnd() {

                // Sent when the finger lifts after a long press.
                panelController.clearInput();

            }
        });

    }


    private void findViews() {

        emotionRecyclerView = findViewById(R.id.emotion_panel_view);
        // Tells the RecyclerView that adapter changes do not change its own size.
        emotionRecyclerView.setHasFixedSize(true);

        emojiAdapter = new MultiTypeAdapter();
        emotionRecyclerView.setAdapter(emojiAdapter);


        // The span decoration handles horizontal insets: PADDING at both ends and ITEM_GAP_H
        // between columns. The grid decoration handles vertical insets: PADDING above the first
        // row and below the last, and SPACING between rows.
        emojiSpanDecoration = new EmojiSpanDecoration(EmojiDimens.PADDING, EmojiDimens.PADDING, EmojiDimens.ITEM_GAP_H);
        gridDecoration = new EmojiGridDecoration(EmojiDimens.PADDING, EmojiDimens.SPACING);

        emotionRecyclerView.addItemDecoration(emojiSpanDecoration);
        emotionRecyclerView.addItemDecoration(gridDecoration);

        emotionRecyclerView.setItemAnimator(null);


        // The span count here, 5, is the one both decorations read from this layout manager.
        emojiLayoutManager = new GridLayoutManagerWithSmoothScroller(context, 5);

        emotionRecyclerView.setLayoutManager(emojiLayoutManager);

        emotionScrollView = findViewById(R.id.emotionbar_scrollview_emotions);
        tabBar = findViewById(R.id.emotionbar_layout_tabbar);


    }

    public void setGifEditText(GifEditText gifEditText) {
        this.emojiInput = gifEditText;
    }

    @Override
    public void onPanelAction(int actionId) {
        switch (actionId) {
            // Delete sends a synthetic backspace. GIF opens search only when a panel controller is
            // set. The two emoji tabs rebuild the grid from the table or from the fixed list.
            case EmotionBarController.TAB_DELETE:
                sendBackspace();
                break;
            case EmotionBarController.TAB_GIF:
                if (panelController != null) {
                    panelController.openGifSearch();
                }
                break;
            case EmotionBarController.TAB_EMOJI:
                loadEmojis();
                break;
            case EmotionBarController.TAB_DYNAMIC_EMOJI:
                loadDefaultEmojis();
                break;

            default:
                break;

        }

    }

    /**
     * Hands the edit text a matching DEL down/up pair through its own key handlers, so it deletes
     * as if the key were pressed. Needs setGifEditText first.
     */
    private void sendBackspace() {

        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_DEL);
        emojiInput.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
        emojiInput.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);

    }

    public void setExpandPanelController(ChatExpandPanel chatExpandPanel) {
        this.panelController = chatExpandPanel;
    }
}
