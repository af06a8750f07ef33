// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves: written from the app's calls
// only. It plays through the platform's MediaPlayer.
package com.aliyun.player.bean;

/** Kinds of player information. */
public enum InfoCode { CurrentPosition, BufferedPosition, AutoPlayStart, LoopingStart }
