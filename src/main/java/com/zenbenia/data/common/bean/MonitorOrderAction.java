package com.zenbenia.data.common.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * An action on a monitored order.
 */
@Getter
@Setter
public class MonitorOrderAction {
    private String orderNo;
    private String contractNo;
    private char orderActionType;
}
