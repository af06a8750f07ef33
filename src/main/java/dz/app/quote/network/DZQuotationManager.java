package dz.app.quote.network;

import dz.app.quote.DZRequest;
import dz.app.quote.DZResponseListener;

import observer.DataObserver;

/**
 * 行情请求管理器接口
 * 提供基本的连接、断开、发送请求等功能
 */
public interface DZQuotationManager extends DataObserver {

    /**
     * 连接WebSocket服务
     *
     * @param address  服务地址
     * @param callback 状态回调
     */
    void connect(String address, DZStateCallback callback);

    /**
     * 重新连接
     */
    void reconnect();

    /**
     * 是否正在连接
     */
    boolean isConnecting();

    /**
     * 是否已连接
     */
    boolean isConnected();

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 重置状态
     */
    void reset();

    /**
     * 发送请求
     *
     * @param request  请求对象
     * @param listener 响应监听器
     * @return 是否发送成功
     */
    boolean send(DZRequest request, DZResponseListener listener);

    /**
     * 绑定响应监听器
     */
    void bindListener(DZResponseListener listener);

    /**
     * 解绑响应监听器
     */
    void unbindListener(DZResponseListener listener);

    /**
     * 解绑所有监听器
     */
    void unbindAllListeners();

    /**
     * As this interface extends DataObserver, a manager can itself be passed to
     * DZNetWork.addObserver to receive incoming data.
     */
    DZNetWorkFactory createNetWorkFactory();

    void bindGlobalListener(DZResponseListener listener);
}
