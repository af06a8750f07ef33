package com.zenbenia.data.common.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * An exchange of the code table.
 */
@Getter
@Setter
public class Exchange {
    private String exchangeNo;
    private String exchangeName;
}
