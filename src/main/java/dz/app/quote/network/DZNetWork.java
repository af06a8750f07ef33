/*
 * Declares the network layer's contract: connect with options and a state callback, send, open,
 * close and error events, observer registration, a task executor, and disconnects that may or may
 * not suppress retrying.
 */
package dz.app.quote.network;

import observer.DataObserver;

/**
 * 网络处理接口,manager会根据这些接口自动处理重连等机制
 */

public interface DZNetWork {
    void connect(String address, DZNetWorkOptions options, DZStateCallback callback);

    boolean isConnecting();

    boolean isConnected();

    void disconnect();

    void disconnectWithoutRetry();

    void reconnect();

    void addObserver(DataObserver observer);

    boolean send(String data);

    void onOpen();

    void onClose(int code, String reason);

    void onError(Exception e);

    void execute(Runnable runnable);

    boolean isDisconnectWithoutRetry();

    void reset();
}
