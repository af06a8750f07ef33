/*
 * Holds a request for fund flow history: an account, an int start and end date, a position string,
 * an optional password, a byte code, an int count and a byte direction, on tags 0 to 7. The
 * constructor lists its arguments in tag order, and writeTo and readFrom use the same numbers.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryHistoryFundFlowReq
        extends JceStruct {
    public String account = "";
    public String position_str = "";
    public String password = "";
    public byte query_direction = 0;
    public int begin_date = 0;
    public int end_date = 0;
    public int request_num = 0;
    public byte money_type = 0;

    public QueryHistoryFundFlowReq() {
    }

    public QueryHistoryFundFlowReq(String account, int begin_date, int end_date, String position_str, String password, byte money_type, int request_num, byte query_direction) {
        this.account = account;
        this.begin_date = begin_date;
        this.end_date = end_date;
        this.position_str = position_str;
        this.password = password;
        this.money_type = money_type;
        this.request_num = request_num;
        this.query_direction = query_direction;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // Only password is null-checked. account and position_str are written unconditionally, so
        // both must be set before writeTo is called.
        output.write(this.account, 0);
        output.write(this.begin_date, 1);
        output.write(this.end_date, 2);
        output.write(this.position_str, 3);
        if (this.password != null) {
            output.write(this.password, 4);
        }
        output.write(this.money_type, 5);
        output.write(this.request_num, 6);
        output.write(this.query_direction, 7);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder builder, int indent) {
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        // When reading, tags 0 to 3 and tag 7 are required and tags 4 to 6 are optional. For
        // example, a message without tag 6 leaves request_num at its current value, which is 0 on
        // a new object.
        this.account = input.readString(0, true);
        this.begin_date = input.read(this.begin_date, 1, true);
        this.end_date = input.read(this.end_date, 2, true);
        this.position_str = input.readString(3, true);
        this.password = input.readString(4, false);
        this.money_type = input.read(this.money_type, 5, false);
        this.request_num = input.read(this.request_num, 6, false);
        // query_direction comes after three optional tags yet is required, so any sender must
        // include tag 7 even when it leaves out tags 4 to 6.
        this.query_direction = input.read(this.query_direction, 7, true);
        // Keeps the precision value from endRead for the next writeTo.
        this._jce_double_precision_ = input.endRead();
    }
}
