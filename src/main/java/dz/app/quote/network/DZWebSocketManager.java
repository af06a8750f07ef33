package dz.app.quote.network;

/**
 * One WebSocket connection: connect, send text, disconnect.
 */
public interface DZWebSocketManager {
    void connect(int payloadLength);

    void disconnect();

    boolean isConnected();

    boolean isConnecting();

    boolean sendTextMessage(String message);

    void setConnectTimeout(int connectTimeout);
}
