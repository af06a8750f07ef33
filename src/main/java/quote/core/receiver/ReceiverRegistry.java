package quote.core.receiver;

import android.text.TextUtils;
import android.util.Log;

import app.quote.network.socket.WebSocketNetwork;

import dz.app.quote.DZRequest;
import dz.app.quote.DZResponse;
import dz.app.quote.DZResponseListener;
import dz.app.quote.DZResponseOnceAdapter;
import dz.app.quote.DZUnknownResp;
import dz.app.quote.DZUtils;
import dz.app.quote.network.DZNetWork;
import dz.app.quote.network.DZNetWorkFactory;
import dz.app.quote.network.DZNetWorkOptions;
import dz.app.quote.network.DZQuotationManager;
import dz.app.quote.network.DZStateCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The quote connections by address, and the listeners that their replies go to: the one waiting
 * for a request's id, those bound to the address, and the global ones.
 */
public class ReceiverRegistry {
    public static final String TAG = "行情库";

    public DZResponseListener globalListener;
    public final Map<String, DZResponseListener> globalListeners = new ConcurrentHashMap<>();
    public DZNetWorkOptions networkOptions;
    public DZStateCallback stateCallback;

    private final Map<String, Channel> channels = new LinkedHashMap<>();

    public synchronized DZQuotationManager getQuotationManager(String key) {
        if (TextUtils.isEmpty(key)) return null;
        Channel channel = channels.get(key);
        if (channel == null) {
            channel = new Channel(key);
            channels.put(key, channel);
        }
        return channel;
    }

    private synchronized Channel findChannel(String key) {
        return key == null ? null : channels.get(key);
    }

    public synchronized boolean removeQuotationManager(String key) {
        Channel channel = channels.remove(key);
        if (channel != null) channel.disconnect();
        return channel != null;
    }

    public void bindListener(String key, DZResponseListener listener) {
        DZQuotationManager manager = getQuotationManager(key);
        if (manager != null) manager.bindListener(listener);
    }

    public void unbindListener(String key, DZResponseListener listener) {
        Channel channel = findChannel(key);
        if (channel != null) channel.unbindListener(listener);
    }

    public void unbindAllListener(String key) {
        Channel channel = findChannel(key);
        if (channel != null) channel.unbindAllListeners();
    }

    public synchronized void unbindAllListeners() {
        for (Channel channel : channels.values()) channel.unbindAllListeners();
        globalListeners.clear();
        globalListener = null;
    }

    /**
     * Sends through the connection of the request's address, opening it when needed.
     */
    public void send(DZRequest request, DZResponseListener listener) {
        DZQuotationManager manager = getQuotationManager(request.getTargetUrl());
        if (manager == null) {
            if (listener instanceof DZStateCallback) {
                ((DZStateCallback) listener).onError(request.getTargetUrl(), new NullPointerException("address is null"));
            }
            return;
        }
        manager.send(request, listener);
    }

    public void disconnect(String key) {
        Channel channel = findChannel(key);
        if (channel != null) channel.disconnect();
    }

    public synchronized void disconnectAll() {
        for (Channel channel : channels.values()) channel.disconnect();
    }

    public boolean isConnected(String key) {
        Channel channel = findChannel(key);
        return channel != null && channel.isConnected();
    }

    public boolean isConnecting(String key) {
        Channel channel = findChannel(key);
        return channel != null && channel.isConnecting();
    }

    public synchronized void logExistedConnection(String serviceName, String tag) {
        for (Channel channel : channels.values()) {
            Log.i(TAG, serviceName + " " + tag + " [" + channel.address + "] connected=" + channel.isConnected());
        }
    }

    /**
     * Builds the response object that the text after '#' in req_id names. A frame without one
     * (plugin replies) gives a DZUnknownResp whose id is the frame's ReqID.
     */
    public static DZResponse parseResponse(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        String reqId = json.optString("req_id");
        int index = reqId.indexOf('#');
        DZResponse response = null;
        if (index != -1) {
            try {
                Class<?> type = Class.forName(reqId.substring(index + 1), false, ReceiverRegistry.class.getClassLoader());
                if (DZResponse.class.isAssignableFrom(type)) response = (DZResponse) type.newInstance();
            } catch (ReflectiveOperationException e) {
                if (DZUtils.isDebug()) Log.e(TAG, "unknown response class " + reqId, e);
            }
        }
        if (response == null) response = new DZUnknownResp();
        response.parse(json);
        if (TextUtils.isEmpty(response.getUserReqId()) && json.has("ReqID")) {
            response.setUserReqId(String.valueOf(json.optInt("ReqID")));
        }
        return response;
    }

    /**
     * The connection of one address.
     */
    public class Channel implements DZQuotationManager, DZStateCallback {
        public final String address;
        private final DZNetWork network;
        private final List<DZResponseListener> listeners = new CopyOnWriteArrayList<>();
        private final Map<String, List<DZResponseListener>> waiting = new LinkedHashMap<>();
        private final List<DZResponseListener> unsent = new CopyOnWriteArrayList<>();
        private DZResponseListener channelGlobalListener;

        public Channel(String address) {
            this.address = address;
            this.network = createNetWorkFactory().createNetWork();
            this.network.addObserver(this);
        }

        @Override
        public DZNetWorkFactory createNetWorkFactory() {
            return WebSocketNetwork::new;
        }

        @Override
        public void connect(String address, DZStateCallback callback) {
            network.connect(address, networkOptions, this);
        }

