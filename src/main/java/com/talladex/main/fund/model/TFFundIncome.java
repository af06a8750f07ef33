/*
 * Holds one dated income value, with both kept as strings.
 */
package com.talladex.main.fund.model;

import lombok.Data;

@Data
public class TFFundIncome {
    private String date;
    private String value;
}
