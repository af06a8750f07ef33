/*
 * Manages one WebSocket client for a fixed address, optionally over TLS. The constructor settles
 * the SSLContext once: for wss addresses it keeps the given one or builds a default TLS context,
 * and for any other scheme it keeps none. connect builds a fresh client only when none exists or
 * the old one is closed or closing, attaches the callback and socket factory, and hands the
 * blocking connect to a Connector thread, which raises and lowers the shared connecting flag.
 * disconnect closes and drops the client so the next connect starts over.
 */
package dz.app.quote.network;

import android.text.TextUtils;
import android.util.Log;

import dz.app.quote.DZUtils;

import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * 基本的websocket请求
 */
public class DZBasicWebSocketSecureManager implements DZWebSocketManager {
    public final String address;
    public final DZWebSocketCallback callback;// 请求返回
    public DZWebSocketClient client;
    public boolean connecting = false;
    public int connectTimeout = 0;
    public SSLContext sslContext;  // 外部传入的SSLContext

    public DZBasicWebSocketSecureManager(String address, SSLContext sslContext, DZWebSocketCallback callback) {
        this.address = address;
        this.callback = callback;
        // A null or empty address fails here with a NullPointerException.
        if (TextUtils.isEmpty(address)) {
            throw new NullPointerException("address is null");
        }
        if (!TextUtils.isEmpty(address) && address.startsWith("wss://")) {

            try {
                // 如果传入的sslContext为空，使用系统默认的证书校验创建SSLContext
                if (sslContext == null) {
                    // No key or trust managers are passed, so the platform defaults are used.
                    sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, null, new SecureRandom());
                } else {
                    // 如果传入了SSLContext实例，使用传入的
                    if (DZUtils.isDebug()) {
                        Log.i("行情库", "使用外部SSLContext实例：" + sslContext);
                    }
                }
                this.sslContext = sslContext;
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                e.printStackTrace();
                this.sslContext = null;
            }
        } else {
            this.sslContext = null;
        }

    }

    /**
     * Static setter used by Connector; it returns the value it stored.
     */
    public static boolean setConnecting(DZBasicWebSocketSecureManager self, boolean connecting) {
        return self.connecting = connecting;
    }

    @Override
    public void connect(int payloadLength) {
        // A client that is open or has not yet closed is left alone, so repeated calls do not
        // create parallel connections.
        if ((client == null || client.isClosed() || client.isClosing())) {
            try {

                // 创建 WebSocket 客户端
                client = new DZWebSocketClient(URI.create(address), connectTimeout);
                client.callback = this.callback;

                // 设置 SSLContext
                if (sslContext != null) {
                    SSLSocketFactory factory = sslContext.getSocketFactory();
                    client.setSocketFactory(factory);
                }

                // 连接 WebSocket
                new Connector().start();
            } catch (Exception e) {
                if (callback != null) callback.onError(e);
                connecting = false;
                Log.e("BasicWebSocketSecure", "WebSocket连接异常", e);
            }
        }
    }

    @Override
    public void disconnect() {
        try {
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {
            Log.e("BasicWebSocketSecure", "disconnect exception!", e);
        } finally {
            // Cleared even when close throws, so the next connect always builds a new client.
            client = null;
        }
    }

    @Override
    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public boolean sendTextMessage(String message) {
        // Nothing is sent unless the client is open; false is returned then and on a send
        // exception.
        if (client != null && client.isOpen()) {
            try {
                client.send(message);
                return true;
            } catch (Exception e) {
                if (DZUtils.isDebug())
                    Log.e("BasicWebSocketSecure", "WebSocket发送失败", e);
            }
        }
        return false;
    }

    @Override
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * 创建TrustManager，使用系统默认的证书校验
     */
    public final TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    public class Connector extends Thread {
        private final DZWebSocketClient target = client;

        @Override
        public void run() {
            try {
                DZBasicWebSocketSecureManager.setConnecting(DZBasicWebSocketSecureManager.this, true);
                // Waits up to 6000 ms for the handshake whatever connectTimeout is; connecting is
                // true only while this thread runs, so isConnecting reports false in the gap
                // before it starts.
                target.connectBlocking(6000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                if (callback != null) callback.onError(e);
            } finally {
                DZBasicWebSocketSecureManager.setConnecting(DZBasicWebSocketSecureManager.this, false);
            }
        }
    }
}
