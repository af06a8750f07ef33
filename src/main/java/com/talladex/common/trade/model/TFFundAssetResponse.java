/*
 * Response wrapper whose exchangeVos list holds the fund asset entries.
 */
package com.talladex.common.trade.model;

import java.util.ArrayList;

public class TFFundAssetResponse {

    public ArrayList<TFFundAsset> exchangeVos;
}
