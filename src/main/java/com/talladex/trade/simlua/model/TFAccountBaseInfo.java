/*
 * Holds an account's type code, with Lombok-generated accessors.
 */
package com.talladex.trade.simlua.model;

import lombok.Data;

@Data
public class TFAccountBaseInfo {
	private int type;
}
