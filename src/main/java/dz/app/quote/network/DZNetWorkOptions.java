package dz.app.quote.network;

import javax.net.ssl.SSLContext;

/**
 * Connection settings: reconnection (count, on/off, delay), connect timeout and SSL context.
 */
public class DZNetWorkOptions {
    public static final DZNetWorkOptions DEFAULT_OPTIONS = new DZNetWorkOptions();

    private int maxRetryTimes = -1;
    private boolean autoReconnectEnable = true;
    private long retryConnectDelay = 3000L;
    private int connectTimeout = 6000;
    private int payloadLength = 0;
    private SSLContext sslContext;

    public DZNetWorkOptions() {
    }

    public DZNetWorkOptions(long retryConnectDelay) {
        this.retryConnectDelay = retryConnectDelay;
    }

    /**
     * @param maxRetryTimes      most reconnections in a row, -1 for no limit
     * @param autoReconnectEnable reconnect after the socket closes
     * @param retryConnectDelay  wait before reconnecting, in ms
     */
    public DZNetWorkOptions(int maxRetryTimes, boolean autoReconnectEnable, long retryConnectDelay) {
        this.maxRetryTimes = maxRetryTimes;
        this.autoReconnectEnable = autoReconnectEnable;
        this.retryConnectDelay = retryConnectDelay;
    }

    public int getMaxRetryTimes() {
        return maxRetryTimes;
    }

    public boolean isAutoReconnectEnable() {
        return autoReconnectEnable;
    }

    public long getRetryConnectDelay() {
        return retryConnectDelay;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public SSLContext getSSLContext() {
        return sslContext;
    }

    public void setSSLContext(SSLContext sslContext) {
        this.sslContext = sslContext;
    }
}
