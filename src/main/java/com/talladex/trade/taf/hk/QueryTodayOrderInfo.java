/*
 * Holds one row of the Hong Kong same-day order list as 29 public fields, each bound to a fixed
 * tag from 0 to 28 for JCE encoding. readFrom fills the fields in tag order from a JceInputStream,
 * and writeTo emits them in the same order, so each tag must stay identical in both methods and in
 * whatever decodes the bytes. QueryTodayOrderRsp carries these rows in its vList array and decodes
 * them through a cached sample instance. The inherited _jce_double_precision_ value captured at
 * the end of readFrom is passed to beginWrite, which links a read to any later write of the same
 * object.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 港股当日订单列表信息
 */
public final class QueryTodayOrderInfo extends JceStruct {

    public int init_date = 0;

    /**
     * Strings start as "" rather than null, so a default-constructed row writes every tag from 0
     * to 28. Only a string field set to null is dropped by the guards in writeTo.
     */
    public String entrust_no = "";

    public int entrust_no_x = 0;

    public int curr_date = 0;

    public int curr_time = 0;

    public String operator_no = "";

    public byte op_entrust_way = 0;

    public int batch_no = 0;

    public int fund_account = 0;

    public String client_id = "";

    public String exchange_type = "";

    public String stock_account = "";

    public String stock_code = "";

    public String stock_type = "";

    public byte entrust_bs = 0;

    public byte entrust_prop = 0;

    /**
     * entrust_amount and business_amount are doubles in this row, while QueryTradeInfo holds its
     * business_amount as an int, so the two structs encode an amount with different numeric types.
     */
    public double entrust_amount = 0.0;

    public double entrust_price = 0.0;

    public double business_amount = 0.0;

    public byte entrust_status = 0;

    public double business_price = 0.0;

    public double business_balance = 0.0;

    public int business_time = 0;

    public int report_time = 0;

    public String stock_namegb = "";

    public String stock_namebig5 = "";

    public byte money_type = 0;

    public int entrust_time = 0;

    public String stock_name = "";

    public QueryTodayOrderInfo() {
    }