        @Override
        public void reconnect() {
            network.reconnect();
        }

        @Override
        public boolean isConnecting() {
            return network.isConnecting();
        }

        @Override
        public boolean isConnected() {
            return network.isConnected();
        }

        @Override
        public void disconnect() {
            network.disconnectWithoutRetry();
        }

        @Override
        public void reset() {
            network.reset();
        }

        /**
         * Keeps the listener until its reply comes; while the socket is not open the text is not
         * sent, the connection is opened, and the listener hears onOpen to send again. A connection
         * shut without retry (a released client's) is opened again only by the connection request
         * (mf 100 / sf 0, ConnectionClient's connect): other requests to it wait.
         */
        @Override
        public boolean send(DZRequest request, DZResponseListener listener) {
            if (listener != null) {
                synchronized (waiting) {
                    addWaiting(request.reqid, listener);
                    if (listener instanceof DZResponseOnceAdapter) {
                        String key = ((DZResponseOnceAdapter<?>) listener).key;
                        if (key != null && !key.equals(request.reqid)) addWaiting(key, listener);
                    }
                }
            }
            if (network.isDisconnectWithoutRetry() && request.mf == DZRequest.MF_QUOTATION && request.sf == 0) network.reset();
            String data = request.toSendData();
            boolean sent = network.isConnected() && network.send(data);
            if (!sent && !network.isConnected() && !network.isConnecting() && !network.isDisconnectWithoutRetry()) {
                connect(address, null);
            }
            if (!sent && listener != null && !unsent.contains(listener)) unsent.add(listener);
            onMessageSent(data, sent);
            return sent;
        }

        private void addWaiting(String key, DZResponseListener listener) {
            List<DZResponseListener> list = waiting.get(key);
            if (list == null) {
                list = new ArrayList<>();
                waiting.put(key, list);
            }
            if (!list.contains(listener)) list.add(listener);
        }

        private List<DZResponseListener> waitingList() {
            synchronized (waiting) {
                List<DZResponseListener> all = new ArrayList<>();
                for (List<DZResponseListener> list : waiting.values()) {
                    for (DZResponseListener l : list) if (!all.contains(l)) all.add(l);
                }
                return all;
            }
        }

        private void removeWaiting(DZResponseListener listener) {
            synchronized (waiting) {
                for (List<DZResponseListener> list : waiting.values()) list.remove(listener);
                waiting.values().removeIf(List::isEmpty);
            }
        }

        @Override
        public void bindListener(DZResponseListener listener) {
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }

        @Override
        public void unbindListener(DZResponseListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void unbindAllListeners() {
            listeners.clear();
            synchronized (waiting) {
                waiting.clear();
            }
        }

        @Override
        public void bindGlobalListener(DZResponseListener listener) {
            channelGlobalListener = listener;
        }

        /**
         * A text frame from the server.
         */
        @Override
        public void onDataReceived(String data) {
            onMessageReceived(data);
            DZResponse response;
            try {
                response = parseResponse(data);
            } catch (Exception e) {
                Log.e(TAG, "[" + address + "] bad frame " + data, e);
                return;
            }
            String id = response.getUserReqId();
            List<DZResponseListener> targets = null;
            if (id != null) {
                synchronized (waiting) {
                    List<DZResponseListener> list = waiting.get(id);
                    if (list != null) targets = new ArrayList<>(list);
                }
            }
            if (targets != null) {
                for (DZResponseListener listener : targets) {
                    if (listener.onDataReceived(response)) {
                        removeWaiting(listener);
                        unsent.remove(listener);
                    }
                }
            }
            for (DZResponseListener listener : listeners) listener.onDataReceived(response);
            DZResponseListener forAddress = globalListeners.get(address);
            if (forAddress != null) forAddress.onDataReceived(response);
            if (channelGlobalListener != null) channelGlobalListener.onDataReceived(response);
            if (globalListener != null) globalListener.onDataReceived(response);
        }

        @Override
        public void onOpen(String address) {
            if (stateCallback != null) stateCallback.onOpen(address);
            // Listeners whose request never went out hear onOpen (they send again) and stop waiting.
            List<DZResponseListener> resend = new ArrayList<>(unsent);
            unsent.clear();
            for (DZResponseListener l : resend) {
                if (l instanceof DZResponseOnceAdapter) removeWaiting(l);
                if (l instanceof DZStateCallback) ((DZStateCallback) l).onOpen(address);
            }
        }

        @Override
        public void onClose(String address, int code, String message) {
            if (stateCallback != null) stateCallback.onClose(address, code, message);
            // Requests in flight are lost with the socket: they wait for the next open.
            for (DZResponseListener l : waitingList()) {
                if (l instanceof DZStateCallback) ((DZStateCallback) l).onClose(address, code, message);
                if (!unsent.contains(l)) unsent.add(l);
            }
        }

        @Override
        public void onError(String address, Exception e) {
            if (stateCallback != null) stateCallback.onError(address, e);
            for (DZResponseListener l : waitingList()) {
                if (l instanceof DZStateCallback) ((DZStateCallback) l).onError(address, e);
            }
        }

        @Override
        public void onMessageReceived(String content) {
            if (stateCallback != null) stateCallback.onMessageReceived(content);
        }

        @Override
        public void onMessageSent(String req, boolean isDone) {
            if (stateCallback != null) stateCallback.onMessageSent(req, isDone);
        }
    }
}
