/*
 * Declares thirteen kinds of SMS request as int constants with distinct values 0 to 12; the class
 * holds no instance state.
 */
package com.talladex.trade.taf.hk;

import java.io.Serializable;

public final class SendSmsReqType implements Serializable {
	/**
	 * 交易密码重置
	 */
	public static final int _E_SMST_RESET_TRADE_PASS = 0;
	/**
	 * 交易密码修改
	 */
	public static final int _E_SMST_MODIFY_TRADE_PASS = 2;  // 交易密码修改短信
	/**
	 * 客户开户校验验证码
	 */
	public static final int _E_SMST_OPEN_ACCOUNT_CHECK = 1;  // 客户开户校验验证码
	/**
	 * Codes 3 to 5 carry no description, and declaration order differs from value order, since
	 * code 2 is declared above code 1.
	 */
	public static final int _E_SMST_FINDACCOUNT = 3;
	public static final int _E_SMST_SENDACCOUNT = 4;
	public static final int _E_SMST_CHECKPHONE = 5;
	/**
	 * 发送开户所需要的帐号和密码
	 */
	public static final int _E_SMST_OPEN_USERACCOUNT = 6;  // 发送开户所需要的帐号和密码
	/**
	 * 重置用用密码
	 */
	public static final int _E_SMST_RESET_USER_PASS = 7;  // 重置用用密码
	/**
	 * app重置交易密码
	 */
	public static final int _E_SMST_APPRESET_TRADE_PASS = 8;  // app重置交易密码
	/**
	 * 修改手机号-老手机号验证
	 */
	public static final int _E_SMST_MODIFY_PHONE_OLD = 9;  // 修改手机号-老手机号验证
	/**
	 * 修改手机号-新手机号验证
	 */
	public static final int _E_SMST_MODIFY_PHONE_NEW = 10;  // 修改手机号-新手机号验证
	public static final int _E_SMST_MODIFY_MMG = 11;
	public static final int _E_SMST_DOUBLECHECK = 12;
}
