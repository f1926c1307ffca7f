/*
 * Callbacks the chat input area raises for refresh, panels and keyboard.
 */
package unnamed;

public interface ChatInputListener {
    void onRefresh();

    void onShowEmojiPanel();

    void onShowExpandPanel();

    void onHideKeyboard();
}
