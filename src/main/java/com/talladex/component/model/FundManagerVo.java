/*
 * Lombok-generated holder for one fund manager's id, name, image and text.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class FundManagerVo {


    private int managerId;

    private String name;

    private String imgUrl;

    private String summary;

    private String iconic;
}
