// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves: written from the app's calls
// only. It plays through the platform's MediaPlayer.
package com.aliyun.player.source;

/** Temporary credentials for a protected source (the platform player needs none). */
public class StsInfo {
}
