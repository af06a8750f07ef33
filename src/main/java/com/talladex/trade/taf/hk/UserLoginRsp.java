/*
 * Holds a login reply of fourteen optional fields under tags 0 to 13: an error code and text, then
 * account, branch, fund account, client identity and rights, and date, time and IP values for this
 * login and the last successful one. readFrom reads each tag in ascending order and writeTo writes
 * them in the same order, skipping null strings. Numeric fields are always written, so a zero
 * value still appears in the output.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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
	public void readFrom(JceInputStream input) {
		input.beginRead();
		// Every read passes false, so any tag may be absent; the current field value is handed in
		// as the default and also picks the overload.
		this.error_no = input.read(this.error_no, 0, false);
		this.error_info = input.readString(1, false);
		this.account_content = input.readString(2, false);
		this.branch_no = input.read(this.branch_no, 3, false);
		this.fund_account = input.read(this.fund_account, 4, false);
		this.client_id = input.readString(5, false);
		this.client_name = input.readString(6, false);
		this.client_rights = input.readString(7, false);
		this.init_date = input.read(this.init_date, 8, false);
		this.login_date = input.read(this.login_date, 9, false);
		this.login_time = input.read(this.login_time, 10, false);
		this.login_ip = input.readString(11, false);
		this.last_succ_date = input.read(this.last_succ_date, 12, false);
		this.last_succ_time = input.read(this.last_succ_time, 13, false);
		// The result of endRead is stored for the next beginWrite call in writeTo.
		this._jce_double_precision_ = input.endRead();
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.beginWrite(this._jce_double_precision_);
		output.write(this.error_no, 0);
		// Strings at tags 1, 2, 5, 6, 7 and 11 are omitted when null; the ints at tags 0, 3, 4, 8,
		// 9, 10, 12 and 13 have no such check.
		if (this.error_info != null) {
			output.write(this.error_info, 1);
		}
		if (this.account_content != null) {
			output.write(this.account_content, 2);
		}
		output.write(this.branch_no, 3);
		output.write(this.fund_account, 4);
		if (this.client_id != null) {
			output.write(this.client_id, 5);
		}
		if (this.client_name != null) {
			output.write(this.client_name, 6);
		}
		if (this.client_rights != null) {
			output.write(this.client_rights, 7);
		}
		output.write(this.init_date, 8);
		output.write(this.login_date, 9);
		output.write(this.login_time, 10);
		if (this.login_ip != null) {
			output.write(this.login_ip, 11);
		}
		output.write(this.last_succ_date, 12);
		output.write(this.last_succ_time, 13);
		output.endWrite();
	}

	/**
	 * Takes the fields in tag order, 0 through 13, and assigns each as given.
	 */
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
