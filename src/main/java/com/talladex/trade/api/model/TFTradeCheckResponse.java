/*
 * Carries an int replace flag and a list of TFTradeDevice entries.
 */
package com.talladex.trade.api.model;

import java.util.ArrayList;

public class TFTradeCheckResponse {

    /**
     * 顶下线标志
     */
    public int replaceFlag;

    public ArrayList<TFTradeDevice> commonDevice;
}
