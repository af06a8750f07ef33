package com.zenbenia.data.common.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * An option series of a commodity, with its underlying contract.
 */
@Getter
@Setter
public class OptionSeries {
    private Commodity commodity;
    private Contract targetContract;
    private String seriesNo;
}
