// Stand-in for the Aliyun number-verification SDK (com.mobile.auth.gatewayauth), which no registry serves: written
// from the app's calls only. No carrier gateway is reached: asking for a token always fails, so the app takes its
// ordinary login.
package com.mobile.auth.gatewayauth;

/** The SDK's logging switch. */
public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }

    boolean isLoggerEnable() {
        return loggerEnable;
    }
}
