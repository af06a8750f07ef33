/*
 * Holds one historical order record, with twenty-two fields on JCE tags 0 to 21. Tags 0 to 8 are
 * strings, except for a byte at tag 3. They are followed by a byte at tag 9, five doubles on tags
 * 10 to 14, four ints on tags 15 to 18, two bytes and a final int. It is the element type of
 * QueryHistoryOrderRsp.vList. Every field is optional on read, and writeTo drops null strings
 * while writing every number.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryHistoryOrderInfo
        extends JceStruct {
    /**
     * The order of declaration here does not set the wire layout. Only the tag numbers in writeTo
     * and readFrom do. For example, entrust_bs is declared third but travels on tag 9.
     */
    public String position_str = "";
    public String entrust_no = "";
    public byte entrust_bs = 0;
    public double entrust_price = 0.0D;
    public double entrust_amount = 0.0D;
    public double business_amount = 0.0D;
    public double business_price = 0.0D;
    public double business_balance = 0.0D;
    public int business_time = 0;
    /**
     * money_type is an int here, while QueryFundReq and QueryHistoryFundFlowInfo hold it as a
     * byte. Changing its Java type changes which write and read overloads the compiler picks.
     */
    public int money_type = 0;
    public byte entrust_status = 0;
    public String exchange_type = "";
    public byte op_entrust_way = 0;
    public String stock_account = "";
    public String stock_code = "";
    public String stock_name = "";
    public String stock_namegb = "";
    public String stock_namebig5 = "";
    public int entrust_date = 0;
    public int entrust_time = 0;
    public byte entrust_prop = 0;
    public int record_no = 0;

    public QueryHistoryOrderInfo() {
    }

    /**
     * All twenty-two arguments are positional and follow tag order. Swapping two neighbours of the
     * same type, such as entrust_price and entrust_amount, compiles without complaint but stores
     * each value in the wrong field.
     */
    public QueryHistoryOrderInfo(String position_str, String entrust_no, String exchange_type, byte op_entrust_way, String stock_account, String stock_code, String stock_name, String stock_namegb, String stock_namebig5, byte entrust_bs, double entrust_price, double entrust_amount, double business_amount, double business_price, double business_balance, int business_time, int money_type, int entrust_date, int entrust_time, byte entrust_status, byte entrust_prop, int record_no) {
        this.position_str = position_str;
        this.entrust_no = entrust_no;
        this.exchange_type = exchange_type;
        this.op_entrust_way = op_entrust_way;
        this.stock_account = stock_account;
        this.stock_code = stock_code;
        this.stock_name = stock_name;
        this.stock_namegb = stock_namegb;
        this.stock_namebig5 = stock_namebig5;
        this.entrust_bs = entrust_bs;
        this.entrust_price = entrust_price;
        this.entrust_amount = entrust_amount;
        this.business_amount = business_amount;
        this.business_price = business_price;
        this.business_balance = business_balance;
        this.business_time = business_time;
        this.money_type = money_type;
        this.entrust_date = entrust_date;
        this.entrust_time = entrust_time;
        this.entrust_status = entrust_status;
        this.entrust_prop = entrust_prop;
        this.record_no = record_no;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // Each of the string tags 0 to 8 is written only when its field is non-null. A reader then
        // sees that tag as absent.
        if (this.position_str != null) {
            output.write(this.position_str, 0);
        }
        if (this.entrust_no != null) {
            output.write(this.entrust_no, 1);
        }
        if (this.exchange_type != null) {
            output.write(this.exchange_type, 2);
        }
        output.write(this.op_entrust_way, 3);
        if (this.stock_account != null) {
            output.write(this.stock_account, 4);
        }
        if (this.stock_code != null) {
            output.write(this.stock_code, 5);
        }
        if (this.stock_name != null) {
            output.write(this.stock_name, 6);
        }
        if (this.stock_namegb != null) {
            output.write(this.stock_namegb, 7);
        }
        if (this.stock_namebig5 != null) {
            output.write(this.stock_namebig5, 8);
        }
        // From tag 9 onward every field is a primitive, so each one is written unconditionally,
        // including zeros.
        output.write(this.entrust_bs, 9);
        output.write(this.entrust_price, 10);
        output.write(this.entrust_amount, 11);
        output.write(this.business_amount, 12);
        output.write(this.business_price, 13);
        output.write(this.business_balance, 14);
        output.write(this.business_time, 15);
        output.write(this.money_type, 16);
        output.write(this.entrust_date, 17);
        output.write(this.entrust_time, 18);
        output.write(this.entrust_status, 19);
        output.write(this.entrust_prop, 20);
        // record_no at tag 21 is the highest tag, so a new field appended later would take tag 22
        // in both writeTo and readFrom.
        output.write(this.record_no, 21);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder builder, int indent) {
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        // All reads are optional. A record that carries only tags 0 and 1 leaves every numeric
        // field at the value it already had, which is 0 or 0.0 on a new object.
        this.position_str = input.readString(0, false);
        this.entrust_no = input.readString(1, false);
        this.exchange_type = input.readString(2, false);
        this.op_entrust_way = input.read(this.op_entrust_way, 3, false);
        this.stock_account = input.readString(4, false);
        this.stock_code = input.readString(5, false);
        this.stock_name = input.readString(6, false);
        this.stock_namegb = input.readString(7, false);
        this.stock_namebig5 = input.readString(8, false);
        this.entrust_bs = input.read(this.entrust_bs, 9, false);
        this.entrust_price = input.read(this.entrust_price, 10, false);
        this.entrust_amount = input.read(this.entrust_amount, 11, false);
        this.business_amount = input.read(this.business_amount, 12, false);
        this.business_price = input.read(this.business_price, 13, false);
        this.business_balance = input.read(this.business_balance, 14, false);
        this.business_time = input.read(this.business_time, 15, false);
        this.money_type = input.read(this.money_type, 16, false);
        this.entrust_date = input.read(this.entrust_date, 17, false);
        this.entrust_time = input.read(this.entrust_time, 18, false);
        this.entrust_status = input.read(this.entrust_status, 19, false);
        this.entrust_prop = input.read(this.entrust_prop, 20, false);
        this.record_no = input.read(this.record_no, 21, false);
        // Stores the precision value from endRead, which the next writeTo passes to beginWrite.
        this._jce_double_precision_ = input.endRead();
    }
}
