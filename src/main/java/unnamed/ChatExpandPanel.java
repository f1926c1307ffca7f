/*
 * Connects the chat screen's input bar, emoji panel, image panel and a GIF search strip to a
 * ChatPresenter, and implements ExpandPanelController so those panels can call back into it. The
 * constructor finds the views first and then attaches listeners. Button taps and focus changes
 * switch which panel is visible. Each show or hide method keeps the isEmojiPanelShowed flag and
 * the presenter's refresh, pause and resume calls in step. The GIF strip is inflated from a
 * ViewStub on the first openGifSearch and filled from a cached JSON list or a search request; each
 * non-empty result replaces that cache. Picked images go to a FileUploadTask, and a tapped GIF is
 * sent through the application's onMessageSend.
 */
package unnamed;

import com.talvetra.framework.im.packet.GifPacket;

import com.lanrerix.im.protos.GifMsg;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.GifLinkBean;
import com.talvetra.framework.utils.KeyboardUtils;
import com.talvetra.framework.view.edittext.gifsupport.GifEditText;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.GsonUtil;
import com.talvetra.wwutil.NetworkUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.im.IMSession;
import com.lanrerix.wowochat.chat.ChatActivity;
import com.lanrerix.wowochat.chat.ChatPresenter;
import com.lanrerix.wowochat.emoji.view.ExpandEmojiLayout;
import com.lanrerix.wowochat.image.ExpandImageLayout;
import com.lanrerix.wwhttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatExpandPanel implements ExpandPanelController {
    /**
     * The GIF search views stay null until initGifSearch inflates the stub; closeGifSearch and
     * showGifSearch test for null to tell whether that has happened.
     */
    private LinearLayout gifSearchLayout;
    private EditText gifSearchEdit;
    private TextView gifSearchCancel;
    private RecyclerView gifListView;
    private GifListAdapter gifAdapter;
    private Button sendTextButton;
    private Button emojiButton;
    private Button imageButton;

    private ChatPresenter chatPresenter;
    private ChatActivity chatActivity;

    private GifEditText inputEditText;
    private LinearLayout inputBar;
    private ExpandEmojiLayout emojiPanel;
    private ExpandImageLayout imagePanel;

    /**
     * Set true by both showEmojiPanel and showImagePanel, and false by either hide method and by
     * showGifSearch, so isEmojiPanelShown reports true while either panel is open.
     */
    private boolean isEmojiPanelShowed = false;
    private boolean isKeyboardShowed = false;

    /**
     * Both arguments are stored before initViews because it reads chatActivity. initListener must
     * come after initViews because it dereferences the buttons and the edit text that initViews
     * finds.
     */
    public ChatExpandPanel(@NonNull ChatActivity activity, @NonNull ChatPresenter chatPresenter) {
        this.chatActivity = activity;
        this.chatPresenter = chatPresenter;

        initViews();
        initListener();
    }

    private void initListener() {
        sendTextButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The offline check only shows a notice; the text is still read and handed on
                // below.
                if (!NetworkUtils.isConnected()) {
                    ToastUtil.show("网络连接已断开。");
                }
                // The text is read through VdsAgent.trackEditTextSilent. Empty text returns before
                // showTip and leaves the field as it is; the field is cleared only after the
                // presenter has the text.
                String text = VdsAgent.trackEditTextSilent(inputEditText).toString();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                chatPresenter.showTip(text);
                inputEditText.setText("");
            }
        });

        imageButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Does nothing unless both panel views were found in initViews.
                if (!hasExpandPanels()) {
                    return;
                }
                // Shows the panel when it is GONE, or whenever the presenter reports editing, even
                // if it is already visible. Otherwise it hides the panel only when it is VISIBLE.
                // For example, visible and not editing hides it; visible and editing re-applies
                // the height and shows it again.
                if (imagePanel.getVisibility() == View.GONE || chatPresenter.isEditing()) {
                    // The value of chatPresenter.getUnreadCount() is applied as the layout height,
                    // in pixels, of both panels before the panel is shown.
                    setPanelHeight(chatPresenter.getUnreadCount());
                    showImagePanel();
                } else if (imagePanel.getVisibility() == View.VISIBLE) {
                    hideImagePanel();
                }
            }
        });
        emojiButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (!hasExpandPanels()) {
                    return;
                }
                if (emojiPanel.getVisibility() == View.GONE || chatPresenter.isEditing()) {
                    setPanelHeight(chatPresenter.getUnreadCount());
                    showEmojiPanel();
                } else if (emojiPanel.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                }
            }
        });
        // Both gaining focus and tapping the field close the two panels. The tap listener also
        // covers a field that already has focus, because then no focus change fires.
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hideEmojiPanel();
                    hideImagePanel();
                }
            }
        });
        inputEditText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hideEmojiPanel();
                hideImagePanel();
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Send and image buttons swap on whether there is any text: one character shows
                // send, and an empty field shows the image button again.
                if (sequence.length() > 0) {
                    sendTextButton.setVisibility(View.VISIBLE);
                    imageButton.setVisibility(View.GONE);
                } else {
                    sendTextButton.setVisibility(View.GONE);
                    imageButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * True only when both panel views were found. Every show and hide method, and both toggle
     * buttons, return early otherwise.
     */
    private boolean hasExpandPanels() {
        return emojiPanel != null && imagePanel != null;
    }

    /**
     * Writes the height into the emoji panel's params object and gives that same object to the
     * image panel, so both panels share one params instance. The cast needs the emoji panel's
     * parent to be a FrameLayout, or it throws ClassCastException.
     */
    private void setPanelHeight(int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emojiPanel.getLayoutParams();
        layoutParams.height = height;
        emojiPanel.setLayoutParams(layoutParams);
        imagePanel.setLayoutParams(layoutParams);
    }

    /**
     * With no activity it shows an error toast and leaves every view null. Otherwise it looks up
     * the cached views, focuses the input, passes the input field to the emoji panel and registers
     * this class as controller for both panels.
     */
    private void initViews() {
        if (chatActivity == null) {
            ToastUtil.showError("初始化 View 时，拦截空指针");
            return;
        }
        inputBar = chatActivity.findCachedViewById(com.lanrerix.wowochat.R.id.input_bar);
        emojiPanel = chatActivity.findCachedViewById(com.lanrerix.wowochat.R.id.chat_extend_panel_emoji);
        imagePanel = chatActivity.findCachedViewById(com.lanrerix.wowochat.R.id.chat_extend_panel_image);
        sendTextButton = chatActivity.findCachedViewById(com.lanrerix.wowochat.R.id.message_btn_sendtext);
        imageButton = chatActivity.findCachedViewById(com.lanrerix.wowochat.R.id.message_btn_image);
        emojiButton = chatActivity.findCachedViewById(com.lanrerix.wowochat.R.id.message_btn_emoji);
        inputEditText = chatActivity.findCachedViewById(com.lanrerix.wowochat.R.id.edit_chat);
        inputEditText.requestFocus();
        emojiPanel.setGifEditText(inputEditText);

        emojiPanel.setExpandPanelController(this);
        imagePanel.setExpandPanelController(this);
    }

    private void refreshInputMode() {
        if (emojiPanel.getVisibility() != View.VISIBLE) {
            chatPresenter.onPause();
        }
    }

    /**
     * Forwards to the presenter's onResume; both show methods call it right after onRefresh.
     */
    private void notifyPanelChanged() {
        chatPresenter.onResume();
    }

    /**
     * Order: presenter refresh and resume, then the emoji panel shown and the image panel hidden,
     * the flag set, and input re-enabled through notifyInputChanged.
     */
    @Override
    public void showEmojiPanel() {
        if (!hasExpandPanels()) {
            return;
        }
        chatPresenter.onRefresh();
        notifyPanelChanged();
        emojiPanel.setVisibility(View.VISIBLE);
        imagePanel.setVisibility(View.GONE);
        isEmojiPanelShowed = true;
        notifyInputChanged();
    }

    /**
     * Hides both panels, whereas hideImagePanel hides only the image panel.
     */
    @Override
    public void hideEmojiPanel() {
        if (!hasExpandPanels()) {
            return;
        }
        isEmojiPanelShowed = false;
        emojiPanel.setVisibility(View.GONE);
        imagePanel.setVisibility(View.GONE);
        chatPresenter.onPause();
    }

    @Override
    public boolean isEmojiPanelShown() {
        return isEmojiPanelShowed;
    }

    @Override
    public boolean isKeyboardShown() {
        return isKeyboardShowed;
    }

    /**
     * showGifSearch inflates the strip on first use and hides the input bar. The search field's
     * soft input is then toggled, and input is re-enabled.
     */
    @Override
    public void openGifSearch() {
        showGifSearch();
        hideSearchKeyboard();
        notifyInputChanged();
    }

    @Override
    public void closeGifSearch() {
        // Does nothing before the first inflation or when the strip is already hidden.
        if (gifSearchLayout == null) {
            return;
        }
        if (gifSearchLayout.getVisibility() == View.VISIBLE) {
            gifSearchLayout.setVisibility(View.GONE);
            // Closing brings back the input bar and its focus, which showGifSearch had hidden.
            inputBar.setVisibility(View.VISIBLE);
            inputEditText.requestFocus();
            chatPresenter.onPause();
        }
    }

    @Override
    public void showInputBar() {
        inputBar.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        notifyInputChanged();
    }

    @Override
    public void hideInputBar() {
        inputBar.setVisibility(View.GONE);
    }

    /**
     * Mirrors showEmojiPanel but swaps which panel is visible. It sets the same isEmojiPanelShowed
     * flag to true.
     */
    @Override
    public void showImagePanel() {
        if (!hasExpandPanels()) {
            return;
        }
        chatPresenter.onRefresh();
        notifyPanelChanged();
        emojiPanel.setVisibility(View.GONE);
        imagePanel.setVisibility(View.VISIBLE);
        isEmojiPanelShowed = true;
        notifyInputChanged();
    }

    @Override
    public void hideImagePanel() {
        if (!hasExpandPanels()) {
            return;
        }
        isEmojiPanelShowed = false;
        // imagePanel.refresh() runs before the panel is hidden; the emoji panel's visibility is
        // left as it is.
        imagePanel.refresh();
        imagePanel.setVisibility(View.GONE);
        chatPresenter.onPause();
    }

    @Override
    public void sendImages(@NonNull List<String> images) {
        // Without a presenter there is no chat id, so nothing is sent.
        if (chatPresenter == null) {
            return;
        }
        postGifEvent(images, chatPresenter.getChatId());
    }

    @Override
    public void notifyInputChanged() {
        if (chatPresenter == null) {
            return;
        }
        chatPresenter.enableInput();
    }

    @Override
    public void setActionListener(ChatItemData data) {
        chatPresenter.showMenu(data);
    }

    @Override
    public void clearInput() {
        chatPresenter.disableInput();
    }

    @Override
    public String getInputText() {
        if (chatPresenter != null) {
            return chatPresenter.getChatId();
        }
        return "";
    }

    @Override
    public Activity getActivity() {
        return chatActivity;
    }

    @Override
    public IMSession getImSession() {
        // Returns null when there is no presenter.
        if (chatPresenter != null) {
            return chatPresenter.getSession();
        }
        return null;
    }

    /**
     * Wraps the image list and chat id in a FileUploadTask and passes it to WowoService.execute.
     */
    private void postGifEvent(List<String> images, String uid) {
        WowoService.execute(2, new FileUploadTask(uid, images));
    }


    private void hideSearchKeyboard() {
        // Acts only after the search strip exists. It toggles the soft input for the search field,
        // pauses the presenter and re-enables input.
        if (chatActivity != null && gifSearchEdit != null) {
            KeyboardUtils.toggleSoftInput(chatActivity, gifSearchEdit);
            chatPresenter.onPause();
            notifyInputChanged();
        }
    }

    private void showGifSearch() {
        // Inflates when either view is still null. ViewStub.inflate may run only once, and this
        // null check keeps it to the first call.
        if (gifSearchLayout == null || gifSearchEdit == null) {
            initGifSearch();
        }
        gifSearchLayout.setVisibility(View.VISIBLE);
        // After the first inflation this clearing fires the search TextWatcher, so each open also
        // requests results for an empty keyword.
        gifSearchEdit.setText("");
        inputBar.setVisibility(View.GONE);
        emojiPanel.setVisibility(View.GONE);
        isEmojiPanelShowed = false;
    }

    private void initGifSearch() {
        ViewStub stub = chatActivity.findCachedViewById(com.lanrerix.wowochat.R.id.chat_gif_layout);
        gifSearchLayout = (LinearLayout) stub.inflate();
        gifSearchEdit = DisplayUtils.findView(gifSearchLayout, com.lanrerix.wowochat.R.id.emtion_search_edit_text);
        gifSearchCancel = DisplayUtils.findView(gifSearchLayout, com.lanrerix.wowochat.R.id.emotion_search_cancle);
        gifListView = DisplayUtils.findView(gifSearchLayout, com.lanrerix.wowochat.R.id.emotion_listview);
        LinearLayoutManager manager = new LinearLayoutManager(chatActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gifListView.setLayoutManager(manager);
        gifListView.setItemAnimator(new DefaultItemAnimator());
        gifListView.setHasFixedSize(true);
        // Uses 8dp and 8dp and 5dp spacing for the horizontal GIF row.
        gifListView.addItemDecoration(new LinearSpacingDecoration(DisplayUtils.dipToPx(8.0F), DisplayUtils.dipToPx(8.0F),
                DisplayUtils.dipToPx(5.0F)));
        gifAdapter = new GifListAdapter(new ArrayList<GifLinkBean>());
        gifListView.setAdapter(gifAdapter);
        gifAdapter.setOnGifClickListener(new GifListAdapter.OnGifClickListener() {
            @Override
            public void onGifClick(View v, GifLinkBean gifLink) {
                // A null bean, a missing presenter or an empty chat id shows an error toast and
                // sends nothing.
                if (gifLink == null || chatPresenter == null || TextUtils.isEmpty(chatPresenter.getChatId())) {
                    ToastUtil.showError("数据出错");
                    return;
                }
                GifMsg.Builder builder = GifMsg.newBuilder();
                // The message carries the bean's width and height, and its thumb URL as the URL to
                // send.
                builder.setWidth(gifLink.w).setHeight(gifLink.h).setUrl(gifLink.thumb);
                WowoUtils.getWowoApplication().onMessageSend(new GifPacket(builder, chatPresenter.getChatId()));
            }

            @Override
            public void onGifLongClick(View v, GifLinkBean gifLink) {
                ToastUtil.showError("长按");
            }
        });

        gifSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Each text change sends its own search request with the field's whole current
                // text.
                searchGifs(sequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        gifSearchCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                closeGifSearch();
            }
        });

        // Shows the last cached JSON list at once if there is one; otherwise it fetches results
        // for an empty keyword.
        String gifs = ObjectBoxUtils.getGifLink();
        if (!TextUtils.isEmpty(gifs)) {
            showGifList(gifs);
        } else {
            searchGifs("");
        }
    }

    private void searchGifs(String keyWords) {
        // Requests /v1/emotion/search/index with keyWord set to the given text, which may be
        // empty.
        ApiRequest request = ApiClient.create("/v1/emotion/search/index").withParams(RequestParams.create()).withParam("keyWord", keyWords);
        BaseApiRequest<String> apiRequest = new BaseApiRequest<String>() {
            @Override
            public void onError(ApiException exception) {
                ToastUtil.show(exception.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty response is ignored. A response without a "list" array throws
                // JSONException, which is printed, and the shown list stays as it was.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray list = jsonObject.getJSONArray("list");
                    showGifList(list.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        request.execute(apiRequest.createRequest());
    }

    private void showGifList(String values) {
        // An empty or unparsed list returns early, so both the adapter and the cache keep their
        // previous contents.
        List<GifLinkBean> items = GsonUtil.GsonToList(values, GifLinkBean.class);
        if (ValueUtils.isEmpty(items)) {
            return;
        }
        gifAdapter.setItems(items);
        gifAdapter.notifyDataSetChanged();
        gifListView.scrollToPosition(0);
        // Stores the same JSON that was shown, so the next initGifSearch starts from the last
        // non-empty result.
        ObjectBoxUtils.updategifLink(values);
    }
}
