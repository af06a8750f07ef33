package dz.app.quote;

import dz.app.quote.network.DZNetWorkOptions;
import dz.app.quote.network.DZQuotationManager;
import dz.app.quote.network.DZStateCallback;

import quote.client.QuoteConnectionManager;
import quote.core.receiver.ReceiverRegistry;

/**
 * Every call forwards to one ReceiverRegistry; the process-wide instance comes from get().
 */
public class DZQuotationReceiverManager implements QuoteConnectionManager {

    /**
     * Holder class: the instance is built when Instance is first used, and class initialisation
     * makes that happen only once.
     */
    public static class Instance{
        public static final DZQuotationReceiverManager instance = new DZQuotationReceiverManager();
    }

    public static DZQuotationReceiverManager get() {
        return Instance.instance;
    }

    /**
     * Public, so callers can reach the registry without going through these methods.
     */
    public final ReceiverRegistry registry = new ReceiverRegistry();

    /**
     * 绑定全局监听器
     * @param dzResponseListener 监听器
     */
    @Override
    public void bindGlobalListener(DZResponseListener dzResponseListener) {
        // There is a single slot, so this replaces any earlier global listener.
        registry.globalListener = dzResponseListener;
    }

    /**
     * 按标识绑定全局监听器，标识为空时忽略
     * @param key 标识
     * @param dzResponseListener 监听器
     */
    @Override
    public void bindGlobalListener(String key, DZResponseListener dzResponseListener) {
        // A null key throws NullPointerException here, while an empty key is ignored with no
        // error.
        if (!key.isEmpty()) {
            registry.globalListeners.put(key, dzResponseListener);
        }
    }

    /**
     * 绑定监听器
     * @param key 标识
     * @param dzResponseListener 监听器
     */
    @Override
    public void bindListener(String key, DZResponseListener dzResponseListener) {
        registry.bindListener(key, dzResponseListener);
    }

    /**
     * 解绑监听器
     * @param key 标识
     * @param dzResponseListener 监听器
     */
    @Override
    public void unbindListener(String key, DZResponseListener dzResponseListener) {
        registry.unbindListener(key, dzResponseListener);
    }

    /**
     * 解绑该标识下的全部监听器
     * @param key 标识
     */
    @Override
    public void unbindAllListener(String key) {
        registry.unbindAllListener(key);
    }

    /**
     * 全局解绑监听器
     */
    @Override
    public void unbindAllListeners() {
        registry.unbindAllListeners();
    }

    /**
     * 设置网络参数
     * @param networkOptions 网络参数
     */
    @Override
    public void setNetworkOptions(DZNetWorkOptions networkOptions) {
        // Stored on the registry as given; a later call replaces it.
        registry.networkOptions = networkOptions;
    }

    /**
     * 发送数据
     * @param request 数据
     * @param listener 监听器
     */
    @Override
    public void send(DZRequest request, DZResponseListener listener) {
        registry.send(request, listener);
    }

    /**
     * 数据状态回调
     * @param callback 数据状态
     */
    @Override
    public void setStateCallback(DZStateCallback callback) {
        // Stored on the registry as given; a later call replaces it.
        registry.stateCallback = callback;
    }

    /**
     * 获取行情连接管理
     * @param key 标识
     */
    @Override
    public DZQuotationManager getQuotationManager(String key) {
        return registry.getQuotationManager(key);
    }

    /**
     * 删除连接管理
     * @param key 标识
     */
    @Override
    public boolean removeQuotationManager(String key) {
        return registry.removeQuotationManager(key);
    }

    /**
     * 断开连接
     * @param key 标识
     */
    @Override
    public void disconnect(String key) {
        registry.disconnect(key);
    }

    /**
     * 全局断开连接
     */
    @Override
    public void disconnectAll() {
        registry.disconnectAll();
    }

    /**
     * 是否已连接
     * @param key 标识
     */
    @Override
    public boolean isConnected(String key) {
        return registry.isConnected(key);
    }

    /**
     * 是否正在连接中
     * @param key 标识
     */
    @Override
    public boolean isConnecting(String key) {
        return registry.isConnecting(key);
    }

    /**
     * 打印已存在的连接
     * @param serviceName 服务名
     * @param tag 标识
     */
    @Override
    public void logExistedConnection(String serviceName, String tag) {
        registry.logExistedConnection(serviceName, tag);
    }

}
