/*
 * Lombok data record for one banner: image and jump URLs, long begin/end values, a version string
 * and string login flags.
 */
package com.talladex.base.config.model;

import lombok.Data;

@Data
public class TFSimBanner {
    private String bannerName;
    private String imageUrl;
    private long beginDate;
    private long endDate;
    private String jumpUrl;
    private String valid_version;
    private String needTradeLogin = "0";
    private String needUserLogin = "0";

    /**
     * Leaves both login flags at "0" and the other fields null or zero.
     */
    public TFSimBanner(String imageUrl, String jumpUrl) {
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
    }
}
