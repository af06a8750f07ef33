package com.zenbenia.data.common.bean;

import lombok.Getter;
import lombok.Setter;
import java.math.BigInteger;

/**
 * A commodity of the code table as the app uses it.
 */
@Getter
@Setter
public class Commodity {
    private String commodityNo;
    private String commodityName;
    private char coverMode;
    private double priceNume;
    private int priceDeno;
    private double priceTick;
    private float priceMultiple;
    private double exerciseDot;
    private short pricePrec;
    private double tradeDot;
    private char spreadDirect;
    private char optionExercise;
    private char optionProperty;
    private BigInteger maxSingleOrderQty;
    private BigInteger maxPositionQty;
    private Exchange exchange;
    private Currency currency;
    private Contract targetContract1;
    private Commodity targetCommodity1;
    private Commodity targetCommodity2;
}
