/*
 * Keeps one TCP connection to a market server, sends encoded requests over it and matches the
 * replies back to them. A send thread built on a Handler does the connecting, sending and periodic
 * timeout checks in order, while a separate receive thread blocks reading length-prefixed packets,
 * decompresses them and hands each one to the callback. The socket and address are guarded by this
 * object, the pending-request table by itself, and the lock object wakes the receive thread once a
 * connection exists. start() must run before enqueueRequest has any effect, and closing the socket
 * fails every request still waiting for a reply.
 */
package com.velrodor.sdk.market.internal.network;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.SparseArray;

import com.velrodor.sdk.market.data.UPMarketAddressData;
import com.velrodor.sdk.market.internal.MarketCache;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.utils.Lz4Util;
import com.velrodor.sdk.market.internal.utils.MarketLog;
import com.velrodor.sdk.market.internal.utils.MarketUtils;
import com.velrodor.sdk.market.internal.utils.ProtocolCodec;
import com.velrodor.sdk.market.lzma.LzmaDecoder;
import com.velrodor.taf.network.NetworkResponse;
import com.velrodor.taf.wup.BasePacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * 行情服务器TCP连接
 */
final class MarketSocketNetwork implements Handler.Callback {
    private static final String logTag = "UPMarketSocketNetwork";
    // 每次请求的超时时间为30秒
    private static final long requestTimeout = 30 * 1000;
    // 连接超时时间为10秒
    private static final int connectTimeout = 10 * 1000;
    // 检查请求超时的间隔为15秒
    private static final long heartbeatDelay = 15 * 1000;
    // 每次连接最多尝试的次数
    private static final int connectRetry = 2;

    /**
     * Message codes handled by handleMessage on the send thread.
     */
    private static final int MSG_CONNECT = 0;
    private static final int MSG_SEND = 1;
    private static final int MSG_CHECK_TIMEOUT = 2;

    /**
     * Passed to MarketCache.getAddress to pick an address and appended to both thread names.
     */
    private final int addressType;
    private final Context context;
    private final boolean isL2;
    private final String networkName;
    /**
     * Created by the first start() and set to null by stop(), so callers copy it to a local before
     * using it.
     */
    private Handler handler;
    /**
     * Written only under this; isConnected reads it without the lock.
     */
    private Socket socket;
    private final NetworkCallback callback;
    private UPMarketAddressData address;
    /**
     * Monitor the receive thread waits on until connect() or stop() notifies it.
     */
    private final Object lock = new Object();
    /**
     * Keyed by reqId, so a second request with the same id replaces the first; always accessed
     * while synchronized on the array itself.
     */
    private final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    /**
     * Set by start() and stop(); the receive loop exits once it is true.
     */
    private boolean stopped = false;
    private Thread receiveThread;

    /**
     * Holds the 4-byte header and then each content chunk; only readPacket, called from the
     * receive thread, uses it.
     */
    private final byte[] readBuffer = new byte[1024 * 4];
    /**
     * Collects one whole packet, header included, and is reset before each packet.
     */
    private final ByteArrayOutputStream packetStream = new ByteArrayOutputStream(readBuffer.length);

    interface NetworkCallback {
        /**
         * 连接成功后回调
         */
        void onConnected(MarketSocketNetwork network);

        /**
         * 收到协议回调
         */
        void onResponse(MarketRequest request, NetworkResponse response, boolean parsed);

        /**
         * 请求因为断开而导致请求取消的回调
         */
        void onFailure(MarketRequest request, int code, Throwable error);

        /**
         * 连接失败回调
         */
        void onConnectFailed(MarketRequest request);

        /**
         * 收到未匹配到请求的协议包回调
         */
        void onUnmatchedPacket(BasePacket packet);

        /**
         * 请求未能发送的回调
         */
        void onRequestDropped(MarketRequest request);

        /**
         * 是否允许建立连接
         */
        boolean isAvailable();
    }

    /**
     * Records when a request was sent so the timeout check can measure its age.
     */
    private class PendingRequest {
        final MarketRequest request;
        final long createdAt;

        PendingRequest(MarketRequest request) {
            this.request = request;
            this.createdAt = SystemClock.elapsedRealtime();
        }

        /**
         * Windowed requests never time out; any other request times out 30 s after creation,
         * measured on elapsedRealtime so wall-clock changes have no effect.
         */
        boolean isTimedOut() {
            if (request.isWindowed()) {
                return false;
            }
            return SystemClock.elapsedRealtime() - this.createdAt >= requestTimeout;
        }
    }

