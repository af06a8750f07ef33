package com.zenbenia.data.common.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * The call (contract1) and put (contract2) of one strike price.
 */
@Getter
@Setter
public class OptionContractPair {
    private String strikePrice;
    private Contract contract1;
    private Contract contract2;
}
