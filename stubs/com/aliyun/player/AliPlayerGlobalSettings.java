// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves: written from the app's calls
// only. It plays through the platform's MediaPlayer.
package com.aliyun.player;

/** Settings for every player. */
public final class AliPlayerGlobalSettings {
    private static boolean useHttp2;

    private AliPlayerGlobalSettings() {
    }

    public static void setUseHttp2(boolean use) {
        useHttp2 = use;
    }
}
