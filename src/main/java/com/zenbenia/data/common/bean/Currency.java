package com.zenbenia.data.common.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A currency with its exchange and interest rates.
 */
@Getter
@Setter
public class Currency {
    private String currencyNo;
    private double exchangeRate;
    private double interestRate;
}