    MarketSocketNetwork(Context context, boolean isL2, String networkName, int addressType, NetworkCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null !");
        }
        this.context = context;
        this.isL2 = isL2;
        this.networkName = networkName;
        this.callback = callback;
        this.addressType = addressType;
    }

    /**
     * The first call after construction or after stop() creates the send HandlerThread and the
     * receive thread; later calls reuse them. Removing queued MSG_CONNECT first leaves at most one
     * connect waiting in the queue.
     */
    void start() {
        stopped = false;
        if (handler == null) {
            HandlerThread thread = new HandlerThread("UPMarketSocket_sendThread#" + addressType);
            thread.start();
            Looper looper = thread.getLooper();
            handler = new Handler(looper, this);
            receiveThread = new Thread(new ReceiveLoop(), "UPMarketSocket_receiveThread#" + addressType);
            receiveThread.start();
        }

        handler.removeMessages(MSG_CONNECT);
        handler.obtainMessage(MSG_CONNECT).sendToTarget();
    }

    /**
     * Quitting the looper discards queued sends and timeout checks. Clearing receiveThread makes
     * the receive loop's identity check fail. notifyWaiters wakes that loop if it is waiting, and
     * closeSocket fails every pending request with -4.
     */
    void stop() {
        stopped = true;
        if (handler != null) {
            handler.getLooper().quit();
            handler = null;
        }
        receiveThread = null;
        closeSocket();
        notifyWaiters();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONNECT: {
                connect();
                break;
            }
            case MSG_SEND: {
                MarketRequest request = (MarketRequest) msg.obj;
                if (!isConnected()) {
                    if (!callback.isAvailable()) {
                        callback.onRequestDropped(request);
                        break;
                    }
                    if (!connect()) {
                        callback.onConnectFailed(request);
                        break;
                    }
                }
                sendRequest(request);
                break;
            }
            case MSG_CHECK_TIMEOUT: {
                checkRequestTimeouts();
                break;
            }
            default: {
                break;
            }
        }
        return true;
    }

    /**
     * Copies under this so ip, port and score come from the same connection, and the copy stays
     * usable after closeSocket clears the field.
     */
    UPMarketAddressData copyCurrentAddress() {
        synchronized (this) {
            if (address != null) {
                UPMarketAddressData ret = new UPMarketAddressData(address.ip, address.port, address.servantName,
                        address.isL2, address.addressType);
                ret.score = address.score;
                ret.isLocal = address.isLocal;
                return ret;
            }
            return null;
        }
    }

    String getNetworkName() {
        return networkName;
    }

    boolean hasPendingRequests() {
        synchronized (pendingRequests) {
            return pendingRequests.size() > 0;
        }
    }

    /**
     * Reads the field once into a local so every check applies to the same socket, even if another
     * thread swaps it meanwhile.
     */
    boolean isConnected() {
        Socket current = socket;
        return current != null && current.isConnected() && !current.isClosed() && !current.isInputShutdown() && !current.isOutputShutdown();
    }

    boolean isL2Network() {
        return isL2;
    }

    /**
     * Before start() or after stop() the handler is null and the request is discarded with no
     * callback.
     */
    void enqueueRequest(MarketRequest request) {
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.obtainMessage(MSG_SEND, request).sendToTarget();
        }
    }

    /**
     * Runs on the caller's thread and skips the connect-on-demand step in handleMessage.
     */
    void sendRequestNow(MarketRequest request) {
        sendRequest(request);
    }

    private void addRequest(PendingRequest pendingRequest) {
        synchronized (pendingRequests) {
            pendingRequests.put(pendingRequest.request.reqId, pendingRequest);
        }
    }

    /**
     * Reads until exactly 4 header bytes have arrived, since read may return fewer. A length of
     * zero or less returns null with no content consumed.
     */
    private BasePacket readPacket(InputStream inputStream) throws IOException {
        int total = 0;
        int needRead = 4;
        do {
            int len = inputStream.read(readBuffer, total, needRead);
            if (len == -1) {
                throw new IOException("Read data length failed");
            }
            total += len;
            needRead -= len;
        } while (needRead > 0);

        // 前4字节为大端序的包长度（包含这4字节）
        int packLength = ((readBuffer[0] & 0xFF) << 24)
                | ((readBuffer[1] & 0xFF) << 16)
                | ((readBuffer[2] & 0xFF) << 8)
                | (readBuffer[3] & 0xFF);
        // Example: header bytes 00 00 00 10 give 16, so 12 more bytes are read in chunks of at
        // most 4096. The header is written back first so decodePacket sees the whole frame.
        if (packLength > 0) {
            packetStream.reset();
            packetStream.write(readBuffer, 0, 4);
            needRead = packLength - 4;
            do {
                int len = inputStream.read(readBuffer, 0, Math.min(needRead, readBuffer.length));
                if (len == -1) {
                    throw new IOException("Read data content failed");
                }
                needRead -= len;
                packetStream.write(readBuffer, 0, len);
            } while (needRead > 0);
            return ProtocolCodec.decodePacket(packetStream.toByteArray());
        }

        return null;
    }

    /**
     * At most one check is queued at a time, so repeated sends do not stack checks.
     */
    private void scheduleTimeoutCheck() {
        if (handler != null && !handler.hasMessages(MSG_CHECK_TIMEOUT)) {
            handler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, heartbeatDelay);
        }
    }

    /**
     * The request is registered before the write so a fast reply can find it. If there is no
     * socket nothing is written, but the request stays pending until a timeout check closes the
     * connection and fails it.
     */
    private void sendRequest(MarketRequest request) {
        addRequest(new PendingRequest(request));
        Socket current = null;
        String address = "";
        // 编码完成前失败为true，写入失败为false
        boolean throwExp = true;
        try {
            current = getSocket();
            if (current != null) {
                address = describeAddress(current);
                byte[] data = ProtocolCodec.encodeRequest(getServantName(), request);
                throwExp = false;
                MarketUtils.traceSend(address, request);
                current.getOutputStream().write(data);
                current.getOutputStream().flush();
                throwExp = false;
            }
            scheduleTimeoutCheck();
        } catch (Exception e) {
            // Failures before encoding completes are traced as -1. Write failures are traced as -2
            // and also penalize the address and close the socket, which fails every other pending
            // request.
            MarketLog.logError(context, logTag, "Send pack failed: " + e.getMessage());
            synchronized (pendingRequests) {
                pendingRequests.remove(request.reqId);
            }
            callback.onRequestDropped(request);
            MarketUtils.traceResult(address, request, throwExp ? -1 : -2);
            if (!throwExp) {
                penalizeAddress(copyCurrentAddress(), 1000);
                closeSocket();
            }
        }
    }

    private void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Updates socket and address together so readers never see one without the other.
     */
    private void setConnection(Socket socket, UPMarketAddressData address) {
        synchronized (this) {
            this.socket = socket;
            this.address = address;
        }
    }

    /**
     * Only the current receive thread waits, and only once per call; the receive loop rechecks the
     * connection after waking.
     */
    private void waitForConnection() {
        synchronized (lock) {
            try {
                if (!stopped && receiveThread == Thread.currentThread() && !isConnected()) {
                    lock.wait();
                }
            } catch (Exception ignored) {
                //ignore
            }
        }
    }

    /**
     * Adds the amount to the address's score and stores it through MarketCache; for example, a
     * score of 200 becomes 1200.
     */
    private void penalizeAddress(UPMarketAddressData address, int amount) {
        if (address != null) {
            MarketCache.updateAddressScore(context, address, address.score + amount);
        }
    }

    /**
     * One timed-out request is enough to close the socket, which empties the table, so the scan
     * stops there. The recursive lock in failPendingRequests works because monitors are reentrant.
     * Since checks run every 15 s, a request is caught between 30 and 45 s after it was sent.
     */
    private void checkRequestTimeouts() {
        synchronized (pendingRequests) {
            for (int i = 0, len = pendingRequests.size(); i < len; i++) {
                PendingRequest data = pendingRequests.valueAt(i);
                if (data.isTimedOut()) {
                    MarketLog.logError(context, logTag, "Check request found timeout: " + data.request.toString());
                    closeSocket();
                    break;
                }
            }
            // Checks keep rescheduling only while requests are outstanding.
            if (pendingRequests.size() > 0) {
                scheduleTimeoutCheck();
            }
        }
    }

    /**
     * Removes from index 0 until the table is empty, calling the callback with code -4 while still
     * holding the table's lock.
     */
    private void failPendingRequests(String address) {
        synchronized (pendingRequests) {
            while (pendingRequests.size() > 0) {
                PendingRequest pendingRequest = pendingRequests.valueAt(0);
                pendingRequests.removeAt(0);
                callback.onFailure(pendingRequest.request, -4, new Exception("Socket be closed !"));
                MarketUtils.traceResult(address, pendingRequest.request, -4);
            }
        }
    }

    /**
     * Pending requests are failed even when there was no socket, and address is cleared in either
     * case.
     */
    private void closeSocket() {
        String address = "";
        synchronized (this) {
            if (socket != null) {
                address = describeAddress(socket);
                try {
                    socket.close();
                } catch (Exception ignored) {
                    //ignore
                } finally {
                    socket = null;
                }
            }
            this.address = null;
        }
        failPendingRequests(address);
    }

    /**
     * Each attempt asks MarketCache again, so after a penalty it may get a different address. A
     * null address returns false at once. A failed attempt closes the partial socket, adds 1000 to
     * the score and sleeps 100 ms.
     */
    private boolean connect() {
        int retryCount = 0;
        UPMarketAddressData current = null;
        Socket s = null;
        // The post-increment compares 0 and then 1 against 2, giving exactly two attempts.
        while (retryCount++ < connectRetry) {
            try {
                current = MarketCache.getAddress(context, isL2, addressType);
                if (current == null) {
                    return false;
                }
                MarketLog.logInfo(context, logTag, " - Connect to: address=" + current.toString());
                s = SocketFactory.getDefault().createSocket();
                s.setKeepAlive(true);
                s.setReuseAddress(true);
                s.setTcpNoDelay(true);
                InetSocketAddress serv = new InetSocketAddress(current.ip, current.port);
                MarketUtils.traceConnectStart(current.ip, current.port);
                s.connect(serv, connectTimeout);
                MarketUtils.traceConnectResult(current.ip, current.port, true);
                // The connection is published before the receive thread is woken, so it finds a
                // live socket.
                setConnection(s, current);
                notifyWaiters();
                MarketLog.logInfo(context, logTag, "Connect success: "
                        + "address=" + current.ip + ":" + current.port + "@" + current.servantName + ", isL2=" + isL2);
                callback.onConnected(this);
                return true;
            } catch (Exception e) {
                if (current != null) {
                    MarketLog.logError(context, logTag, "Connect " + current.ip + ":" + current.port + " failed: " + e.getMessage());
                    MarketUtils.traceConnectResult(current.ip, current.port, false);
                }
                if (s != null) {
                    try {
                        s.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                penalizeAddress(current, 1000);
                SystemClock.sleep(100L);
            }
        }

        return false;
    }

    private String getServantName() {
        synchronized (this) {
            return address != null ? address.servantName : null;
        }
    }

    private Socket getSocket() {
        synchronized (this) {
            return socket;
        }
    }

    /**
     * Returns "" when the socket has no remote address.
     */
    private String describeAddress(Socket current) {
        return current != null && current.getInetAddress() != null ? (current.getInetAddress().getHostAddress() + ":" + current.getPort()) : "";
    }

    /**
     * Windowed requests stay registered after a reply so later packets with the same id still
     * match them.
     */
    private PendingRequest removePendingRequest(int reqId) {
        synchronized (pendingRequests) {
            PendingRequest pendingRequest = pendingRequests.get(reqId);
            if (pendingRequest != null && !pendingRequest.request.isWindowed()) {
                pendingRequests.remove(reqId);
            }
            return pendingRequest;
        }
    }

    /**
     * Loops until stop() is called or receiveThread no longer refers to this thread.
     */
    private class ReceiveLoop implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            // Marks when a connection wait ended. A read failure within 1 s of it penalizes the
            // address once; resetting it to 0 keeps later failures on that connection from being
            // penalized again.
            long lastFailTime = 0;
            while (!stopped && receiveThread == Thread.currentThread()) {
                if (!isConnected()) {
                    waitForConnection();
                    lastFailTime = System.currentTimeMillis();
                }

                PendingRequest data = null;
                String address = "";
                try {
                    Socket current = getSocket();
                    // With no socket (for example after a spurious wakeup) the iteration reads
                    // nothing and the loop waits again.
                    if (current != null) {
                        address = describeAddress(current);
                        BasePacket packet = readPacket(current.getInputStream());
                        if (packet != null) {
                            // 按包类型解压数据
                            byte compressType = packet.cPacketType;
                            // Type 103 is passed to the LZMA decoder and 101 to LZ4; any other
                            // type is used as received.
                            if (compressType == 103) {
                                packet.sBuffer = LzmaDecoder.decode(packet.sBuffer);
                            } else if (compressType == 101) {
                                packet.sBuffer = Lz4Util.decompress(packet.sBuffer);
                            }
                            // Replies are matched by the packet's request id; a packet with no
                            // pending request goes to onUnmatchedPacket.
                            data = removePendingRequest(packet.iRequestId);
                            if (data != null) {
                                NetworkResponse response = ProtocolCodec.decodeResponse(packet, data.request.type);
                                callback.onResponse(data.request, response, true);
                                // Traced as 0 only for a non-null successful response, and as -3
                                // otherwise.
                                MarketUtils.traceResult(address, data.request, response != null && response.isSuccess() ? 0 : -3);
                            } else {
                                callback.onUnmatchedPacket(packet);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any throwable, decode errors included, closes the socket and fails all
                    // pending requests. A request already taken from the table for this packet is
                    // no longer in it, so it gets an error response here instead.
                    MarketLog.logError(context, logTag, "Receive pack failed: " + e.getMessage());
                    if (System.currentTimeMillis() - lastFailTime < 1000) {
                        penalizeAddress(copyCurrentAddress(), 1000);
                        lastFailTime = 0;
                    }
                    closeSocket();
                    if (data != null) {
                        callback.onResponse(data.request, NetworkResponse.fromError(new Exception("Parse response failed !")), true);
                        MarketUtils.traceResult(address, data.request, -3);
                    }
                }
            }
        }
    }
}
