package com.zenbenia.data.common.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A server address given by the app.
 */
@Getter
@Setter
public class AddrInfo {
    private String ip;
    private int port;
}
