package com.talladex.base.wxshare;

import lombok.Data;

/**
 * A web page to share: its title, digest and link, and the type that the share's WxShareEvent
 * carries back.
 */
@Data
public class ShareParams {
    private int type;
    private String title;
    private String digest;
    private String linkUrl;
}
