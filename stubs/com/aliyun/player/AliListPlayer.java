// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves: written from the app's calls
// only. It plays through the platform's MediaPlayer.
package com.aliyun.player;

import com.aliyun.player.source.StsInfo;

/** A player over a list of sources, each added under a uid; moveTo plays the one with that uid. */
public interface AliListPlayer extends IPlayer {
    void addUrl(String url, String uid);

    boolean moveTo(String uid);

    boolean moveTo(String uid, StsInfo stsInfo);

    void setPreloadCount(int count);
}
