package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Login request. password and aesKey are flagged true in readFrom and are written without a null
 * check, unlike account_content and login_ip, so callers must set both.
 */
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
	public void readFrom(c_2 input) {
		input.O();
		this.input_content = input.f(this.input_content, 0, true);
		this.password = input.L(1, true);
		this.aesKey = input.L(2, true);
		this.account_content = input.L(3, false);
		this.login_ip = input.L(4, false);
		this._jce_double_precision_ = input.K();
	}

	@Override
	public void writeTo(d_2 output) {
		output.g(this._jce_double_precision_);
		output.j(this.input_content, 0);
		output.x(this.password, 1);
		output.x(this.aesKey, 2);
		if (this.account_content != null) {
			output.x(this.account_content, 3);
		}
		if (this.login_ip != null) {
			output.x(this.login_ip, 4);
		}
		output.f();
	}

	/**
	 * This constructor does not call this(). The field initialisers still run, and every field is
	 * then overwritten.
	 */
	public UserLoginReq(byte input_content, String password, String aesKey, String account_content, String login_ip) {
		this.input_content = input_content;
		this.password = password;
		this.aesKey = aesKey;
		this.account_content = account_content;
		this.login_ip = login_ip;
	}
}
