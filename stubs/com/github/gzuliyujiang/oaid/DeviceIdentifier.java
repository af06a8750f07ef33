// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid.DeviceIdentifier), which no registry serves: written
// from the app's calls only. No OAID provider (a phone maker's service) exists here, so the id is empty, as the
// library answers on a device without one.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

/** The advertising id of the device's OAID provider. */
public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    /** Asks the provider for the id once at start; without a provider it stays empty. */
    public static void register(Application application) {
        // no provider to ask
    }

    public static String getOAID(Context context) {
        return "";
    }
}
