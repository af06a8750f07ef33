package dz.app.quote.network;

/**
 * Events of one WebSocket client.
 */
public interface DZWebSocketCallback {
    void onRawTextMessage(byte[] payload);

    void onBinaryMessage(byte[] payload);

    void onMessage(String payload);

    void onOpen();

    void onClose(int code, String reason, boolean remote);

    void onError(Exception error);
}
