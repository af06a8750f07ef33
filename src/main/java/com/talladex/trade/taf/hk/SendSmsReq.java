package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Request for an SMS send. Each field keeps the same tag number, 0 to 5, in readFrom and writeTo.
 * Changing the tag on one side alone makes the two sides disagree.
 */
public final class SendSmsReq extends JceStruct {
	static int cache_type = 0;
	public String phone = "";
	public int type = 0;
	public String account = "";
	public long effectTime = 0L;
	public String text = "";
	public boolean checkAccount = false;

	public SendSmsReq() {
	}

	@Override
	public void display(StringBuilder builder, int level) {		
	}

	@Override
	public void readFrom(c_2 input) {
		input.O();
		this.phone = input.L(0, true);
		this.type = input.i(this.type, 1, true);
		this.account = input.L(2, false);
		this.effectTime = input.j(this.effectTime, 3, false);
		this.text = input.L(4, false);
		this.checkAccount = input.p(this.checkAccount, 5, false);
		this._jce_double_precision_ = input.K();
	}

	@Override
	public void writeTo(d_2 output) {
		output.g(this._jce_double_precision_);
		output.x(this.phone, 0);
		output.m(this.type, 1);
		
		// Only account and text are skipped when null. phone is passed on without a check, so set
		// it before writing.
		if (this.account != null) {
			output.x(this.account, 2);
		}
		output.n(this.effectTime, 3);
		if (this.text != null) {
			output.x(this.text, 4);
		}
		output.B(this.checkAccount, 5);
		output.f();
	}
	
	public SendSmsReq(String phone, int type, String account,
			long effectTime, String text, boolean checkAccount) {
		this();
		this.phone = phone;
		this.type = type;
		this.account = account;
		this.effectTime = effectTime;
		this.text = text;
		this.checkAccount = checkAccount;
	}
}
