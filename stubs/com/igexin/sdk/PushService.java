// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: written from the app's calls only. No
// push server is reached; a message handed to GTIntentService in an Intent is delivered as a pushed one.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push connection's service; the stand-in keeps no connection. */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
