/*
 * Response shape for cancelling a simulated order: error info and record number.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

@Data
public class TFSimCancelOrderResponse {
	private TFSimErrorInfo error;
	private int recordNo;
}
