package net.valvarex.toolkit.common;

import android.content.Context;

/**
 * The toolkit's access to the device for code that has no context of its own.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** The context that asks for device resources (files, storage): the running application. */
    public static Context requester() {
        return SimpleApplication.getApp();
    }
}
