/*
 * Declares per-channel management of quotation connections, keyed by channel name strings. Callers
 * can fetch or remove a channel's DZQuotationManager, query its connected or connecting state, and
 * disconnect one channel or all. They can also bind and unbind DZResponseListener instances per
 * channel or globally, send a DZRequest with a listener, and set a state callback and network
 * options.
 */
package quote.client;

import dz.app.quote.DZRequest;
import dz.app.quote.DZResponseListener;
import dz.app.quote.network.DZNetWorkOptions;
import dz.app.quote.network.DZQuotationManager;
import dz.app.quote.network.DZStateCallback;

public interface QuoteConnectionManager {
    DZQuotationManager getQuotationManager(String channelName);

    boolean isConnected(String channelName);

    boolean isConnecting(String channelName);

    void disconnectAll();

    void disconnect(String channelName);

    void bindGlobalListener(DZResponseListener responseListener);

    void bindListener(String channelName, DZResponseListener responseListener);

    /**
     * Overload of bindGlobalListener that also takes a channel name, unlike the single-argument
     * form above.
     */
    void bindGlobalListener(String channelName, DZResponseListener responseListener);

    void unbindListener(String channelName, DZResponseListener responseListener);

    void unbindAllListeners();

    void unbindAllListener(String channelName);

    void send(DZRequest request, DZResponseListener responseListener);

    void setStateCallback(DZStateCallback stateCallback);

    void setNetworkOptions(DZNetWorkOptions workOptions);

    void logExistedConnection(String serviceName, String tag);

    boolean removeQuotationManager(String channelName);
}
