/*
 * Plain Lombok data record: ad name, two image URLs, long begin/end values and a jump URL.
 */
package com.talladex.base.config.model;

import lombok.Data;

@Data
public class TFLauncherAdModel {
    private String adName;
    private String androidImageUrl;
    private String androidFullImageUrl;
    private long beginDate;
    private long endDate;
    private String jumpUrl;

}
