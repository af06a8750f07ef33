/*
 * Carries an SMS send request as a tagged struct: readFrom and writeTo map the six fields to tags
 * 0 to 5 in the same order, so the two methods must change together. Phone at tag 0 and type at
 * tag 1 are read with the required flag set, while account, effectTime, text and checkAccount at
 * tags 2 to 5 are optional.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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
	public void readFrom(JceInputStream input) {
		input.beginRead();
		this.phone = input.readString(0, true);
		this.type = input.read(this.type, 1, true);
		this.account = input.readString(2, false);
		this.effectTime = input.read(this.effectTime, 3, false);
		this.text = input.readString(4, false);
		this.checkAccount = input.read(this.checkAccount, 5, false);
		// The value endRead returns is kept and handed to beginWrite, so a struct that was read is
		// written back with the same setting.
		this._jce_double_precision_ = input.endRead();
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.beginWrite(this._jce_double_precision_);
		output.write(this.phone, 0);
		output.write(this.type, 1);
		
		// Only the optional strings at tags 2 and 4 are left out of the output when null; phone at
		// tag 0 is written without a check.
		if (this.account != null) {
			output.write(this.account, 2);
		}
		output.write(this.effectTime, 3);
		if (this.text != null) {
			output.write(this.text, 4);
		}
		output.write(this.checkAccount, 5);
		output.endWrite();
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
