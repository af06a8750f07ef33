/*
 * Response shape for a simulated account operation: error info, user login records, extra text.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

import java.util.ArrayList;

@Data
public class TFSimAccountOperateResponse {
	private TFSimErrorInfo error;
	private ArrayList<TFSimUserLoginInfo> userList;
	private String ext;
}
