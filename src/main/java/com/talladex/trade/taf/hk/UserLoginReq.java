/*
 * Carries a login request as a tagged struct of five fields under tags 0 to 4. The byte
 * input_content, password and aesKey are read as required and the account and IP strings as
 * optional, and readFrom and writeTo use the same tag numbers in the same order.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class UserLoginReq extends JceStruct {
	public byte input_content = 0;
	public String password = "";
	public String aesKey = "";
	public String account_content = "";
	public String login_ip = "";

	public UserLoginReq() {
	}

	@Override
	public void display(StringBuilder builder, int level) {
	}

	@Override
	public void readFrom(JceInputStream input) {
		input.beginRead();
		// Passing the current byte value selects the byte overload of read, so the field's type
		// must match the one written at tag 0.
		this.input_content = input.read(this.input_content, 0, true);
		this.password = input.readString(1, true);
		this.aesKey = input.readString(2, true);
		this.account_content = input.readString(3, false);
		this.login_ip = input.readString(4, false);
		this._jce_double_precision_ = input.endRead();
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.beginWrite(this._jce_double_precision_);
		output.write(this.input_content, 0);
		output.write(this.password, 1);
		output.write(this.aesKey, 2);
		// Only the optional strings at tags 3 and 4 are skipped when null.
		if (this.account_content != null) {
			output.write(this.account_content, 3);
		}
		if (this.login_ip != null) {
			output.write(this.login_ip, 4);
		}
		output.endWrite();
	}

	public UserLoginReq(byte input_content, String password, String aesKey, String account_content, String login_ip) {
		this.input_content = input_content;
		this.password = password;
		this.aesKey = aesKey;
		this.account_content = account_content;
		this.login_ip = login_ip;
	}
}
