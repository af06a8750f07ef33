package dz.app.quote;

import dz.app.quote.network.DZStateCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listener for one request: takes the first response of type T, then is dropped by the
 * registry. It also hears the connection events while it waits.
 */
public abstract class DZResponseOnceAdapter<T extends DZResponse> implements DZResponseListener, DZStateCallback {
    public final String key;
    private final AtomicBoolean taken = new AtomicBoolean();

    public DZResponseOnceAdapter(String key) {
        this.key = key;
    }

    /**
     * The response type taken; by default any response.
     */
    @SuppressWarnings("unchecked")
    public Class<T> getTClass() {
        return (Class<T>) DZResponse.class;
    }

    public abstract void onNewDataReceived(T response);

    @Override
    public synchronized boolean onDataReceived(DZResponse response) {
        Class<T> tClass = getTClass();
        if (response == null || !tClass.isInstance(response)) {
            return false;
        }
        // The socket hands frames on from several threads at once (a subscription's reply and the pushes that carry
        // its req_id): only the first is taken.
        if (!taken.compareAndSet(false, true)) {
            return true;
        }
        try {
            onNewDataReceived(tClass.cast(response));
        } catch (ClassCastException e) {
            // A subclass that keeps the default class but takes a narrower type
            taken.set(false);
            return false;
        }
        return true;
    }

    @Override
    public void onOpen(String address) {
    }

    @Override
    public void onClose(String address, int code, String message) {
    }

    @Override
    public void onError(String address, Exception e) {
    }

    @Override
    public void onMessageReceived(String content) {
    }

    @Override
    public void onMessageSent(String req, boolean isDone) {
    }
}
