/*
 * Adapts the Java-WebSocket client to a single DZWebSocketCallback: open, message, close and error
 * events are forwarded to it when it is set and dropped when it is null. The constructors pass
 * straight to the library. The close-phase hooks call the library first and only log in debug
 * builds. onSetSSLParameters splits TLS handling by Android version and checks the server hostname
 * itself on older versions.
 */
package dz.app.quote.network;

import android.os.Build;
import android.util.Log;

import dz.app.quote.DZUtils;

import java.net.URI;
import java.util.Map;

import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;

import org.java_websocket.handshake.ServerHandshake;

public class DZWebSocketClient extends WebSocketClient {

    /**
     * Set by the owner after construction; events that arrive before that are lost.
     */
    public DZWebSocketCallback callback;

    public DZWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    public DZWebSocketClient(URI serverUri, int connectTimeout) {
        // Uses the RFC 6455 draft and no extra HTTP headers; connectTimeout is handed to the
        // library.
        super(serverUri, new Draft_6455(), null, connectTimeout);
    }

    public DZWebSocketClient(URI serverUri, Draft protocolDraft) {
        super(serverUri, protocolDraft);
    }

    public DZWebSocketClient(URI serverUri, Map<String, String> httpHeaders) {
        super(serverUri, httpHeaders);
    }

    public DZWebSocketClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders) {
        super(serverUri, protocolDraft, httpHeaders);
    }

    public DZWebSocketClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        super(serverUri, protocolDraft, httpHeaders, connectTimeout);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        if (callback != null) callback.onOpen();
    }

    @Override
    public void onMessage(String message) {
        if (callback != null) callback.onMessage(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (callback != null) callback.onClose(code, reason, remote);
    }

    @Override
    public void onCloseInitiated(int code, String reason) {
        // super runs first so the library's close handling still happens; the override only adds
        // debug logging.
        super.onCloseInitiated(code, reason);
        if(DZUtils.isDebug())Log.e("WebSocketClient","onCloseInitiated() code="+code+", reason="+reason);
    }

    @Override
    public void onClosing(int code, String reason, boolean remote) {
        super.onClosing(code, reason, remote);
        if(DZUtils.isDebug())Log.e("WebSocketClient","onClosing() code="+code+", reason="+reason);
    }

    @Override
    public void onWebsocketCloseInitiated(WebSocket conn, int code, String reason) {
        super.onWebsocketCloseInitiated(conn, code, reason);
        if(DZUtils.isDebug())Log.e("WebSocketClient","WebSocketCloseInitiated() code="+code+", reason="+reason);
    }

    @Override
    public void onWebsocketClosing(WebSocket conn, int code, String reason, boolean remote) {
        super.onWebsocketClosing(conn, code, reason, remote);
        if(DZUtils.isDebug())Log.e("WebSocketClient","WebSocketClosing() code="+code+", reason="+reason+", remote="+remote);
    }

    @Override
    public void onError(Exception ex) {
        if (callback != null) callback.onError(ex);
    }

    /**
     * 重写该方法，低版本 super 会导致异常
     */
    @Override
    public void onSetSSLParameters(SSLParameters sslParameters) {//必须重写，否则报错
        try {
            // From Android N the library's own parameter setup runs; any exception it throws is
            // logged and swallowed so the handshake goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                super.onSetSSLParameters(sslParameters);
            }
        } catch (Exception e) {
            Log.e("WebSocketClient", "onSetSSLParameters() " + e.toString(), e);
        }
        // Below Android N the server hostname is checked here against the session certificate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Only an SSLSocket is checked, so plain ws connections skip the hostname check.
            Socket socket = getSocket();
            if (socket instanceof SSLSocket) {
                SSLSession session = ((SSLSocket) socket).getSession();
                String host = getURI().getHost();
                // A mismatch between the URI host and the certificate in the session throws
                // IllegalStateException out of this hook.
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)) {
                    throw new IllegalStateException("Hostname verification failed for " + host);
                }
            }
        }
    }
}
