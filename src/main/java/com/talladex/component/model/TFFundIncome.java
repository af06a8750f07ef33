/*
 * Pairs a value date, kept as text, with a performance figure.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class TFFundIncome {

    private String valueDate;

    private double performance;
}
