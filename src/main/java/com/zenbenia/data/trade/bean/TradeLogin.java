package com.zenbenia.data.trade.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * The parameters of a trade login.
 */
@Getter
@Setter
public class TradeLogin {
    private String companyNo;
    private String companyName;
    private String addrTypeNo;
    private String addrTypeName;
    private String userNo;
    private String tradeApi;
    private String systemInfo;
    private int systemInfoLen;
    private String systemInfoIntegrity;
    private int systemInfoFlag;
}
