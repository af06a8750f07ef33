/*
 * Carries the result of an SMS send as two optional tagged fields, error_no at tag 0 and
 * error_info at tag 1, which readFrom and writeTo handle in the same tag order.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class SendSmsRsp extends JceStruct {
	public int error_no = 0;
	public String error_info = "";

	public SendSmsRsp() {
	}

	@Override
	public void display(StringBuilder builder, int level) {
	}

	@Override
	public void readFrom(JceInputStream input) {
		input.beginRead();
		this.error_no = input.read(this.error_no, 0, false);
		this.error_info = input.readString(1, false);
		this._jce_double_precision_ = input.endRead();
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.beginWrite(this._jce_double_precision_);
		output.write(this.error_no, 0);
		// A null error_info is omitted, so a reader finds tag 1 absent.
		if (this.error_info != null) {
			output.write(this.error_info, 1);
		}
		output.endWrite();
	}

	public SendSmsRsp(int error_no, String error_info) {
		this();
		this.error_no = error_no;
		this.error_info = error_info;
	}
}
