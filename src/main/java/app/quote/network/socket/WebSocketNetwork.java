/*
 * Implements DZNetWork over a DZWebSocketManager, keeping one manager per address-and-options pair
 * and reconnecting after closes unless told not to. doConnect records the target, replaces the
 * manager when the address or options change, and starts a connection only if the manager is
 * neither connected nor connecting. Both send and the delayed retry from onClose fall back to
 * doConnect. The noRetry flag, guarded by lock, decides whether those fallbacks run:
 * disconnectWithoutRetry sets it, while reconnect, disconnect and reset clear it. Incoming frames
 * reach ManagerCallback and go to a single-thread executor, so the observer sees messages one at a
 * time in arrival order.
 */
package app.quote.network.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import dz.app.quote.network.DZBasicWebSocketSecureManager;
import dz.app.quote.network.DZNetWork;
import dz.app.quote.network.DZNetWorkOptions;
import dz.app.quote.network.DZStateCallback;
import dz.app.quote.network.DZWebSocketCallback;
import dz.app.quote.network.DZWebSocketManager;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import observer.DataObserver;

/**
 * 实时行情库的底层WebSocket网络类
 * <p>
 * <p>WebSocket网络: <br/>
 *     1 实时行情库的底层WebSocket网络<br/>
 *     2 基于DZWebSocketManager<br/>
 *     3 自动重连<br/>
 **/

public class WebSocketNetwork implements DZNetWork {

    /*------------------------  Instance Members  ------------------------*/
    public DZNetWorkOptions options;               // 创建连接参数
    public DZStateCallback callback;               // 状态回调
    public String address;                         // 网络地址
    public final Object lock = new Object();       // 同步对象
    /**
     * Set only by disconnectWithoutRetry. While it is true, send does not reconnect and onClose
     * schedules no retry.
     */
    public boolean noRetry = false;                // 不自动重连
    /**
     * Read and written under lock; doConnect discards and recreates it whenever the address or
     * options change.
     */
    public DZWebSocketManager manager = null;      // WebSocket管理器
    public DataObserver observer;                  // 数据监听器
    /**
     * Runs the delayed retryConnect posts made by onClose. The disconnect calls clear its queue so
     * that a pending retry is dropped.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());        // 主线程
    /**
     * Cached pool used only by execute(), for tasks handed in by callers.
     */
    public final Executor executor = Executors.newCachedThreadPool();              // 任务执行器
    /**
     * A single thread keeps observer notifications serialized and in the order the frames arrived.
     */
    private final Executor dispatchExecutor = Executors.newSingleThreadExecutor(); // 消息分发执行器

    /**
     * Created with this instance as owner, so every manager event is routed back to this object.
     */
    public final ManagerCallback managerCallback = new ManagerCallback(this);      // webSocket管理回调

    /*-------------------------  Instance Methods  -------------------------*/
    @Override
    public boolean send(String data) {
        synchronized (lock) {
            // A failed send starts a connect attempt unless retries are off, and with no manager
            // yet the send only starts connecting. Neither case waits for the connection; the call
            // returns false.
            if (manager != null) {
                boolean sent = manager.sendTextMessage(data);
                if (!sent && !noRetry) doConnect(this.address, this.options, this.callback);
                return sent;
            } else if (!noRetry) doConnect(this.address, this.options, this.callback);
        }
        return false;
    }

    @Override
    public void connect(String address, DZNetWorkOptions options, DZStateCallback callback) {
        doConnect(address, options, callback);
    }

    @Override
    public void reconnect() {
        Log.v("行情库", "[" + address + "] reconnect() ");
        synchronized (lock) {
            noRetry = false;
        }
        // Reuses the last address, options and callback, and does nothing while no address has
        // been set.
        if (address != null) doConnect(address, options, callback);
    }

    @Override
    public void disconnect() {
        Log.v("行情库", "[" + address + "] disconnect() ");
        synchronized (lock) {
            noRetry = false;
            // Drops any retry already posted by onClose. Because noRetry stays false, a close
            // reported after this still schedules a new retry.
            mainHandler.removeCallbacksAndMessages(null);
            if (manager != null) manager.disconnect();
        }
    }

    @Override
    public void disconnectWithoutRetry() {
        Log.v("行情库", "[" + address + "] disconnectWithoutRetry() ");
        synchronized (lock) {
            // noRetry is set before disconnecting, so the resulting close schedules no retry. send
            // will not reconnect either until reconnect or reset clears the flag.
            noRetry = true;
            mainHandler.removeCallbacksAndMessages(null);
            if (manager != null) manager.disconnect();
        }
    }

    @Override
    public void reset() {
        Log.v("行情库", "reset() ");
        synchronized (lock) {
            // Only clears noRetry; it neither connects nor disconnects.
            noRetry = false;
        }
    }

    @Override
    public boolean isDisconnectWithoutRetry() {
        synchronized (lock) {
            return noRetry;
        }
    }

    @Override
    public boolean isConnected() {
        synchronized (lock) {
            if (manager != null) return manager.isConnected();
        }
        return false;
    }

