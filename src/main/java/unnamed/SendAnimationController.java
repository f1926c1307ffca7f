package unnamed;

/**
 * Description: 控制发送特效
 */

public interface SendAnimationController {

    /**
     * start animation
     */
    void start(ChatItemData data);

    /**
     * stop animation
     */
    void stop();

    /**
     * cancel pending animation task
     */
    void cancelPending();
}
