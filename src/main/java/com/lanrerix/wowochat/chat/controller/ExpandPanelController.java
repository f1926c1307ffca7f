/*
 * Drives the chat input bar and the panels that open beneath it: the emoji panel, the image panel
 * and a Gif search strip that is inflated on first use. The constructor looks up views on the
 * ChatActivity and wires listeners to them, so the activity's content view must already be set.
 * The emoji and image buttons size both panels to the presenter's keyboard height and open one
 * panel; opening switches to pan mode and hides the keyboard, and closing restores resize mode.
 * isExpanding records whether a panel is open. Gif results come from a server POST or from a JSON
 * string cached through ObjectBoxUtils, and tapping a Gif sends a GifPacket through WowoKit's app.
 */
package com.lanrerix.wowochat.chat.controller;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.GifLinkBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.im.packet.GifPacket;
import com.talvetra.framework.task.SendImageTask;
import com.talvetra.framework.utils.KeyboardUtils;
import com.talvetra.framework.view.edittext.gifsupport.GifEditText;
import com.talvetra.framework.view.itemdecoration.LinearPaddingItemDecoration;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.GsonUtil;
import com.talvetra.wwutil.NetUtils;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.im.protos.GifMsg;
import com.lanrerix.wowochat.R;
import com.lanrerix.wowochat.chat.ChatActivity;
import com.lanrerix.wowochat.chat.ChatPresenter;
import com.lanrerix.wowochat.chat.gif.GifListAdapter;
import com.lanrerix.wowochat.emoji.bean.NormalEmoji;
import com.lanrerix.wowochat.emoji.view.ExpandEmojiLayout;
import com.lanrerix.wowochat.image.ExpandImageLayout;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;
import com.lanrerix.wwhttp.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandPanelController implements IExpendPanel {

    // region -------------Object参数------------------------------------------
    private ChatActivity activity;
    /**
     * Receives every keyboard, soft-input, scrolling and sending request made from this
     * controller.
     */
    private ChatPresenter presenter;
    // endregion -------------Object参数------------------------------------------
    private ExpandEmojiLayout expendEmojiPanelLayout;
    /**
     * Emoji and image panels; isViewValid requires both to be non-null before any show, hide or
     * toggle acts.
     */
    private ExpandImageLayout expandImageLayout;
    private Button btnSeeImage, btnEmoji;
    /**
     * Visible only while the input field holds text; the image button takes its place when the
     * field is empty.
     */
    private Button btnSend;
    private GifEditText gifEditText;
    /**
     * Set true when an emoji or image panel is shown, and false when either is hidden or the Gif
     * search opens; read through isExpanding().
     */
    private boolean isExpanding = false;
    private boolean isGifShowing = false;
    /**
     * The Gif search views stay null until createGifLayout inflates the stub. showKeyboard and
     * hideGifSearchView check this before touching them.
     */
    private EditText gifSearchEditText;
    private TextView gifSearchCancel;
    private RecyclerView gifSearchRecyclerView;
    private GifListAdapter gifListAdapter;
    /**
     * gifLayout and inputLayout swap visibility: opening Gif search hides the input bar, and
     * closing it shows the bar again.
     */
    private LinearLayout gifLayout, inputLayout;

    /**
     * Order matters: initView must fill the view fields before initEvent attaches listeners to
     * them.
     */
    public ExpandPanelController(@NonNull ChatActivity activity, @NonNull ChatPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        /**
         * 初始化相关 View
         */
        initView();
        /**
         * 初始化相关事件
         */
        initEvent();
    }

    private void initEvent() {
        // Reads the input text and, if it is non-empty, hands it to the presenter and clears the
        // field. Clearing fires the text watcher below, which swaps the send button back to the
        // image button.
        btnSend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!NetUtils.isNetworkAvailable()) {
                    Toaster.show("网络连接已断开。");
                }
                String content = VdsAgent.trackEditTextSilent(gifEditText).toString();
                if (!TextUtils.isEmpty(content)) {
                    presenter.sendMessage(content);
                    gifEditText.setText("");
                }
            }
        });
        // Opens the image panel when it is hidden or the keyboard is up, first sizing both panels
        // to the keyboard height; otherwise a visible panel is closed. The keyboard check means a
        // tap while typing opens the panel even if it was left visible.
        btnSeeImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (ExpandPanelController.this.isViewValid()) {
                    if (expandImageLayout.getVisibility() == View.GONE || presenter.isKeyboardShow()) {
                        updatePannelHeight(presenter.getKeyboardHeight());
                        ExpandPanelController.this.showImageExpandPanel();
                    } else if (expandImageLayout.getVisibility() == View.VISIBLE) {
                        ExpandPanelController.this.hideImageExpandPanel();
                    }
                }
            }
        });
        // Same toggle as the image button, applied to the emoji panel.
        btnEmoji.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (ExpandPanelController.this.isViewValid()) {
                    if (expendEmojiPanelLayout.getVisibility() == View.GONE || presenter.isKeyboardShow()) {
                        updatePannelHeight(presenter.getKeyboardHeight());
                        ExpandPanelController.this.showEmojiExpandPanel();
                    } else if (expendEmojiPanelLayout.getVisibility() == View.VISIBLE) {
                        ExpandPanelController.this.hideEmojiExpandPanel();
                    }
                }
            }

        });
        // Gaining focus closes both panels. The click listener below does the same for taps made
        // while the field already has focus, since those produce no focus change.
        gifEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ExpandPanelController.this.hideEmojiExpandPanel();
                    ExpandPanelController.this.hideImageExpandPanel();
                }
            }
        });
        gifEditText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ExpandPanelController.this.hideEmojiExpandPanel();
                ExpandPanelController.this.hideImageExpandPanel();
            }
        });
        gifEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "a" gives length 1, which shows send and hides the image button;
                // deleting it gives 0 and reverses that.
                int len = s.length();
                if (len > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                    btnSeeImage.setVisibility(View.GONE);
                } else {
                    btnSend.setVisibility(View.GONE);
                    btnSeeImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 判断主要 View 是否可用
     */
    private boolean isViewValid() {
        return expendEmojiPanelLayout != null && expandImageLayout != null;
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the emoji panel's parent must be a FrameLayout. The
     * same params object is then passed to the image panel, so both panels take one height; for
     * example, a keyboard height of 800 makes both panels 800 high.
     */
    private void updatePannelHeight(int softKeyboardHeight) {
        ViewGroup.LayoutParams layoutParams = expendEmojiPanelLayout.getLayoutParams();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        params.height = softKeyboardHeight;
        expendEmojiPanelLayout.setLayoutParams(params);
        expandImageLayout.setLayoutParams(params);
    }

    private void initView() {
        if (activity == null) {
            Toaster.debug("初始化 View 时，拦截空指针");
            return;
        }
        inputLayout = activity.findViewById(R.id.input_bar);
        expendEmojiPanelLayout = activity.findViewById(R.id.chat_extend_panel_emoji);
        expandImageLayout = activity.findViewById(R.id.chat_extend_panel_image);
        btnSend = activity.findViewById(R.id.message_btn_sendtext);
        btnEmoji = activity.findViewById(R.id.message_btn_emoji);
        btnSeeImage = activity.findViewById(R.id.message_btn_image);
        gifEditText = activity.findViewById(R.id.edit_chat);
        /*****************请求焦点***********************************/
        gifEditText.requestFocus();
        /*********************与其他控件的关联***********************************/
        expendEmojiPanelLayout.setGifEditText(gifEditText);
        // Gives both panels this controller as their IExpendPanel, and also gives the emoji panel
        // the input field.
        expendEmojiPanelLayout.setExpandPanelController(this);
        expandImageLayout.setExpandPanelController(this);
    }

    private void onEditTextClick() {
        /**
         * 键盘弹起
         */
        if (expendEmojiPanelLayout.getVisibility() != View.VISIBLE) {
            presenter.setSoftInputResizeMode();
        }
    }

    private void HideKeyboad() {
        presenter.hideKeyboard();
    }

    @Override
    public void showEmojiExpandPanel() {
        // The emoji and image panels are exclusive: showing one sets the other GONE. Nothing
        // happens when isViewValid fails.
        if (isViewValid()) {
            presenter.setSoftInputPanMode();
            HideKeyboad();
            expendEmojiPanelLayout.setVisibility(View.VISIBLE);
            expandImageLayout.setVisibility(View.GONE);
            isExpanding = true;
            scrollToBottom();
        }

    }

    @Override
    public void hideEmojiExpandPanel() {
        // Also hides the image panel, so this closes whichever panel is open, and then restores
        // resize mode for the keyboard.
        if (isViewValid()) {
            isExpanding = false;
            expendEmojiPanelLayout.setVisibility(View.GONE);
            expandImageLayout.setVisibility(View.GONE);
            presenter.setSoftInputResizeMode();
        }
    }

    @Override
    public boolean isExpanding() {
        return isExpanding;
    }

    @Override
    public boolean isGifShowing() {
        return isGifShowing;
    }

    /**
     * 输入框切换到 gif 搜索
     */
    @Override
    public void showGifSearchView() {
        // 先进行初始化
        setupGifSearchView();
        // The layout is inflated only on the first call; later calls just toggle visibility before
        // the keyboard is raised on the search field.
        showKeyboard();
        scrollToBottom();
    }

    @Override
    public void hideGifSearchView() {
        // Returns when search was never opened or is already hidden, so repeated calls, or calls
        // made before inflation, have no effect.
        if (gifLayout == null || gifLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        gifLayout.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        gifEditText.requestFocus();
        presenter.setSoftInputResizeMode();
    }

    @Override
    public void showInpuBar() {
        inputLayout.setVisibility(View.VISIBLE);
        gifEditText.requestFocus();
        scrollToBottom();
    }

    @Override
    public void hideInpuBar() {
        inputLayout.setVisibility(View.GONE);
    }

    @Override
    public void showImageExpandPanel() {
        if (isViewValid()) {
            presenter.setSoftInputPanMode();
            HideKeyboad();
            expendEmojiPanelLayout.setVisibility(View.GONE);
            expandImageLayout.setVisibility(View.VISIBLE);
            isExpanding = true;
            scrollToBottom();
        }
    }

    @Override
    public void hideImageExpandPanel() {
        // Unlike hideEmojiExpandPanel, this leaves the emoji panel's visibility unchanged.
        if (isViewValid()) {
            isExpanding = false;
            expandImageLayout.setVisibility(View.GONE);
            presenter.setSoftInputResizeMode();
        }
    }

    @Override
    public void sendImage(@NonNull List<String> imgList) {
        if (presenter != null) {
            startSendImageTask(imgList, presenter.getSessionId());
        }
    }

    @Override
    public void scrollToBottom() {
        if (presenter != null) {
            presenter.scrollToBottom();
        }
    }

    @Override
    public void onEmotionLongPress(NormalEmoji normalEmoji) {
        presenter.onEmotionLongPress(normalEmoji);
    }

    @Override
    public void onEmotionPressCancel() {
        presenter.onEmotionPressCancel();
    }

    @Override
    public String getSessionId() {
        // Returns an empty string when presenter is null.
        return presenter != null ? presenter.getSessionId() : "";
    }

    private void startSendImageTask(List<String> imgList, String sessionId) {
        ThreadUtils.execute(ThreadUtils.TYPE_RIGHT_NOW, new SendImageTask(sessionId, imgList));
    }

    private void showKeyboard() {
        // Has no effect until the Gif layout is inflated, because it targets the search field. It
        // also switches to resize mode so the window shrinks above the keyboard.
        if (activity == null || gifSearchEditText == null) {
            return;
        }
        KeyboardUtils.showSoftKeyboard(activity, gifSearchEditText);
        presenter.setSoftInputResizeMode();
        scrollToBottom();
    }

    // region ---------------------Gif动图逻辑===================================
    private void setupGifSearchView() {
        // STEP 0.检查是否已经初始化
        if (gifLayout == null || gifSearchEditText == null) {
            // STEP 1.Inflate
            createGifLayout();
        }
        // STEP 2.调整界面显示
        gifLayout.setVisibility(View.VISIBLE);
        // Swaps the input bar for the search strip and closes the emoji panel, clearing
        // isExpanding; the image panel's visibility is not changed here.
        inputLayout.setVisibility(View.GONE);
        expendEmojiPanelLayout.setVisibility(View.GONE);
        isExpanding = false;
    }

    /**
     * ViewStub.inflate replaces the stub in the hierarchy, so a second lookup would find no stub.
     * setupGifSearchView therefore calls this only while gifLayout or gifSearchEditText is null.
     */
    private void createGifLayout() {
        // STEP 1.查找到 Gif 的 ViewStub
        ViewStub viewStubGif = activity.findViewById(R.id.chat_gif_layout);
        // STEP 2.Inflate
        gifLayout = (LinearLayout) viewStubGif.inflate();
        // STEP 3.获取到相关的View
        gifSearchEditText = UIUtils.findView(gifLayout, R.id.emtion_search_edit_text);
        gifSearchCancel = UIUtils.findView(gifLayout, R.id.emotion_search_cancle);
        gifSearchRecyclerView = UIUtils.findView(gifLayout, R.id.emotion_listview);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gifSearchRecyclerView.setLayoutManager(manager);
        gifSearchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gifSearchRecyclerView.setHasFixedSize(true);
        //为RecyclerView增加内边距
        gifSearchRecyclerView.addItemDecoration(new LinearPaddingItemDecoration(
                UIUtils.getPixels(8), UIUtils.getPixels(8), UIUtils.getPixels(5)));
        // The adapter starts empty and is filled only through updateGifListView.
        gifListAdapter = new GifListAdapter(new ArrayList<>());
        gifSearchRecyclerView.setAdapter(gifListAdapter);
        gifListAdapter.setOnItemClickListener(new GifListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, GifLinkBean data) {
                // Requires a non-null item and a non-empty session id. The tapped Gif's thumb
                // becomes the GifMsg url and is sent as a GifPacket for the current session.
                if (data == null || presenter == null || TextUtils.isEmpty(presenter.getSessionId())) {
                    Toaster.debug("数据出错");
                    return;
                }
                GifMsg.Builder builder = GifMsg.newBuilder();
                builder.setUrl(data.thumb);
                WowoKit.getApp().onMessageSend(new GifPacket(builder, presenter.getSessionId()));
            }

            @Override
            public void onItemLongClick(View view, GifLinkBean data) {
                Toaster.debug("长按");
            }
        });
        gifSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // 搜索的数据
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change triggers a search with the full current text; for example,
                // typing "cat" sends "c", then "ca", then "cat".
                getGifLinkByKeyword(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        gifSearchCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //隐藏搜索界面，显示输入界面
                hideGifSearchView();
            }
        });
        // 使用上次数据初始化，没有缓存时拉取服务器数据
        String result = ObjectBoxUtils.getGifLink();
        // A cached JSON array from the last non-empty result fills the adapter at once; only when
        // the cache is empty is an empty-keyword search requested from the server.
        if (!TextUtils.isEmpty(result)) {
            updateGifListView(result);
        } else {
            getGifLinkByKeyword("");
        }

    }

    /**
     * POSTs the keyword as keyWord. On success it takes the response's list array, serializes it
     * back to a string and passes it to updateGifListView. Errors show the exception message, an
     * empty body is ignored, and a body without list only prints the JSONException.
     */
    private void getGifLinkByKeyword(String keyWord) {
        PostRequest request = BaseRetrofitHttp.post("/v1/emotion/search/index").baseUrl(HttpConstant.getBaseUrl())
                .params("keyWord", keyWord);
        request.execute(new SimpleApiResult<String>() {

            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONArray jsonArray = json.getJSONArray("list");
                        updateGifListView(jsonArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.getCallBack());
    }

    private void updateGifListView(String result) {
        // Parses the JSON array into GifLinkBean items; an empty list leaves both the adapter and
        // the cache unchanged. Otherwise the list replaces the adapter data, the view scrolls back
        // to the first item, and the same string is stored as the cache that is read on the next
        // inflation.
        List<GifLinkBean> list = GsonUtil.GsonToList(result, GifLinkBean.class);
        if (!BaseTypeUtils.isListEmpty(list)) {
            gifListAdapter.setData(list);
            gifListAdapter.notifyDataSetChanged();
            //设置从0开始显示
            gifSearchRecyclerView.scrollToPosition(0);
            ObjectBoxUtils.updategifLink(result);
        }
    }
    // endregion ---------------------Gif动图逻辑===================================

}
