package dz.app.quote.network;

/**
 * Connection and traffic events of one quote address.
 */
public interface DZStateCallback {
    void onOpen(String address);

    void onClose(String address, int code, String message);

    void onError(String address, Exception e);

    void onMessageReceived(String content);

    void onMessageSent(String req, boolean isDone);
}
