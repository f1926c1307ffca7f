package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.lanrerix.basedataobjectbox.im.IMSession;

import java.util.List;

/**
 * The chat input area as the emoji and photo panels see it: which panel is open, the GIF search,
 * the input bar and text, sending photos, and the chat it belongs to.
 */
public interface ExpandPanelController {
    void showEmojiPanel();

    void hideEmojiPanel();

    boolean isEmojiPanelShown();

    boolean isKeyboardShown();

    void openGifSearch();

    void closeGifSearch();

    void showInputBar();

    void hideInputBar();

    void showImagePanel();

    void hideImagePanel();

    void sendImages(@NonNull List<String> images);

    void notifyInputChanged();

    void setActionListener(ChatItemData data);

    void clearInput();

    String getInputText();

    Activity getActivity();

    IMSession getImSession();
}
