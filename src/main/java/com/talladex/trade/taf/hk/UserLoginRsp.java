package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.c_2;
import com.velrodor.taf.wup.jce.d_2;

/**
 * Login reply. Tags 0 to 13 follow field declaration order in readFrom, in writeTo and in the full
 * constructor's parameters. A new field needs the next tag in all three places.
 */
public final class UserLoginRsp extends JceStruct {
	public int error_no = 0;
	public String error_info = "";
	public String account_content = "";
	public int branch_no = 0;
	public int fund_account = 0;
	public String client_id = "";
	public String client_name = "";
	public String client_rights = "";
	public int init_date = 0;
	public int login_date = 0;
	public int login_time = 0;
	public String login_ip = "";
	public int last_succ_date = 0;
	public int last_succ_time = 0;

	public UserLoginRsp() {
	}

	@Override
	public void display(StringBuilder builder, int level) {
	}

	@Override
	public void readFrom(c_2 input) {
		input.O();
		this.error_no = input.i(this.error_no, 0, false);
		this.error_info = input.L(1, false);
		this.account_content = input.L(2, false);
		this.branch_no = input.i(this.branch_no, 3, false);
		this.fund_account = input.i(this.fund_account, 4, false);
		this.client_id = input.L(5, false);
		this.client_name = input.L(6, false);
		this.client_rights = input.L(7, false);
		this.init_date = input.i(this.init_date, 8, false);
		this.login_date = input.i(this.login_date, 9, false);
		this.login_time = input.i(this.login_time, 10, false);
		this.login_ip = input.L(11, false);
		this.last_succ_date = input.i(this.last_succ_date, 12, false);
		this.last_succ_time = input.i(this.last_succ_time, 13, false);
		this._jce_double_precision_ = input.K();
	}

	@Override
	public void writeTo(d_2 output) {
		// Every read in readFrom is flagged false, so no field is required on input. On output,
		// the ints are always written and the strings are written only when non-null.
		output.g(this._jce_double_precision_);
		output.m(this.error_no, 0);
		if (this.error_info != null) {
			output.x(this.error_info, 1);
		}
		if (this.account_content != null) {
			output.x(this.account_content, 2);
		}
		output.m(this.branch_no, 3);
		output.m(this.fund_account, 4);
		if (this.client_id != null) {
			output.x(this.client_id, 5);
		}
		if (this.client_name != null) {
			output.x(this.client_name, 6);
		}
		if (this.client_rights != null) {
			output.x(this.client_rights, 7);
		}
		output.m(this.init_date, 8);
		output.m(this.login_date, 9);
		output.m(this.login_time, 10);
		if (this.login_ip != null) {
			output.x(this.login_ip, 11);
		}
		output.m(this.last_succ_date, 12);
		output.m(this.last_succ_time, 13);
		output.f();
	}

	public UserLoginRsp(int error_no, String error_info, String account_content, int branch_no, int fund_account,
			String client_id, String client_name, String client_rights, int init_date, int login_date, int login_time,
			String login_ip, int last_succ_date, int last_succ_time) {
		this.error_no = error_no;
		this.error_info = error_info;
		this.account_content = account_content;
		this.branch_no = branch_no;
		this.fund_account = fund_account;
		this.client_id = client_id;
		this.client_name = client_name;
		this.client_rights = client_rights;
		this.init_date = init_date;
		this.login_date = login_date;
		this.login_time = login_time;
		this.login_ip = login_ip;
		this.last_succ_date = last_succ_date;
		this.last_succ_time = last_succ_time;
	}
}
