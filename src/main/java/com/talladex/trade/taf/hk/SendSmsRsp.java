package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Reply to SendSmsReq. Tags 0 and 1 must match between readFrom and writeTo. error_info is left
 * out of the output when null.
 */
public final class SendSmsRsp extends JceStruct {
	public int error_no = 0;
	public String error_info = "";

	public SendSmsRsp() {
	}

	@Override
	public void display(StringBuilder builder, int level) {
	}

	@Override
	public void readFrom(c_2 input) {
		input.O();
		this.error_no = input.i(this.error_no, 0, false);
		this.error_info = input.L(1, false);
		this._jce_double_precision_ = input.K();
	}

	@Override
	public void writeTo(d_2 output) {
		output.g(this._jce_double_precision_);
		output.m(this.error_no, 0);
		if (this.error_info != null) {
			output.x(this.error_info, 1);
		}
		output.f();
	}

	public SendSmsRsp(int error_no, String error_info) {
		this();
		this.error_no = error_no;
		this.error_info = error_info;
	}
}
