/*
 * Cancellable channel that sends a keyed request with a remaining-seconds value and accepts the
 * CryptoSession it should use.
 */
package unnamed;

/**
 * 请求频道
 */
public interface RequestChannel extends Cancellable{

    void sendRequest(String messageId, String key, String actionType, int remainingSeconds) throws Exception;

    void setCrypto(CryptoSession crypto);
}
