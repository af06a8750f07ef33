/*
 * Event sent through EventBus when the trading account changes. TFAccountManager posts it with
 * type 0 and an empty title when the selected entry is missing from a rebuilt list.
 */
package com.talladex.base.simlua;

public class TFSwitchTradeAccountEvent {
	public String title;
	public int type = 0;
	public int simMatchId;
	public TFSimCompetition simCompetition;

	public TFSwitchTradeAccountEvent(int type, String title) {
		this.type = type;
		this.title = title;
	}

	public TFSwitchTradeAccountEvent(int type, String title, int simMactchId) {
		this.type = type;
		this.title = title;
		this.simMatchId = simMactchId;
	}

	public TFSwitchTradeAccountEvent(int type, TFSimCompetition simCompetition) {
		this.type = type;
		this.simCompetition = simCompetition;
	}
}
