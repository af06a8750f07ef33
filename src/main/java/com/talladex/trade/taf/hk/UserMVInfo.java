/*
 * Holds a set of account balance and ratio figures as thirteen optional tagged fields: eleven
 * doubles at tags 0 to 10, the int send_times at tag 11 and the account string at tag 12. readFrom
 * and writeTo walk the tags in the same ascending order. Only account is skipped when null, so
 * every numeric field is written, whether zero or not.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class UserMVInfo extends JceStruct {
	public double debt_balance = 0.0;
	public double margin_value = 0.0;
	public double market_value = 0.0;
	public double margin_call = 0.0;
	public double credit_line = 0.0;
	public double max_exposure = 0.0;
	public double margin_ratio = 0.0;
	public double margin_ratio_plus = 0.0;
	public double pv_ratio = 0.0;
	public double credit_ratio = 0.0;
	public double exempt_balance = 0.0;
	public int send_times = 0;
	public String account = "";

	public UserMVInfo() {
	}

	@Override
	public void display(StringBuilder builder, int level) {
		
	}

	@Override
	public void readFrom(JceInputStream input) {
		input.beginRead();
		// Each read passes the field's current value, 0.0 on a fresh instance, as the default for
		// an absent optional tag and as the overload selector.
		this.debt_balance = input.read(this.debt_balance, 0, false);
		this.margin_value = input.read(this.margin_value, 1, false);
		this.market_value = input.read(this.market_value, 2, false);
		this.margin_call = input.read(this.margin_call, 3, false);
		this.credit_line = input.read(this.credit_line, 4, false);
		this.max_exposure = input.read(this.max_exposure, 5, false);
		this.margin_ratio = input.read(this.margin_ratio, 6, false);
		this.margin_ratio_plus = input.read(this.margin_ratio_plus, 7, false);
		this.pv_ratio = input.read(this.pv_ratio, 8, false);
		this.credit_ratio = input.read(this.credit_ratio, 9, false);
		this.exempt_balance = input.read(this.exempt_balance, 10, false);
		this.send_times = input.read(this.send_times, 11, false);
		this.account = input.readString(12, false);
		// The endRead result is kept so that writeTo can pass it back to beginWrite.
		this._jce_double_precision_ = input.endRead();
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.beginWrite(this._jce_double_precision_);
		output.write(this.debt_balance, 0);
		output.write(this.margin_value, 1);
		output.write(this.market_value, 2);
		output.write(this.margin_call, 3);
		output.write(this.credit_line, 4);
		output.write(this.max_exposure, 5);
		output.write(this.margin_ratio, 6);
		output.write(this.margin_ratio_plus, 7);
		output.write(this.pv_ratio, 8);
		output.write(this.credit_ratio, 9);
		output.write(this.exempt_balance, 10);
		output.write(this.send_times, 11);
		// account is the only field checked for null on write; when it is null, tag 12 is absent
		// for the reader.
		if (this.account != null) {
			output.write(this.account, 12);
		}
		output.endWrite();
	}

	/**
	 * Parameters follow tag order 0 to 12; a null account is stored as given and later left out by
	 * writeTo.
	 */
	public UserMVInfo(double debt_balance, double margin_value, double market_value, double margin_call,
			double credit_line, double max_exposure, double margin_ratio, double margin_ratio_plus,
			double pv_ratio, double credit_ratio, double exempt_balance, int send_times, String account) {
		this.debt_balance = debt_balance;
		this.margin_value = margin_value;
		this.market_value = market_value;
		this.margin_call = margin_call;
		this.credit_line = credit_line;
		this.max_exposure = max_exposure;
		this.margin_ratio = margin_ratio;
		this.margin_ratio_plus = margin_ratio_plus;
		this.pv_ratio = pv_ratio;
		this.credit_ratio = credit_ratio;
		this.exempt_balance = exempt_balance;
		this.send_times = send_times;
		this.account = account;
	}
}