    @Override
    public boolean isConnecting() {
        synchronized (lock) {
            if (manager != null) return manager.isConnecting();
        }
        return false;
    }

    @Override
    public void addObserver(DataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public final void doConnect(String address, DZNetWorkOptions options, DZStateCallback callback) {
        // The previous address and options are captured before being overwritten, so the change
        // check below can compare against them.
        String oldAddress = this.address;
        DZNetWorkOptions oldOptions = this.options;
        // The new values are stored even when the address turns out to be empty, so a later
        // reconnect or retry reuses them.
        this.address = address;
        this.options = options;
        this.callback = callback;
        Log.v("行情库", "[" + address + "] connect() ");
        // A null or empty address is reported to the callback as a NullPointerException, and no
        // connection is attempted.
        if (TextUtils.isEmpty(address)) {
            if (callback != null) callback.onError(address, new NullPointerException("address is null!"));
            return;
        }
        synchronized (lock) {
            // Options are compared by reference, so an equal but distinct options object still
            // causes the manager to be replaced.
            if (manager != null && (!address.equals(oldAddress) || options != oldOptions)) {
                manager.disconnect();
                manager = null;
            }
            if (manager == null) {
                // With null options the manager is built with no SSL context.
                manager = new DZBasicWebSocketSecureManager(address, options != null ? options.getSSLContext() : null, managerCallback);
            }
            // Skips connecting while a connection is open or in progress, so repeated calls don't
            // start duplicate connections.
            if (!manager.isConnected() && !manager.isConnecting()) {
                // The default is applied only to this local variable for the timeout and payload
                // length; this.options stays null, so onClose keeps using its own 3000 ms
                // fallback.
                if(options == null) options = DZNetWorkOptions.DEFAULT_OPTIONS;
                manager.setConnectTimeout(options.getConnectTimeout());
                manager.connect(options.getPayloadLength());
            }
        }
    }

    /*------------------------  Inner Static Class  ------------------------*/
    /**
     * WebSocket网络的webSocket管理器回调处理
     */
    public static class ManagerCallback implements DZWebSocketCallback {
        /**
         * Back-reference to the network that receives every event forwarded by this callback.
         */
        public final WebSocketNetwork owner;

        public ManagerCallback(WebSocketNetwork owner) {
            this.owner = owner;
        }

        @Override
        public void onRawTextMessage(byte[] payload) {
            if (owner != null) {
                // Raw and binary frames are both decoded as UTF-8 text before dispatch, just like
                // text frames.
                owner.dispatchMessage(new String(payload, StandardCharsets.UTF_8));
            }
        }

        @Override
        public void onBinaryMessage(byte[] payload) {
            if (owner != null) {
                owner.dispatchMessage(new String(payload, StandardCharsets.UTF_8));
            }
        }

        @Override
        public void onMessage(String payload) {
            if (owner != null) {
                owner.dispatchMessage(payload);
            }
        }

        @Override
        public void onOpen() {
            if (owner != null) {
                Log.v("行情库", "[" + owner.address + "] onOpen() ");
                if (owner.callback != null) {
                    owner.callback.onOpen(owner.address);
                }
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            if (owner != null) {
                // The remote flag is dropped; the owner's onClose alone decides whether to retry.
                owner.onClose(code, reason);
            }
        }

        @Override
        public void onError(Exception error) {
            if (owner != null) {
                Log.v("行情库", "[" + owner.address + "] onError() " + error.toString());
                if (owner.callback != null) {
                    owner.callback.onError(owner.address, error);
                }
            }
        }
    }

    @Override
    public void onClose(int code, String reason) {
        Log.v("行情库", "[" + address + "] onClose(" + code + ", " + reason + ")");
        // The callback is told about the close before the retry decision is made.
        if (callback != null) callback.onClose(address, code, reason);
        synchronized (lock) {
            // Retries when noRetry is off and either no options were set or auto-reconnect is
            // enabled; for example, null options schedule retryConnect after 3000 ms.
            if (!noRetry && (options == null || options.isAutoReconnectEnable())) {
                mainHandler.postDelayed(this::retryConnect, options != null ? options.getRetryConnectDelay() : 3000L);
            }
        }
    }

    @Override
    public void onOpen() {
        Log.v("行情库", "[" + address + "] onOpen() ");
        if (callback != null) callback.onOpen(address);
    }

    @Override
    public void onError(Exception error) {
        Log.v("行情库", "[" + address + "] onError() " + error.toString());
        if (callback != null) callback.onError(address, error);
    }

    private void retryConnect() {
        // Does not recheck noRetry; it relies on the disconnect calls removing queued retries from
        // mainHandler.
        doConnect(address, options, callback);
    }

    public final void dispatchMessage(String message) {
        // Messages that arrive before addObserver has been called are dropped.
        if (observer != null) {
            dispatchExecutor.execute(() -> notifyData(message));
        }
    }

    /**
     * Runs on the dispatch thread, not the main thread, so observers must switch threads
     * themselves before touching views.
     */
    private void notifyData(String message) {
        observer.onDataReceived(message);
    }
}
