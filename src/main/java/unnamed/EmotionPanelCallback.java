package unnamed;

/**
 * A tab or button of a chat panel's bottom bar was tapped; action is the bar's code for it.
 */
public interface EmotionPanelCallback {
    void onPanelAction(int action);
}
