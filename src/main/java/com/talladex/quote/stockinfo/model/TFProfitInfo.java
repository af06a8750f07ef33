/*
 * One reported period's profit figures with report date and source; Lombok generates accessors.
 */
package com.talladex.quote.stockinfo.model;

import lombok.Data;

@Data
public class TFProfitInfo {

	private double turnover;// 营业额
	private double grossProfit;// 毛利润
	private double netInterestRate;// 净利率
	private String reportDate;
	private String infoSource;// 来源

}