    /**
     * Assigns all 29 fields in tag order with no null checks. A null string passed here later
     * makes writeTo omit that string's tag.
     */
    public QueryTodayOrderInfo(int init_date, String entrust_no, int entrust_no_x, int curr_date, int curr_time, String operator_no, byte op_entrust_way, int batch_no, int fund_account, String client_id, String exchange_type, String stock_account, String stock_code, String stock_type, byte entrust_bs, byte entrust_prop, double entrust_amount, double entrust_price, double business_amount, byte entrust_status, double business_price, double business_balance, int business_time, int report_time, String stock_namegb, String stock_namebig5, byte money_type, int entrust_time, String stock_name) {
        this.init_date = init_date;
        this.entrust_no = entrust_no;
        this.entrust_no_x = entrust_no_x;
        this.curr_date = curr_date;
        this.curr_time = curr_time;
        this.operator_no = operator_no;
        this.op_entrust_way = op_entrust_way;
        this.batch_no = batch_no;
        this.fund_account = fund_account;
        this.client_id = client_id;
        this.exchange_type = exchange_type;
        this.stock_account = stock_account;
        this.stock_code = stock_code;
        this.stock_type = stock_type;
        this.entrust_bs = entrust_bs;
        this.entrust_prop = entrust_prop;
        this.entrust_amount = entrust_amount;
        this.entrust_price = entrust_price;
        this.business_amount = business_amount;
        this.entrust_status = entrust_status;
        this.business_price = business_price;
        this.business_balance = business_balance;
        this.business_time = business_time;
        this.report_time = report_time;
        this.stock_namegb = stock_namegb;
        this.stock_namebig5 = stock_namebig5;
        this.money_type = money_type;
        this.entrust_time = entrust_time;
        this.stock_name = stock_name;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // beginRead and endRead bracket the tag reads. Every field here is read with false as its
        // last argument, which marks it optional, so any tag may be absent from the input.
        _is.beginRead();
        // Numeric reads pass the field's current value, and its Java type (int, byte or double)
        // selects the matching read overload. Strings go through readString, which takes only the
        // tag and the flag.
        this.init_date = _is.read(this.init_date, 0, false);
        this.entrust_no = _is.readString(1, false);
        this.entrust_no_x = _is.read(this.entrust_no_x, 2, false);
        this.curr_date = _is.read(this.curr_date, 3, false);
        this.curr_time = _is.read(this.curr_time, 4, false);
        this.operator_no = _is.readString(5, false);
        this.op_entrust_way = _is.read(this.op_entrust_way, 6, false);
        this.batch_no = _is.read(this.batch_no, 7, false);
        this.fund_account = _is.read(this.fund_account, 8, false);
        this.client_id = _is.readString(9, false);
        this.exchange_type = _is.readString(10, false);
        this.stock_account = _is.readString(11, false);
        this.stock_code = _is.readString(12, false);
        this.stock_type = _is.readString(13, false);
        this.entrust_bs = _is.read(this.entrust_bs, 14, false);
        this.entrust_prop = _is.read(this.entrust_prop, 15, false);
        this.entrust_amount = _is.read(this.entrust_amount, 16, false);
        this.entrust_price = _is.read(this.entrust_price, 17, false);
        this.business_amount = _is.read(this.business_amount, 18, false);
        this.entrust_status = _is.read(this.entrust_status, 19, false);
        this.business_price = _is.read(this.business_price, 20, false);
        this.business_balance = _is.read(this.business_balance, 21, false);
        this.business_time = _is.read(this.business_time, 22, false);
        this.report_time = _is.read(this.report_time, 23, false);
        this.stock_namegb = _is.readString(24, false);
        this.stock_namebig5 = _is.readString(25, false);
        this.money_type = _is.read(this.money_type, 26, false);
        this.entrust_time = _is.read(this.entrust_time, 27, false);
        this.stock_name = _is.readString(28, false);
        // The value endRead returns is kept in the inherited _jce_double_precision_ and handed to
        // beginWrite in writeTo, so re-encoding a decoded row reuses it.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Primitive fields are always written, but each String field is written only when it is
        // non-null. A null string therefore leaves a gap in the tag sequence: with stock_code
        // null, the output goes from tag 11 straight to tag 13.
        _os.beginWrite(_jce_double_precision_);
        // Tag order here mirrors readFrom from 0 to 28. A new field needs a new tag in readFrom,
        // writeTo and the constructor alike, because existing tags are what the other side matches
        // on.
        _os.write(this.init_date, 0);
        if (this.entrust_no != null) {
            _os.write(this.entrust_no, 1);
        }
        _os.write(this.entrust_no_x, 2);
        _os.write(this.curr_date, 3);
        _os.write(this.curr_time, 4);
        if (this.operator_no != null) {
            _os.write(this.operator_no, 5);
        }
        _os.write(this.op_entrust_way, 6);
        _os.write(this.batch_no, 7);
        _os.write(this.fund_account, 8);
        if (this.client_id != null) {
            _os.write(this.client_id, 9);
        }
        if (this.exchange_type != null) {
            _os.write(this.exchange_type, 10);
        }
        if (this.stock_account != null) {
            _os.write(this.stock_account, 11);
        }
        if (this.stock_code != null) {
            _os.write(this.stock_code, 12);
        }
        if (this.stock_type != null) {
            _os.write(this.stock_type, 13);
        }
        _os.write(this.entrust_bs, 14);
        _os.write(this.entrust_prop, 15);
        _os.write(this.entrust_amount, 16);
        _os.write(this.entrust_price, 17);
        _os.write(this.business_amount, 18);
        _os.write(this.entrust_status, 19);
        _os.write(this.business_price, 20);
        _os.write(this.business_balance, 21);
        _os.write(this.business_time, 22);
        _os.write(this.report_time, 23);
        if (this.stock_namegb != null) {
            _os.write(this.stock_namegb, 24);
        }
        if (this.stock_namebig5 != null) {
            _os.write(this.stock_namebig5, 25);
        }
        _os.write(this.money_type, 26);
        _os.write(this.entrust_time, 27);
        if (this.stock_name != null) {
            _os.write(this.stock_name, 28);
        }
        _os.endWrite();
    }
}
