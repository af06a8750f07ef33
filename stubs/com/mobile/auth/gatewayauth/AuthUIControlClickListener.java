// Stand-in for the Aliyun number-verification SDK (com.mobile.auth.gatewayauth), which no registry serves: written
// from the app's calls only. No carrier gateway is reached: asking for a token always fails, so the app takes its
// ordinary login.
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Clicks on the auth page's controls. */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
