/*
 * Groups the operation classifications, rotating banners and jump icons of one business response,
 * with Lombok-generated accessors.
 */
package com.talladex.main.fund.model;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TFFundBusinessResponse {

    private ArrayList<TFFundOpeResponse> fundOperateClassifys;
    private ArrayList<TFFundBanner> rotationImages;
    private TFFundLogoResponse jumpIcons;
}
