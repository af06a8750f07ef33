/*
 * Lombok-generated accessors, equals and toString for a stock entry's id, set code, code, name,
 * category and group; fields default to zero or empty.
 */
package com.talladex.base.data.model;

import lombok.Data;

@Data
public class TFJsonOptionalStock {
    public int STOCK_ID;
    public int setCode = 0;
    public String code = "";
    public String name = "";
    public int category = 0;
    public String groupId;
}
