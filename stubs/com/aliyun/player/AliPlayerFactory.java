// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves: written from the app's calls
// only. It plays through the platform's MediaPlayer.
package com.aliyun.player;

import android.content.Context;

/** Makes players. */
public final class AliPlayerFactory {
    private AliPlayerFactory() {
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new MediaListPlayer(context);
    }
}
