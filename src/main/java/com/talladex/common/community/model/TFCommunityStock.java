/*
 * Plain data record for one stock entry, with Lombok-generated accessors.
 */
package com.talladex.common.community.model;

import lombok.Data;

@Data
public class TFCommunityStock {
    private String name;
    private String code;
    private int setCode;
    private String market;
    private int category;
}
