/*
 * Plain data holder for a share's title, digest and link URL.
 */
package com.talladex.base.config.model;

import lombok.Data;

/**
 * 模拟、比赛分享文案
 */
@Data
public class TFSimShare {
    private String title;
    private String digest;
    private String linkUrl;
}
