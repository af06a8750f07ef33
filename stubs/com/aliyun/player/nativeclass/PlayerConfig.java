// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves: written from the app's calls
// only. It plays through the platform's MediaPlayer.
package com.aliyun.player.nativeclass;

/** Player settings. */
public class PlayerConfig {
    /** Whether stop clears the last frame from the surface. */
    public boolean mClearFrameWhenStop;
}
