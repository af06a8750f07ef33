package dz.app.quote.network;

/**
 * Makes the network that a quotation manager talks through.
 */
public interface DZNetWorkFactory {
    DZNetWork createNetWork();
}
