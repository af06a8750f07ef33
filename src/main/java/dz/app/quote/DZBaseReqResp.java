/*
 * Carries the header state shared by requests and responses: a main function number mf, a sub
 * function number sf, a session string and two request ids, plus named constants for those
 * numbers. DZRequest sets the fields in its constructor and DZResponse overwrites them from the
 * reply. toString renders them as mf/sf/SimpleClassName; for example, mf 100 and sf 20 on a class
 * named Foo give "100/20/Foo".
 */
package dz.app.quote;

import androidx.annotation.NonNull;

public class DZBaseReqResp {
	public static final int SF_STRUCT_MARKETS = 1;
	public static final int SF_STRUCT_SYMBOLS = 2;
	public static final int SF_STRUCT_TRADE_DAY = 3;
	public static final int SF_STRUCT_TRADE_TIME_SCH = 4;

	public static final int SF_OTHER_DEAL_STATS = 40;
	public static final int SF_OTHER_UP_DOWN = 41;
	public static final int SF_OTHER_LEADING_STOCK = 42;

	public static final int SF_BROKER_BUY_SELL_VOLUME = 30;
	public static final int SF_BROKER_HOLDING_RATE = 31;

	public static final int SF_QUOTE_SNAPSHOT = 20;
	public static final int SF_QUOTE_SORTS = 21;
	public static final int SF_QUOTE_BROKERS = 22;
	public static final int SF_QUOTE_KLINE = 23;
	public static final int SF_QUOTE_HISTORY_TICKS = 24;
	public static final int SF_QUOTE_N_DAY_TREND = 25;

	public static final int SF_US_TREND = 120;
	public static final int SF_HK_DIFF_PRICE_TABLE = 60;
	public static final int SF_HK_BROKER_INFO_QUERY = 61;
	public static final int SF_HK_FIND_DERIVATIVES = 62;
	public static final int SF_HK_FILTER_WARRANT_BULL_BEAR = 63;
	public static final int SF_HK_FIND_FUTURE_DERIVATIVES = 64;
	public static final int SF_HK_HAS_DERIVATIVE_STOCK_LIST = 65;
	public static final int SF_HK_FIND_STOCK_BY_DERIVATIVE = 66;
	public static final int SF_HK_OPTIONS_LIST = 68;
	public static final int SF_HK_OPTIONS_OUTDATED_LIST = 69;
	public static final int SF_HK_OPTIONS_SYMBOLS_QUERY = 70;
	public static final int SF_HK_OPTIONS_COUNT_BY_STOCK = 71;
	public static final int SF_HK_QUERY_AH_SYMBOL_LIST = 75;
	public static final int SF_HK_QUERY_AH_ARD_BY_STOCK = 76;
	public static final int SF_HK_QUERY_ETF_TYPE = 77;
	public static final int SF_HK_QUERY_ETF = 78;

	/**
	 * The values 100 and 101 appear as both mf and sf constants, so a number is only meaningful
	 * together with the field it sits in.
	 */
	public static final int MF_BROKER = 7;
	public static final int MF_QUOTATION = 100;

	public static final int SF_PUSH_SUBSCRIBE = 100;
	public static final int SF_PUSH_QUOTE_SUBSCRIBE = 101;
	public static final int SF_PUSH_TICK_SUBSCRIBE = 102;
	public static final int SF_PUSH_BROKER_SUBSCRIBE = 103;

	public static final int MF_SEARCH = 101;

	/**
	 * mf defaults to MF_QUOTATION and sf to 0 until a subclass constructor or
	 * DZResponse.parseBaseData replaces them; both ids start as null.
	 */
	public int mf = MF_QUOTATION;
	public int sf = 0;
	public String session = "";
	/**
	 * Holds the id exchanged with the server; in a response it may be "userId#className", and
	 * userReqId then keeps only the part before "#".
	 */
	public String reqid;
	public String userReqId;

	public final int getMf2() {
		return mf;
	}

	public final int getSf2() {
		return sf;
	}

	public final String getSession() {
		return session;
	}

	public final String getReqIdByServer() {
		return reqid;
	}

	public final String getUserReqId() {
		return userReqId;
	}

	public final void setUserReqId(String userReqId) {
		this.userReqId = userReqId;
	}

	@NonNull
	@Override
	public String toString() {
		return mf + "/" + sf + "/" + this.getClass().getSimpleName();
	}

}
